package com.rensalio.mediaplayer.browse;

import android.os.Handler;
import android.os.Message;

class RefreshHandler2 extends Handler {
	final ArtistsFragment fragment;

	RefreshHandler2(ArtistsFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any message triggers the redraw; it is skipped quietly while the adapter is null.
		if (fragment.artistAdapter != null) {
			fragment.artistAdapter.notifyDataSetChanged();
		}
	}
}
