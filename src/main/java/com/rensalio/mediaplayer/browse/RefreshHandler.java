package com.rensalio.mediaplayer.browse;

import android.os.Handler;
import android.os.Message;

/**
 * Redraws the album list; AlbumDeleteListener posts to it after a delete.
 */
class RefreshHandler extends Handler {
	final AlbumListFragment fragment;

	RefreshHandler(AlbumListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (fragment.adapter != null) {
			fragment.adapter.notifyDataSetChanged();
		}
	}
}
