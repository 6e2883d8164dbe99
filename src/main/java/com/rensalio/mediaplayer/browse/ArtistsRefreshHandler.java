/*
 * Redraws the artist list on any message by telling the fragment's adapter its data changed; the
 * message code is ignored.
 */
package com.rensalio.mediaplayer.browse;

import android.os.Handler;
import android.os.Message;

class ArtistsRefreshHandler extends Handler {
	final ArtistsFragment fragment;

	ArtistsRefreshHandler(ArtistsFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// The adapter is null until onActivityCreated builds it.
		if (fragment.artistAdapter != null) {
			fragment.artistAdapter.notifyDataSetChanged();
		}
	}
}
