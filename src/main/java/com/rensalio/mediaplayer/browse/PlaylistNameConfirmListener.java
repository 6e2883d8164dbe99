/*
 * On the new-playlist dialog's confirm button, creates a playlist named from the text field and
 * adds the tracks ArtistsFragment stored in selectedTrackIds.
 */
package com.rensalio.mediaplayer.browse;

import android.content.DialogInterface;
import android.widget.EditText;

import com.rensalio.mediaplayer.util.MediaUtils;

class PlaylistNameConfirmListener implements DialogInterface.OnClickListener {
	final ArtistsFragment fragment;
	final EditText nameField;

	PlaylistNameConfirmListener(ArtistsFragment fragment, EditText nameField) {
		super();
		this.fragment = fragment;
		this.nameField = nameField;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Read at click time, so any edit to the prefilled name is used.
		String playlistName = nameField.getText().toString();
		MediaUtils.createPlaylist(fragment.getActivity()
				.getContentResolver(), playlistName);
		// Adds by name, so it must follow createPlaylist, which receives the same string.
		MediaUtils.addToNamedPlaylist(fragment.getActivity()
				.getContentResolver(), playlistName,
				fragment.selectedTrackIds);
	}

}
