/*
 * Background thread that fetches one list row's artwork. It first looks in the adapter's thumbnail
 * cache, keyed by row position, and otherwise downloads and decodes the image over HTTP. Whatever
 * it ends up with, possibly null, is handed to an ArtworkUpdateTask posted on the adapter's
 * handler, so the ImageView is touched only on that handler's thread.
 */
package com.rensalio.mediaplayer.podcast;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.webkit.URLUtil;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ArtworkLoader extends Thread {
	final PodcastSearchAdapter adapter;
	final ImageView view;
	final int position;
	final String url;

	ArtworkLoader(PodcastSearchAdapter adapter, int position, String artworkUrl, ImageView icon) {
		this.adapter = adapter;
		this.position = position;
		url = artworkUrl;
		view = icon;
	}

	/**
	 * Returns null when the URL is malformed, the connection fails or the stream cannot be
	 * decoded; the connection is disconnected in each case.
	 */
	private Bitmap downloadBitmap(String url) {
		Bitmap bitmap = null;
		HttpURLConnection con = null;
		try {
			URL imageUrl = new URL(url);
			con = (HttpURLConnection) imageUrl.openConnection();
			con.setDoInput(true);
			con.connect();
			InputStream stream = con.getInputStream();
			bitmap = BitmapFactory.decodeStream(stream); // this is the
															// downloaded
															// bitmap
			stream.close();
		}
		catch (IOException e) {
			Log.e("getBitmapFromURL", "error while updating", e);
		}
		finally {
			if (con != null) {
				con.disconnect();
			}
		}
		return bitmap;
	}

	@Override
	public void run() {

		Bitmap bitmap = adapter.bitmapCache.get(position);
		if (bitmap == null) {
			if (URLUtil.isValidUrl(url)) {
				Bitmap downloadedBitmap = downloadBitmap(url);

				if (downloadedBitmap != null)
					bitmap = downloadedBitmap;

			}

			// Checks the cache again because another loader for the same position may have stored
			// a bitmap during the download; the first bitmap stored is kept.
			if (adapter.bitmapCache.get(position) == null && bitmap != null) {
				adapter.bitmapCache.put(position, bitmap);
			}
		}
		// Posts even when bitmap is null, which leaves the icon that getView cleared blank.
		adapter.handler.post(new ArtworkUpdateTask(this, bitmap));

	}
}
