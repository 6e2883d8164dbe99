/*
 * Runs the podcast search client against a local PodcastWeb server built from the sample files,
 * and checks that the term returns only the matching entry with its title and a feed URL on that
 * same server.
 */
package com.rensalio.mediaplayer.podcast;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import podcastweb.PodcastWeb;

@RunWith(RobolectricTestRunner.class)
public class ItunesSearchClientTest {

    @Test
    public void searchReturnsTheMatchingCatalogEntries() throws Exception {
        PodcastWeb web = new PodcastWeb(PodcastWeb.SAMPLE);
        // The finally block stops the server even when an assertion fails.
        try {
            List<ItunesPodcast> found = new ItunesSearchClient()
                    .searchPodcasts(web.url("search?term=night sky&media=podcast"));
            assertEquals(1, found.size());
            assertEquals("Night Sky Notes", found.get(0).trackName);
            assertEquals(web.url("night.xml"), found.get(0).feedUrl);
        } finally {
            web.stop();
        }
    }
}
