package com.rensalio.mediaplayer.browse;

/**
 * The album menu's new-playlist dialog's negative button: cancels the dialog, and no playlist is
 * created.
 */
class AlbumPlaylistCancelListener extends DismissCancelListener {

	AlbumPlaylistCancelListener(AlbumListFragment fragment) {
		super(fragment);
	}
}
