/*
 * Handler bound to the creating thread's looper, holding the search adapter it serves;
 * ArtworkLoader posts its artwork updates through it.
 */
package com.rensalio.mediaplayer.podcast;

import android.os.Handler;

class AdapterHandler extends Handler {
	final PodcastSearchAdapter adapter;

	AdapterHandler(PodcastSearchAdapter adapter) {
		this.adapter = adapter;
	}

}
