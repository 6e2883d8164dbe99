package com.rensalio.mediaplayer.browse;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import com.rensalio.mediaplayer.R;
import com.rensalio.mediaplayer.adapter.SongListAdapter;
import com.rensalio.mediaplayer.util.MediaUtils;

import java.util.Arrays;

/**
 * Lists an album's songs, or a playlist's when the arguments carry "playlist". A tap plays the
 * listed songs from the one tapped.
 */
public class SongsFragment extends BrowseListFragment {

	private String albumId;
	private long playlistId;

	/**
	 * The songs of the album albumId, or with a "playlist" id in args those of that playlist.
	 * The title is shown while the list is.
	 */
	public static SongsFragment newInstance(String albumId, String title, Bundle args) {
		SongsFragment fragment = new SongsFragment();
		args.putString("albumId", albumId);
		args.putString("title", title);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	CharSequence title() {
		return getArguments().getString("title");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		albumId = getArguments().getString("albumId");
		playlistId = getArguments().getLong("playlist", -1);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		SongListAdapter songs = new SongListAdapter(getActivity(), R.layout.track_list_item, null, new String[] {},
				new int[] {}, 0);
		songs.playlistMode = playlistId != -1;
		show(songs);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		String[] cols = new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
				MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM,
				MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DURATION,
				MediaStore.Audio.Playlists.Members.AUDIO_ID };
		if (playlistId != -1) {
			Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
			return new CursorLoader(getActivity(), uri, cols, null, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER);
		}
		// Album rows are audio rows, whose _ID is the audio id.
		return new CursorLoader(getActivity(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, Arrays.copyOf(cols, 6),
				MediaStore.Audio.Media.ALBUM_ID + " = ?", new String[] { albumId },
				MediaStore.Audio.Media.TRACK + ", " + MediaStore.Audio.Media.TITLE_KEY);
	}

	@Override
	public void onListItemClick(ListView listView, View view, int position, long id) {
		MediaUtils.playAll(getActivity(), MediaUtils.getSongListForCursor(adapter.getCursor()), position, false);
	}
}
