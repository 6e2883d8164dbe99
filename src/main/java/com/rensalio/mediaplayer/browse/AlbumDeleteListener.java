package com.rensalio.mediaplayer.browse;

import android.content.DialogInterface;

import com.rensalio.mediaplayer.util.MediaUtils;

/**
 * The album delete prompt's positive button: deletes the album's tracks, then redraws the list.
 */
class AlbumDeleteListener implements DialogInterface.OnClickListener {
	final AlbumListFragment fragment;

	AlbumDeleteListener(AlbumListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MediaUtils.deleteTracks(fragment.getActivity().getApplicationContext(), fragment.albumSongIds);
		fragment.refreshHandler.sendEmptyMessageDelayed(0, 400);
	}
}
