/*
 * Keeps a list fragment's rows current with playback: on each track or queue change broadcast, it
 * redraws the visible rows and refreshes the now-playing display through MediaUtils.
 */
package com.rensalio.mediaplayer.browse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.ListFragment;

import com.rensalio.mediaplayer.util.MediaUtils;

class MetaChangedReceiver extends BroadcastReceiver {
	final ListFragment fragment;

	MetaChangedReceiver(ListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// invalidateViews rebinds the visible rows without reloading data; context and intent go
		// unused, so callers may pass null, as register() and ArtistsFragment.onResume do.
		fragment.getListView().invalidateViews();
		MediaUtils.updateNowPlaying(fragment.getActivity());
	}

	/**
	 * Registers for the service's track and queue changes and shows the current state at once.
	 */
	void register() {
		IntentFilter f = new IntentFilter();
		f.addAction("com.rensalio.mediaplayer.metachanged");
		f.addAction("com.rensalio.mediaplayer.queuechanged");
		fragment.getActivity().registerReceiver(this, f);
		onReceive(null, null);
	}
}
