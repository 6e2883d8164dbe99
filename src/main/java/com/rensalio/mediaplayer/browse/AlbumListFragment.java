/*
 * Shows the device's albums from the media store in a list, loaded by a CursorLoader whose id is
 * the layout id. Typing in the action-bar search view restarts that loader with the text as a
 * filter. Each finished load swaps the cursor into the adapter and puts the row count in the
 * title. Tapping an album replaces this fragment with a SongsFragment for it. Long-pressing
 * records the album's id and name, which the context-item handler then uses to play, queue, add to
 * a playlist or delete it.
 */
package com.rensalio.mediaplayer.browse;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.rensalio.mediaplayer.AdHelper;
import com.rensalio.mediaplayer.R;
import com.rensalio.mediaplayer.adapter.AlbumAdapter;
import com.rensalio.mediaplayer.util.ContextHolder;
import com.rensalio.mediaplayer.util.MediaUtils;

public class AlbumListFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor>,
		SearchView.OnQueryTextListener {

	private String albumName;
	private String playlistName;
	private String albumId;
	
	private String title;
	ContextHolder loader;
	Handler refreshHandler = new RefreshHandler(this);
	AlbumAdapter adapter;
	boolean unknownAlbum;
	private Cursor cursor;
	/**
	 * Song ids of the long-pressed album, fetched again on every context item selection.
	 */
	long[] albumSongIds;
	/**
	 * Row count of the latest loaded cursor, shown by updateTitle.
	 */
	private int albumCount;
	private BroadcastReceiver metaReceiver = new MetaChangeReceiver(this);
		
	/**
	 * Joins the albums string and the count, so 12 rows gives "<albums title>: 12". The result is
	 * kept in title so onResume can set it again.
	 */
	private void updateTitle() {
		title = getString(R.string.albums_title) + ": " + String.valueOf(albumCount);
		getActivity().setTitle(title);
	}
	
	/**
	 * The layout id also serves as the loader id, so the initial start, the restarts and the call
	 * in onDestroy() must all use this same value.
	 */
	public int getLayoutId() {
		return R.layout.album_list;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {		
		// The keyword comes only from onQueryTextChange. The first load and the restarts in
		// onResume pass null args, so they load every album.
		String filter = null;
		if (args != null) {
			filter = args.getString("search.keyword");
		}
		String[] cols = new String[] { MediaStore.Audio.Albums._ID,
				MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ARTIST,
				MediaStore.Audio.Albums.ALBUM_KEY,
				MediaStore.Audio.Albums.ALBUM_ART };

		Uri uri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;

		// An empty search box counts as no filter, so clearing the text brings back the full list.
		boolean hasFilter = !TextUtils.isEmpty(filter);
		if (hasFilter) {
			uri = uri.buildUpon()
					.appendQueryParameter("filter", Uri.encode(filter)).build();
		}
		return new CursorLoader(getActivity(), uri, cols, null, null, MediaStore.Audio.Albums.ALBUM_KEY);
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view comes from songs_listview, not the layout getLayoutId names; in this class that
		// id only serves as the loader id.
		return inflater.inflate(R.layout.songs_listview, container, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		loader = new ContextHolder(getActivity());
		title = getString(R.string.albums_title);
		// Needed for onCreateOptionsMenu to be called, which is where the search view is wired up.
		setHasOptionsMenu(true);
	}
	

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		
		// Drops the adapter's cursor so the list no longer reads the data the loader is releasing.
		adapter.changeCursor(null);
	}

	public void onAlbumsLoaded(Loader<Cursor> loader, Cursor cursor) {
		if (cursor == null) {
			// An error has occurred.
			getActivity().finish();
		} else {
			// Kept so onCreateContextMenu can move to the long-pressed row.
			this.cursor = cursor;
			adapter.changeCursor(cursor);
			albumCount = this.cursor.getCount();
			updateTitle();
		}
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		onAlbumsLoaded(loader, data);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {		
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.main_menu_item, menu);
		SearchManager searchManager = (SearchManager) getActivity().getSystemService(
				Context.SEARCH_SERVICE);

		// The search view is the action view of the mnu_search item, and its query callbacks come
		// back to this fragment.
		SearchView searchView = (SearchView) menu.findItem(R.id.mnu_search)
				.getActionView();
		searchView.setSearchableInfo(searchManager
				.getSearchableInfo(getActivity().getComponentName()));
		searchView.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		searchView.setOnQueryTextListener(this);

	}

	

	
	@Override
	public void onListItemClick(ListView view, View v, int position, long id) {
		// The adapter item is the cursor moved to that row, and id is the row's _ID, which becomes
		// the album id passed to SongsFragment.
		Cursor cursor = (Cursor) getListAdapter().getItem(position);		
		if (cursor != null) {
			String albumId = Long.valueOf(id).toString();
			String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AlbumColumns.ALBUM));
			// The media store's raw "<unknown>" album name is shown as the localized unknown-album
			// string.
			if ("<unknown>".equals(title)){
				title = getString(R.string.unknown_album_name);
			}
			// Removes any earlier "tag_subfragment" entry, and everything above it, before adding
			// a new one. At most one album subfragment stays stacked, so Back returns straight to
			// the list.
			getFragmentManager().popBackStack("tag_subfragment",
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
			
			FragmentTransaction trans = getFragmentManager().beginTransaction();
			SongsFragment fragment = SongsFragment.newInstance(albumId, title, new Bundle());
			trans.replace(this.getId(), fragment);
			trans.addToBackStack("tag_subfragment");
			trans.commit();
		}		
	}
	
	
	@Override
	public boolean onQueryTextSubmit(String query) {
		// Returning false lets the SearchView run its default action; the filtering already
		// happened in onQueryTextChange.
		return false;
	}
	

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		final int id = item.getItemId();

		// Fetched before the switch from albumId, which onCreateContextMenu set, so each branch
		// acts on the album last long-pressed.
		albumSongIds = MediaUtils.getAlbumSongIds(getActivity(), Long.parseLong(albumId));

		switch (id) {

		case R.id.play_selection:
			MediaUtils.playAll(getActivity(), albumSongIds, 0, false);
			break;
		case 128:

			MediaUtils.addToQueue(getActivity(), albumSongIds);

			break;

		case 129:

			final EditText newTextName = new EditText(getActivity());

			// A name built from the template is suggested; the user can edit it before the create
			// button's listener reads it.
			playlistName = MediaUtils.makePlaylistName(getActivity().getContentResolver(),
					getString(R.string.new_playlist_name_template));

			newTextName.setText(playlistName);

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(R.string.create_playlist_create_text_prompt);
			builder.setView(newTextName);
			builder.setPositiveButton(R.string.create_playlist_create_text,
					new AlbumPlaylistCreateListener(this,newTextName));

			builder.setNegativeButton(R.string.cancel,
					new AlbumPlaylistCancelListener(this));

			builder.create().show();
			break;

		case 130:
			// The playlist id comes from the item's intent extra "playlist", or 0 when the extra
			// is absent.
			long playlistId = item.getIntent().getLongExtra("playlist", 0);
			MediaUtils.addToPlaylist(getActivity().getContentResolver(), playlistId, albumSongIds);
			break;

		case R.id.delete_item:
			// The prompt names the album; the deletion itself happens only in the positive
			// button's listener.
			String desc = String.format(getString(R.string.delete_album_desc), albumName);
			AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity());
			builder2.setMessage(desc);
			builder2.setPositiveButton(R.string.ok, new AlbumDeleteListener(this));
			builder2.setNegativeButton(R.string.cancel,
					new AlbumDeleteCancelListener(this));
			builder2.create().show();

			break;

		default:
			// Ids not handled here get the superclass result, while handled branches fall through
			// to return true.
			return super.onContextItemSelected(item);
		}
		return true;
	}
	@Override
	public boolean onQueryTextChange(String newText) {
		// Every keystroke restarts the loader under the same id, replacing the previous query.
		Bundle args = new Bundle();
		args.putString("search.keyword", newText);

		getLoaderManager().restartLoader(getLayoutId(), args, this);

		return true;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		registerForContextMenu(getListView());

		// cursor is null until the first load finishes, so the list starts empty until
		// onAlbumsLoaded swaps data in.
		adapter = new AlbumAdapter(getActivity(), R.layout.album_list, cursor,
				new String[] {}, new int[] {}, 0);

		setListAdapter(adapter);

		// Have the loader manager start our loader
		this.getLoaderManager().initLoader(getLayoutId(), null, this);
		AdHelper.loadBanner(getActivity(),R.id.linearLayout01,R.string.admob_ban_id1);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {		
		super.onSaveInstanceState(outState);
	
	}
	

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {

		// Before the first load there is no cursor, so the menu stays empty.
		if (cursor != null) {

			super.onCreateContextMenu(menu, v, menuInfo);
			menu.add(0, R.id.play_selection, 0, R.string.play_selection);

			SubMenu sub = menu.addSubMenu(0, R.id.add_to_playlist, 0,
					R.string.add_to_playlist);
			MediaUtils.makePlaylistMenu(getActivity().getContentResolver(), sub);
			menu.add(0, R.id.delete_item, 0, R.string.delete_item);

			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			cursor.moveToPosition(info.position);
			// These fields are read later by onContextItemSelected and the delete prompt, so they
			// describe the row last long-pressed.
			albumId = cursor.getString(cursor
					.getColumnIndexOrThrow(MediaStore.Audio.Albums._ID));
			albumName = cursor.getString(cursor
					.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM));

			// A null name and the raw "<unknown>" value both count as an unknown album and get the
			// localized header.
			if (albumName != null && !albumName.equals("<unknown>")) {
				unknownAlbum = false;
			} else {
				unknownAlbum = true;
			}

			if (unknownAlbum) {
				menu.setHeaderTitle(getString(R.string.unknown_album_name));

			} else {
				menu.setHeaderTitle(albumName);

			}

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
	
		// Restores the title from the last load, or the plain albums title set in onCreate.
		getActivity().setTitle(title);
		
		IntentFilter f = new IntentFilter();
		f.addAction("com.rensalio.mediaplayer.metachanged");
		f.addAction("com.rensalio.mediaplayer.queuechanged");

		getActivity().registerReceiver(metaReceiver, f);
		// Runs the receiver's handler once right away, with a null context and a null intent,
		// rather than waiting for the first broadcast.
		metaReceiver.onReceive(null, null);
		
		// Restarting with null args reloads the full, unfiltered list on every resume, which drops
		// any search filter.
		getLoaderManager().restartLoader(getLayoutId(), null, this);
		
		AdHelper.resume();
	}

	@Override
	public void onPause() {
		
		// Matches the registration in onResume(). Every resume must be paired with exactly one
		// pause.
		getActivity().unregisterReceiver(metaReceiver);
		
		AdHelper.pause();
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		
		// Uses the same id as initLoader and restartLoader, so the loader started here is the one
		// destroyed.
		getLoaderManager().destroyLoader(getLayoutId());
		AdHelper.destroy();
		super.onDestroy();
	}	


}
