/*
 * Toggles playback through the shared MediaUtils service binder, then updates the button image to
 * match.
 */
package com.rensalio.mediaplayer.util;

import android.os.RemoteException;
import android.view.View;
import android.widget.ImageView;

final class PlayPauseClickListener implements View.OnClickListener {
	final ImageView imageView;

	PlayPauseClickListener(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public void onClick(View src) {
		try {
			if (MediaUtils.service.isPlaying()) {
				MediaUtils.service.pause();
			} else {
				MediaUtils.service.play();
			}
		} catch (RemoteException e) {
		}
		// Runs even when the remote call throws.
		MediaUtils.setPauseButtonImage(imageView);
	}
}
