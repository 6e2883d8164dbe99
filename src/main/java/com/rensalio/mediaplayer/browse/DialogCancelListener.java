package com.rensalio.mediaplayer.browse;

import android.support.v4.app.aw;
import android.content.DialogInterface;

/**
 * Only cancels the dialog. Pressing the button has no other effect.
 */
class DialogCancelListener implements DialogInterface.OnClickListener {

		final aw owner;

		DialogCancelListener(aw owner) {
			this.owner = owner;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();

		}

	}
