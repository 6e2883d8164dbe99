package com.rensalio.mediaplayer.browse;

import android.content.DialogInterface;
import android.support.v4.app.ListFragment;
import android.widget.EditText;

import com.rensalio.mediaplayer.util.MediaUtils;

/**
 * Creates a playlist under the typed name and adds an album's songs to it.
 */
class AlbumPlaylistCreateListener implements DialogInterface.OnClickListener {
	final ListFragment fragment;
	final EditText nameField;
	final long[] songIds;

	AlbumPlaylistCreateListener(AlbumListFragment fragment, EditText nameField) {
		this(fragment, nameField, fragment.albumSongIds);
	}

	AlbumPlaylistCreateListener(ListFragment fragment, EditText nameField, long[] songIds) {
		this.fragment = fragment;
		this.nameField = nameField;
		this.songIds = songIds;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The name is read at click time, so any edits to the suggested text apply.
		String playlistName = nameField.getText().toString();
		MediaUtils.createPlaylist(fragment.getActivity().getContentResolver(), playlistName);
		MediaUtils.addToNamedPlaylist(fragment.getActivity().getContentResolver(), playlistName, songIds);
	}
}
