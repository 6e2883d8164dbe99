package com.rensalio.mediaplayer.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.rensalio.mediaplayer.MediaPlayerServiceStub;

/**
 * Hands the playback service to the equalizer screen and fills its controls once it is bound.
 */
class EqualizerServiceConnection implements ServiceConnection {
	final EqualizerActivity activity;

	EqualizerServiceConnection(EqualizerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.equalizerService = MediaPlayerServiceStub.asInterface(service);
		activity.updateControls();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.equalizerService = null;
	}
}
