/*
 * Handler for the search fragment. Message 0, sent by NotifyDoneTask, marks the search as
 * finished: the handler refreshes the list, clears the fragment's loading flag so another search
 * can start, and removes the loading footer. Other message codes are ignored.
 */
package com.rensalio.mediaplayer.podcast;

import android.os.Handler;
import android.os.Message;

class SearchResultHandler extends Handler {
	final PodcastSearchFragment fragment;

	SearchResultHandler(PodcastSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				fragment.adapter.notifyDataSetChanged();
				fragment.loading = false;
				fragment.listView.removeFooterView(fragment.footerView);
				break;
		}
	}

}
