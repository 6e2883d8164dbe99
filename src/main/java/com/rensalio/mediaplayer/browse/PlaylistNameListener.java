/*
 * Positive-button handler for FolderFragment's new-playlist dialog. It creates a playlist named by
 * the edit text's current content, then adds the fragment's songIds, set at the last long-press,
 * to that playlist by name.
 */
package com.rensalio.mediaplayer.browse;

import android.content.DialogInterface;
import android.widget.EditText;

import com.rensalio.mediaplayer.util.MediaUtils;

class PlaylistNameListener implements DialogInterface.OnClickListener {
	final FolderFragment fragment;
	final EditText input;
	PlaylistNameListener(FolderFragment fragment, EditText input) {
		this.fragment = fragment;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog,
			int which) {
		String playlistName = input.getText().toString();
		MediaUtils.createPlaylist(fragment.getActivity().getContentResolver(), playlistName);
		MediaUtils.addToNamedPlaylist(
				fragment.getActivity().getContentResolver(),
				playlistName, fragment.songIds);
		
	}
	
}
