/*
 * Dialog button listener for ArtistAlbumsFragment that cancels the dialog on click; it stores the
 * fragment but never reads it.
 */
package com.rensalio.mediaplayer.browse;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final ArtistAlbumsFragment fragment;

	CancelDialogListener(ArtistAlbumsFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
