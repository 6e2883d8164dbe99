package com.rensalio.mediaplayer.browse;

/**
 * The album delete prompt's negative button: only cancels the dialog.
 */
class AlbumDeleteCancelListener extends DialogCancelListener {

	AlbumDeleteCancelListener(AlbumListFragment fragment) {
		super(fragment);
	}
}
