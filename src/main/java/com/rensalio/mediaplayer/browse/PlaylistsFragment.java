/*
 * Lists the MediaStore playlists by name through loader 0 and a PlaylistAdapter that the base
 * class wires to it. A tap opens that playlist's songs in this fragment's place, and back returns
 * to this list.
 */
package com.rensalio.mediaplayer.browse;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import com.rensalio.mediaplayer.R;
import com.rensalio.mediaplayer.adapter.PlaylistAdapter;

/**
 * Lists the MediaStore playlists. A tap opens the playlist's songs.
 */
public class PlaylistsFragment extends BrowseListFragment {

	@Override
	CharSequence title() {
		return getString(R.string.playlists_title);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter starts with no cursor, and onLoadFinished gives it the playlist rows once
		// the loader delivers them.
		show(new PlaylistAdapter(getActivity(), R.layout.album_list, null, new String[] {}, new int[] {}, 0));
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		String[] cols = new String[] { MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME };
		return new CursorLoader(getActivity(), MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, cols, null, null,
				MediaStore.Audio.Playlists.NAME);
	}

	@Override
	public void onListItemClick(ListView listView, View view, int position, long id) {
		Cursor row = (Cursor) getListAdapter().getItem(position);
		Bundle args = new Bundle();
		// A cursor adapter's row id is its _ID column, so this is the playlist id; SongsFragment
		// gets no album id and queries that playlist's members instead.
		args.putLong("playlist", id);
		open(SongsFragment.newInstance(null,
				row.getString(row.getColumnIndexOrThrow(MediaStore.Audio.Playlists.NAME)), args));
	}
}
