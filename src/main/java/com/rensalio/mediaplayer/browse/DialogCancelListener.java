/*
 * Cancels the dialog whose button was pressed, whichever button it is attached to.
 */
package com.rensalio.mediaplayer.browse;

import android.content.DialogInterface;
import android.support.v4.app.ListFragment;

class DialogCancelListener implements DialogInterface.OnClickListener {

		final ListFragment owner;

		DialogCancelListener(ListFragment owner) {
			this.owner = owner;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();

		}

	}
