package com.rensalio.mediaplayer.podcast;

import android.graphics.Bitmap;

/**
 * Main-thread step that applies a loaded bitmap, possibly null, to its row's image.
 */
class ArtworkUpdateTask implements Runnable {
	final ArtworkLoader loader;
	final Bitmap bitmap;

	ArtworkUpdateTask(ArtworkLoader loader, Bitmap bitmap) {
		this.loader = loader;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		// Check the list view is not already displaying other
		// data
		if (loader.position == (Integer) loader.view.getTag())
			loader.view.setImageBitmap(bitmap);
	}
}
