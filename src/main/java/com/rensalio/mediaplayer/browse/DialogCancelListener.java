package com.rensalio.mediaplayer.browse;

import android.content.DialogInterface;

/**
 * Only cancels the dialog. Pressing the button has no other effect.
 */
class DialogCancelListener implements DialogInterface.OnClickListener {

		final ArtistsFragment owner;

		DialogCancelListener(ArtistsFragment owner) {
			this.owner = owner;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();

		}

	}
