/*
 * Runnable posted after every result, which sends message 0 to the fragment's handler;
 * SearchResultHandler treats that message as the end of the search.
 */
package com.rensalio.mediaplayer.podcast;

class NotifyDoneTask implements Runnable {

	final SearchTask task;

	NotifyDoneTask(SearchTask searchTask) {
		task = searchTask;
	}

	@Override
	public void run() {
		task.fragment.handler.sendEmptyMessage(0);
	}
}
