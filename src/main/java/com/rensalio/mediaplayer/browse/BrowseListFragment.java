package com.rensalio.mediaplayer.browse;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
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
abstract class BrowseListFragment extends ListFragment
		implements LoaderManager.LoaderCallbacks<Cursor> {

	CursorAdapter adapter;
	private final MetaChangedReceiver metaReceiver = new MetaChangedReceiver(this);

	/**
	 * The title shown while the list is.
	 */
	abstract CharSequence title();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.songs_listview, container, false);
	}

	/**
	 * Shows the rows through the adapter, starts loading them and adds the banner.
	 */
	void show(CursorAdapter adapter) {
		this.adapter = adapter;
		setListAdapter(adapter);
		getLoaderManager().initLoader(0, null, this);
		AdHelper.loadBanner(getActivity(), R.id.linearLayout01, R.string.admob_ban_id1);
	}

	/**
	 * Shows the fragment in this one's place; back returns to this one.
	 */
	void open(Fragment fragment) {
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.replace(getId(), fragment);
		transaction.addToBackStack("tag_subfragment");
		transaction.commit();
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		adapter.changeCursor(data);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		adapter.changeCursor(null);
	}

	@Override
	public void onResume() {
		super.onResume();
		getActivity().setTitle(title());
		metaReceiver.register();
		AdHelper.resume();
	}

	@Override
	public void onPause() {
		getActivity().unregisterReceiver(metaReceiver);
		AdHelper.pause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		getLoaderManager().destroyLoader(0);
		AdHelper.destroy();
		super.onDestroy();
	}
}
