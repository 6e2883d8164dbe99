package com.rensalio.mediaplayer.browse;

import android.app.Fragment;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ao;
import android.support.v4.app.aw;
import android.support.v4.app.ba;
import android.support.v4.b.s;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.rensalio.mediaplayer.AdHelper;
import com.rensalio.mediaplayer.R;

/**
 * The album list's shape for the playlists and the lists opened from a row: MediaStore rows from
 * loader 0 through a cursor adapter, a title, a banner, and the now-playing bar kept up to date.
 */
abstract class BrowseListFragment extends aw implements ba {

	CursorAdapter adapter;
	private final MetaChangedReceiver metaReceiver = new MetaChangedReceiver(this);

	/**
	 * The title shown while the list is.
	 */
	abstract CharSequence title();

	@Override
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.songs_listview, container, false);
	}

	/**
	 * Shows the rows through the adapter, starts loading them and adds the banner.
	 */
	void show(CursorAdapter adapter) {
		this.adapter = adapter;
		a(adapter);
		q().a(0, null, this);
		AdHelper.loadBanner(i(), R.id.linearLayout01, R.string.admob_ban_id1);
	}

	/**
	 * Shows the fragment in this one's place; back returns to this one.
	 */
	void open(Fragment fragment) {
		ao transaction = k().a();
		transaction.b(g(), fragment);
		transaction.a("tag_subfragment");
		transaction.a();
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
	public void s() {
		super.s();
		i().setTitle(title());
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
