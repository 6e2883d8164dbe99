/*
 * Cancels the dialog when its button is clicked; it accepts any ListFragment, and ArtistsFragment
 * uses it for the new-playlist dialog's negative button.
 */
package com.rensalio.mediaplayer.browse;

import android.content.DialogInterface;
import android.support.v4.app.ListFragment;

class DismissCancelListener implements DialogInterface.OnClickListener {
	final ListFragment fragment;

	DismissCancelListener(ListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
