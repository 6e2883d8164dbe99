package com.rensalio.mediaplayer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import com.rensalio.mediaplayer.podcast.PodcastUpdateService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import podcastweb.PodcastWeb;

/**
 * The start: opens a launcher screen the way Android does, under Robolectric, then prints its
 * title and rows and saves a picture of it as target/SCREEN.png. It does only the host's part:
 * the MediaStore stand-in with the tracks of a tracks file (title;artist;album;seconds a line),
 * the podcast web stand-in serving its sample, with the search setting pointing at it, and the
 * services the app binds or starts. The sample's feeds are subscribed as AddPodcast would.
 *
 * mvn -q test -Dtest=Start -Dscreen=Album [-Dtracks=stubs/mediaprovider/tracks.csv]
 *
 * The screen is the launcher activity's name without "Activity": Album, Artist, Playlist,
 * Folder, Podcast.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        TestHost.media();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("tracks", "stubs/mediaprovider/tracks.csv")))) {
            String[] track = line.split(";");
            TestHost.addTrack(track[0], track[1], track[2], Integer.parseInt(track[3]) * 1000);
        }
        TestHost.serve(MediaPlayerService.class);
        PodcastWeb web = new PodcastWeb(PodcastWeb.SAMPLE);
        PreferenceManager.getDefaultSharedPreferences(TestHost.app()).edit()
                .putString("pref.searchurl", web.url("search")).commit();
        PodcastUpdateService.subscribe(TestHost.app(), web.url("garden.xml"));
        PodcastUpdateService.subscribe(TestHost.app(), web.url("night.xml"));
        TestHost.runStartedServices();

        String screen = System.getProperty("screen", "Album");
        Activity activity = TestHost.launch((Class<? extends Activity>) Class
                .forName("com.rensalio.mediaplayer.activity." + screen + "Activity"));
        System.out.println(activity.getTitle());
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            System.out.println("  " + TestHost.row(list, i));
        }

        View window = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        File png = new File("target", screen + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png);
        web.stop();
    }
}
