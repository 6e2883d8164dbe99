/*
 * Runs FolderFragment.playSongList on a background thread, so the per-file media store queries
 * stay off the main thread. doInBackground hands off to playInBackground, which passes a null
 * progress tracker, so no progress is reported; the result is always null.
 */
package com.rensalio.mediaplayer.browse;

import android.app.Activity;
import android.os.AsyncTask;

import com.rensalio.mediaplayer.progress.ProgressTracker;

import java.util.List;

class PlaySongsTask extends AsyncTask<Void, Void, Void> {
	final List<FileItem> fileItems;
	final FolderFragment fragment;
	final int selectedIndex;
	final String path;
	final Activity context;

	PlaySongsTask(FolderFragment fragment, Activity context,
			List<FileItem> fileItems, int selectedIndex, String path) {

		this.fragment = fragment;
		this.context = context;
		this.fileItems = fileItems;
		this.selectedIndex = selectedIndex;
		this.path = path;
	}

	protected Void playInBackground(Void... params) {

		ProgressTracker progressTracker = null;

		fragment.playSongList(context, progressTracker, fileItems, selectedIndex,
				path);
		return null;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return playInBackground(params);
	}

}
