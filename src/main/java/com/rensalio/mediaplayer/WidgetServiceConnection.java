/*
 * Keeps the owning widget factory's service field current, setting it from
 * MediaPlayerServiceStub.asInterface when the service connects and clearing it to null when the
 * service disconnects.
 */
package com.rensalio.mediaplayer;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class WidgetServiceConnection implements ServiceConnection {

    final WidgetRemoteViewsFactory owner;

    WidgetServiceConnection(WidgetRemoteViewsFactory owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        owner.service = MediaPlayerServiceStub.asInterface(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        owner.service = null;
    }

}
