package com.rensalio.mediaplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.File;
import java.io.IOException;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.rensalio.mediaplayer.util.MediaUtils;

import mediaprovider.MediaStoreProvider;

/**
 * The host's part that Android plays on a device, and no more: the media provider and what its
 * scanner would insert, a player that opens the audio files, and the app's services created when
 * the app starts or binds them, with their binders handed to the app.
 */
public final class TestHost {
    private static final Map<Class<?>, Service> services = new HashMap<Class<?>, Service>();
    private static Application servedApp;
    private static int startId;

    private TestHost() {
    }

    /**
     * Registers the MediaStore stand-in and lets the player open audio files, as a device does.
     */
    public static void media() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(180000, 0));
    }

    /**
     * Writes an audio file under Music/album on the external storage and inserts its row into the
     * MediaStore, as the media scanner would; returns its id.
     */
    public static long addTrack(String title, String artist, String album, int durationMs) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), "Music/" + album + "/" + title + ".mp3");
        file.getParentFile().mkdirs();
        file.createNewFile();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.ALBUM, album);
        values.put(MediaStore.Audio.Media.DURATION, durationMs);
        values.put(MediaStore.Audio.Media.DATA, file.getPath());
        return Long.parseLong(app().getContentResolver()
                .insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values).getLastPathSegment());
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Creates the service once, as Android does on the first start or bind, and answers every
     * later bind to it with its binder.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Service> T serve(Class<T> serviceClass) {
        if (servedApp != app()) {
            // each test has an application of its own, and its own services
            services.clear();
            servedApp = app();
            newProcess();
        }
        T service = (T) services.get(serviceClass);
        if (service == null) {
            service = Robolectric.buildService(serviceClass).create().get();
            services.put(serviceClass, service);
            Intent intent = new Intent(app(), serviceClass);
            // answered by the intent, so that each of several served services gets its own binds
            shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(intent,
                    new ComponentName(app(), serviceClass), service.onBind(intent));
        }
        return service;
    }

    /**
     * Each test is a new process of the app: the bindings that earlier tests' screens left are
     * gone with their process.
     */
    private static void newProcess() {
        try {
            java.lang.reflect.Field connections = MediaUtils.class.getDeclaredField("connections");
            connections.setAccessible(true);
            ((Map<?, ?>) connections.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        MediaUtils.service = null;
    }

    /**
     * Hands each intent that the app started a service with to that service's onStartCommand,
     * creating the service first when it is not running, then lets the services' own threads
     * (an IntentService's) finish their work and runs the main looper.
     */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() throws ClassNotFoundException {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            Class<? extends Service> serviceClass = (Class<? extends Service>) Class
                    .forName(intent.getComponent().getClassName());
            serve(serviceClass).onStartCommand(intent, 0, ++startId);
        }
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper()) {
                shadowOf(looper).idle();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Starts the screen as the launcher does and lets its loaders and bindings deliver.
     */
    public static <T extends Activity> T launch(Class<T> activityClass) {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        T activity = Robolectric.buildActivity(activityClass).setup().get();
        idle();
        return activity;
    }

    /**
     * Back, as Android's Activity.onBackPressed does it: pops the fragment back stack (Robolectric's
     * shadow of onBackPressed only finishes the screen).
     */
    public static void back(Activity activity) {
        activity.getFragmentManager().popBackStackImmediate();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The texts of the list's row at position, as its adapter shows them.
     */
    public static String row(ListView list, int position) {
        StringBuilder texts = new StringBuilder();
        collectTexts(list.getAdapter().getView(position, null, list), texts);
        return texts.toString().trim();
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append(' ');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Long-presses the row at position of the fragment's list and picks the item from the
     * context menu the fragment builds, as the platform does.
     */
    public static void contextItem(Fragment fragment, int position, int itemId) {
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        ContextMenuBuilder menu = new ContextMenuBuilder(fragment.getActivity());
        AdapterView.AdapterContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, position,
                list.getItemIdAtPosition(position));
        menu.setCurrentMenuInfo(info);
        fragment.onCreateContextMenu(menu, list, info);
        MenuItem item = menu.findItem(itemId);
        fragment.getActivity().onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, item);
        idle();
    }
}
