/*
 * Negative-button handler for FolderFragment's new-playlist dialog that cancels the dialog.
 */
package com.rensalio.mediaplayer.browse;

import android.content.DialogInterface;

class PlaylistCancelListener implements DialogInterface.OnClickListener {
	final FolderFragment fragment;

	PlaylistCancelListener(FolderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog,
			int which) {
		
		dialog.cancel();
	}

}
