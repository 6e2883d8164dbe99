/*
 * Runnable posted to the fragment's handler that appends one search result to the fragment's
 * results list on the handler's thread.
 */
package com.rensalio.mediaplayer.podcast;

class AddResultTask implements Runnable {
	final SearchTask task;
	final ItunesPodcast item;

	AddResultTask(SearchTask task, ItunesPodcast podcast) {
		this.task = task;
		this.item = podcast;
	}

	@Override
	public void run() {
		task.fragment.results.add(item);
	}
}
