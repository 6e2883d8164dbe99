/*
 * Runnable that, when run, sets the tracker's progress bar to the value given at construction.
 */
package com.rensalio.mediaplayer.progress;

class ProgressUpdater implements Runnable {

	final ProgressTracker tracker;
	final int progress;

	ProgressUpdater(ProgressTracker tracker, int progress) {
		this.tracker = tracker;
		this.progress = progress;
	}

	@Override
	public void run() {
		tracker.progressBar.setProgress(progress);
	}

}
