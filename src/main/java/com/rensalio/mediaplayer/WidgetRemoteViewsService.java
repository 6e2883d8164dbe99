package com.rensalio.mediaplayer;

import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * Gives the home-screen widget's list its rows: a {@link WidgetRemoteViewsFactory} over the
 * playback queue.
 */
public class WidgetRemoteViewsService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new WidgetRemoteViewsFactory(getApplicationContext(), intent);
    }
}
