package com.rensalio.mediaplayer.browse;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.aw;
import android.support.v4.app.ba;
import android.support.v4.b.l;
import android.support.v4.b.s;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.rensalio.mediaplayer.AdHelper;
import com.rensalio.mediaplayer.R;
import com.rensalio.mediaplayer.adapter.SongListAdapter;
import com.rensalio.mediaplayer.util.MediaUtils;

import java.util.Arrays;

/**
 * Lists an album's songs, or a playlist's when the arguments carry "playlist". A tap plays the
 * listed songs from the one tapped.
 */
public class SongsFragment extends aw implements ba {

	private String albumId;
	private long playlistId;
	private String title;
	SongListAdapter adapter;
	private MetaChangedReceiver metaReceiver = new MetaChangedReceiver(this);

	/**
	 * The songs of the album albumId, or with a "playlist" id in args those of that playlist.
	 * The title is shown while the list is.
	 */
	public static SongsFragment newInstance(String albumId, String title, Bundle args) {
		SongsFragment fragment = new SongsFragment();
		args.putString("albumId", albumId);
		args.putString("title", title);
		fragment.g(args);
		return fragment;
	}

	@Override
	public void a(Bundle savedInstanceState) {
		super.a(savedInstanceState);
		albumId = getArguments().getString("albumId");
		playlistId = getArguments().getLong("playlist", -1);
		title = getArguments().getString("title");
	}

	@Override
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.songs_listview, container, false);
	}

	@Override
	public void d(Bundle savedInstanceState) {
		super.d(savedInstanceState);
		adapter = new SongListAdapter(i(), R.layout.track_list_item, null, new String[] {},
				new int[] {}, 0);
		adapter.playlistMode = playlistId != -1;
		a(adapter);
		q().a(0, null, this);
		AdHelper.loadBanner(i(), R.id.linearLayout01, R.string.admob_ban_id1);
	}

	@Override
	public s a(int id, Bundle args) {
		String[] cols = new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
				MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM,
				MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DURATION,
				MediaStore.Audio.Playlists.Members.AUDIO_ID };
		if (playlistId != -1) {
			Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
			return new l(i(), uri, cols, null, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER);
		}
		// Album rows are audio rows, whose _ID is the audio id.
		return new l(i(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, Arrays.copyOf(cols, 6),
				MediaStore.Audio.Media.ALBUM_ID + " = ?", new String[] { albumId },
				MediaStore.Audio.Media.TRACK + ", " + MediaStore.Audio.Media.TITLE_KEY);
	}

	@Override
	public void a(s loader, Object data) {
		adapter.changeCursor((Cursor) data);
	}

	@Override
	public void a(s loader) {
		adapter.changeCursor(null);
	}

	@Override
	public void a(ListView listView, View view, int position, long id) {
		MediaUtils.playAll(i(), MediaUtils.getSongListForCursor(adapter.getCursor()), position, false);
	}

	@Override
	public void s() {
		super.s();
		i().setTitle(title);
		metaReceiver.register();
		AdHelper.resume();
	}

	@Override
	public void t() {
		i().unregisterReceiver(metaReceiver);
		AdHelper.pause();
		super.t();
	}

	@Override
	public void u() {
		q().a(0);
		AdHelper.destroy();
		super.u();
	}
}
