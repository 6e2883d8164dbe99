package com.rensalio.mediaplayer;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

/**
 * Puts the playback queue on the home screen. The list's rows come from
 * {@link WidgetRemoteViewsService}; a tap on a row starts {@link MediaPlayerService} with the
 * row's fill-in intent, which plays that queue row.
 */
public class WidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
        views.setRemoteAdapter(R.id.widget_list, new Intent(context, WidgetRemoteViewsService.class));
        views.setPendingIntentTemplate(R.id.widget_list, PendingIntent.getService(context, 0,
                new Intent(context, MediaPlayerService.class), PendingIntent.FLAG_MUTABLE));
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }
}
