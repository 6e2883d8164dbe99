/*
 * Wraps an optional ServiceConnection and keeps the static MediaUtils.service in step with the
 * binding: it sets the interface before forwarding a connect and clears it after forwarding a
 * disconnect.
 */
package com.rensalio.mediaplayer.util;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.rensalio.mediaplayer.MediaPlayerServiceStub;

class ServiceConnectionWrapper implements ServiceConnection {
	ServiceConnection wrappedConnection;

	ServiceConnectionWrapper(ServiceConnection wrappedConnection) {
		super();
		this.wrappedConnection = wrappedConnection;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// Set first so the wrapped callback can already use MediaUtils.service.
		MediaUtils.service = MediaPlayerServiceStub
				.asInterface(service);
		if (wrappedConnection != null)
			wrappedConnection.onServiceConnected(name, service);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		if (wrappedConnection != null)
			wrappedConnection.onServiceDisconnected(name);
		// Cleared last, so the wrapped callback can still reach the service while handling the
		// disconnect.
		MediaUtils.service = null;
	}
}
