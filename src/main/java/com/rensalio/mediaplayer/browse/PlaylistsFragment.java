package com.rensalio.mediaplayer.browse;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ao;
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
import com.rensalio.mediaplayer.adapter.PlaylistAdapter;

/**
 * Lists the MediaStore playlists. A tap opens the playlist's songs.
 */
public class PlaylistsFragment extends aw implements ba {

	PlaylistAdapter adapter;
	private MetaChangedReceiver metaReceiver = new MetaChangedReceiver(this);

	@Override
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.songs_listview, container, false);
	}

	@Override
	public void d(Bundle savedInstanceState) {
		super.d(savedInstanceState);
		adapter = new PlaylistAdapter(i(), R.layout.album_list, null, new String[] {}, new int[] {}, 0);
		a(adapter);
		q().a(0, null, this);
		AdHelper.loadBanner(i(), R.id.linearLayout01, R.string.admob_ban_id1);
	}

	@Override
	public s a(int id, Bundle args) {
		String[] cols = new String[] { MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME };
		return new l(i(), MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, cols, null, null,
				MediaStore.Audio.Playlists.NAME);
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
		Cursor row = (Cursor) O().getItem(position);
		Bundle args = new Bundle();
		args.putLong("playlist", id);
		ao transaction = k().a();
		transaction.b(g(), SongsFragment.newInstance(null,
				row.getString(row.getColumnIndexOrThrow(MediaStore.Audio.Playlists.NAME)), args));
		transaction.a("tag_subfragment");
		transaction.b(this);
		transaction.a();
	}

	@Override
	public void s() {
		super.s();
		i().setTitle(R.string.playlists_title);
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
