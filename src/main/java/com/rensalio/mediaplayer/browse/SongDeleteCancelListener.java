package com.rensalio.mediaplayer.browse;

/**
 * The song delete prompt's negative button: only cancels the dialog.
 */
class SongDeleteCancelListener extends PlaylistCancelListener {

	SongDeleteCancelListener(FolderFragment fragment) {
		super(fragment);
	}
}
