/*
 * Puts the home-screen widget up against a playing queue and checks the rows its RemoteViews
 * factory builds and what a tap on one row does. The factory is obtained by building
 * WidgetRemoteViewsService and binding it directly. Started services are run through TestHost
 * before each data refresh, so the player's state is current when the factory reads it. The built
 * rows are then placed in the widget's own list so that a tap goes through that list.
 */
package com.rensalio.mediaplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.widget.IRemoteViewsFactory;
import com.rensalio.mediaplayer.util.MediaUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    @Test
    public void widgetListsTheQueueAndATapPlaysThatRow() throws Exception {
        TestHost.media();
        long one = TestHost.addTrack("One", "Band", "First", 61000);
        long two = TestHost.addTrack("Two", "Solo", "First", 125000);
        long three = TestHost.addTrack("Three", "Duo", "First", 3000);
        TestHost.serve(MediaPlayerService.class);
        MediaUtils.bindService(TestHost.app(), null);
        shadowOf(Looper.getMainLooper()).idle();
        // a queue order that is not the id order
        MediaUtils.playAll(TestHost.app(), new long[] { three, one, two }, 0, false);

        // the launcher puts the widget up, binds its list's service and asks for the rows
        AppWidgetManager manager = AppWidgetManager.getInstance(TestHost.app());
        // getViewFor gives the view inflated from the widget layout, whose list receives the rows.
        int widget = shadowOf(manager).createWidget(WidgetProvider.class, R.layout.widget);
        ListView list = (ListView) shadowOf(manager).getViewFor(widget).findViewById(R.id.widget_list);
        Intent intent = new Intent(TestHost.app(), WidgetRemoteViewsService.class);
        IRemoteViewsFactory factory = IRemoteViewsFactory.Stub.asInterface(
                Robolectric.buildService(WidgetRemoteViewsService.class, intent).create().get().onBind(intent));
        // Runs the services started so far before the factory reads its data.
        TestHost.runStartedServices();
        factory.onDataSetChanged();
        assertEquals(3, factory.getCount());
        View[] rows = new View[3];
        // Each row has four texts: number, title, artist, duration. Row i's texts sit at i * 4
        // through i * 4 + 3.
        int[] ids = { R.id.text1, R.id.text2, R.id.text3, R.id.text4 };
        String[] texts = new String[12];
        for (int i = 0; i < 3; i++) {
            rows[i] = factory.getViewAt(i).apply(TestHost.app(), list);
            for (int j = 0; j < 4; j++) {
                texts[i * 4 + j] = ((TextView) rows[i].findViewById(ids[j])).getText().toString();
            }
        }
        // Rows follow queue order, numbered from 1, with MediaStore durations as m:ss: 3000 ms is
        // 0:03, 61000 is 1:01 and 125000 is 2:05.
        assertArrayEquals(new String[] { "1", "Three", "Duo", "0:03", "2", "One", "Band", "1:01",
                "3", "Two", "Solo", "2:05" }, texts);

        // the launcher's list holds the rows; a tap sends the list's template with the row's fill-in intent
        list.setAdapter(new ArrayAdapter<View>(TestHost.app(), 0, rows) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return getItem(position);
            }
        });
        // Measuring and laying out makes the list create its child views, so getChildAt(1) is a
        // row view to click.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.performItemClick(list.getChildAt(1), 1, factory.getItemId(1));
        // The click starts a service; running it plays row 1, track one, at queue position 1.
        TestHost.runStartedServices();
        assertEquals(one, MediaUtils.service.getCurrentTrackId());
        assertEquals(1, MediaUtils.service.getQueuePosition());

        // a queued id that the media store does not hold shows as unknown
        MediaUtils.playAll(TestHost.app(), new long[] { three, three + 1 }, 0, false);
        TestHost.runStartedServices();
        factory.onDataSetChanged();
        TextView title = factory.getViewAt(1).apply(TestHost.app(), list).findViewById(R.id.text2);
        // The row for the unknown id still gets a view, showing the unknown-title string.
        assertEquals(TestHost.app().getString(R.string.unknown_title_name), title.getText().toString());
    }
}
