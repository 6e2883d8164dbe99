package com.rensalio.mediaplayer.browse;

/**
 * The album list's receiver of the service's track and queue changes.
 */
class MetaChangeReceiver extends MetaChangedReceiver {

	MetaChangeReceiver(AlbumListFragment fragment) {
		super(fragment);
	}
}
