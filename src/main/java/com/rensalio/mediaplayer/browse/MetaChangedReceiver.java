package com.rensalio.mediaplayer.browse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rensalio.mediaplayer.util.MediaUtils;

/**
 * Ignores context and intent, so the fragment may call it with nulls.
 */
class MetaChangedReceiver extends BroadcastReceiver {
	final ArtistsFragment fragment;

	MetaChangedReceiver(ArtistsFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Redraws the visible rows and then updates the now-playing display.
		fragment.a().invalidateViews();
		MediaUtils.updateNowPlaying(fragment.i());
	}
}
