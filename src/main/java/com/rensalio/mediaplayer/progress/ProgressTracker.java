package com.rensalio.mediaplayer.progress;

import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

/**
 * Shows the progress of work done off the main thread on a progress bar.
 */
public class ProgressTracker {

	final ProgressBar progressBar;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ProgressTracker(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	/**
	 * Sets the bar to progress on the main thread; any thread may call it.
	 */
	public void updateProgress(int progress) {
		handler.post(new ProgressUpdater(this, progress));
	}
}
