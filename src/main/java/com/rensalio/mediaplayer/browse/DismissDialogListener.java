/*
 * Cancel-button listener for ArtistAlbumsFragment dialogs: a click cancels the dialog, and the
 * stored fragment is never read.
 */
package com.rensalio.mediaplayer.browse;

import android.content.DialogInterface;

class DismissDialogListener implements
		DialogInterface.OnClickListener {
	final ArtistAlbumsFragment fragment;

	DismissDialogListener(
			ArtistAlbumsFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
