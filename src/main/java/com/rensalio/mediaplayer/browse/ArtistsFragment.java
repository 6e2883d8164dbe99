/*
 * Lists the device's music artists from the media store in a searchable list, with a long-press
 * menu to play, queue, add to a playlist or delete an artist's tracks. A CursorLoader with id 0
 * supplies the rows: onLoadFinished hands the cursor to the adapter and puts the row count in the
 * activity title, and each search text change restarts the loader with a filter. Tapping a row
 * replaces this fragment with ArtistAlbumsFragment for that artist. A long press first stores the
 * row's id and name in fields. onContextItemSelected then uses them to fill selectedTrackIds,
 * which the dialog listeners read when their buttons are pressed. While the fragment is resumed, a
 * receiver redraws rows on track and queue broadcasts.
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
import android.provider.MediaStore.Audio;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.rensalio.mediaplayer.AdHelper;
import com.rensalio.mediaplayer.R;
import com.rensalio.mediaplayer.adapter.ArtistsAdapter;
import com.rensalio.mediaplayer.util.MediaUtils;

public class ArtistsFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor>,
		SearchView.OnQueryTextListener {

	/**
	 * Latest cursor from the loader, shared with onCreateContextMenu, which moves it to the
	 * pressed row; null until the first load finishes.
	 */
	private Cursor cursor;
	private int artistCount;
	private String title;
	/**
	 * artistId and artistName describe the row last long-pressed; onCreateContextMenu sets them,
	 * and onContextItemSelected and the delete message read them.
	 */
	private String artistId;

	ArtistsAdapter artistAdapter;
	private String artistName;
	private String newPlaylistName;

	/**
	 * Track ids of the context-menu artist, filled in onContextItemSelected and read later by the
	 * playlist and delete dialog listeners when their buttons are pressed.
	 */
	long[] selectedTrackIds;

	boolean isUnknownArtist;
	/**
	 * Registered in onResume and unregistered in onPause, so it redraws only while the fragment is
	 * resumed.
	 */
	private BroadcastReceiver metaChangedReceiver = new MetaChangedReceiver(
			this);

	private void updateTitle() {
		// For example, 12 loaded rows give the artists title followed by ": 12".
		title = getString(R.string.artists_title) + ": " + String.valueOf(artistCount);
		this.getActivity().setTitle(this.title);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		String filter = null;

		if (args != null) {
			filter = args.getString("search.keyword");
		}

		Uri baseUri = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;
		// Each artist row carries its id, name, album count and track count, sorted by the
		// provider's default artist order.
		String[] projection = new String[] { MediaStore.Audio.Artists._ID,
				MediaStore.Audio.Artists.ARTIST,
				MediaStore.Audio.Artists.NUMBER_OF_ALBUMS,
				MediaStore.Audio.Artists.NUMBER_OF_TRACKS };
		// A null or empty keyword leaves the URI unfiltered, so every artist is listed; otherwise
		// the keyword is encoded and appended as the filter query parameter.
		if (!TextUtils.isEmpty(filter)) {
			baseUri = baseUri.buildUpon()
					.appendQueryParameter("filter", Uri.encode(filter)).build();
		}

		return new CursorLoader(getActivity(), baseUri,
				projection, null, null, MediaStore.Audio.Artists.DEFAULT_SORT_ORDER);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.songs_listview, container, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Plain title until the first load appends the count.
		title = getString(R.string.artists_title);
		// Without this, onCreateOptionsMenu is not called and the search item never appears.
		setHasOptionsMenu(true);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Detaches the cursor when the loader resets, so the list stops reading it.
		artistAdapter.changeCursor(null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

		// A null cursor finishes the activity instead of showing an empty list.
		if (cursor == null)
			this.getActivity().finish();
		else {

			this.cursor = cursor;

			// changeCursor swaps in the new cursor and closes the previous one.
			artistAdapter.changeCursor(cursor);

			artistCount = this.cursor.getCount();

			updateTitle();
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.main_menu_item, menu);
		SearchManager searchManager = (SearchManager) this.getActivity()
				.getSystemService(Context.SEARCH_SERVICE);
		SearchView searchView = (SearchView) menu.findItem(R.id.mnu_search)
				.getActionView();
		searchView.setSearchableInfo(searchManager
				.getSearchableInfo(getActivity().getComponentName()));
		// Keeps the search field in the action bar instead of a full-screen input editor.
		searchView.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		// Each text change then restarts the loader through onQueryTextChange.
		searchView.setOnQueryTextListener(this);
	}

	@Override
	public void onListItemClick(ListView listView, View view, int position,
			long id) {
		// The adapter's item is its cursor positioned at the clicked row.
		Cursor cursor = (Cursor) this.getListAdapter().getItem(position);
		String artistId = cursor.getString(cursor
				.getColumnIndex(Audio.Artists._ID));

		String artistName = cursor.getString(cursor
				.getColumnIndex(Audio.Artists.ARTIST));

		// The literal "<unknown>" name is replaced with the localized unknown-artist string.
		if ("<unknown>".equals(artistName))
			artistName = getString(R.string.unknown_artist_name);

		// Pops any earlier album sub-screen and everything above it, so repeated taps never pile
		// sub-screens on top of each other.
		getFragmentManager().popBackStack("tag_subfragment",
				FragmentManager.POP_BACK_STACK_INCLUSIVE);

		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		Bundle extras = new Bundle();

		// Replaces this fragment in its own container; the back stack entry lets Back return to
		// the artist list.
		transaction
				.replace(this.getId(),
						ArtistAlbumsFragment.newInstance(artistId, artistName, extras));

		transaction.addToBackStack("tag_subfragment");
		transaction.commit();

	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Returning false leaves submission to the SearchView's default handling; filtering
		// already happens as the text changes.
		return false;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean isHandled = true;
		int itemId = item.getItemId();
		// this.artistId comes from onCreateContextMenu, which runs before any item is chosen; the
		// track ids are looked up for every item, including ones handled by the base class.
		selectedTrackIds = MediaUtils.getSongListForArtist(getActivity(),
				Long.parseLong(this.artistId));

		switch (itemId) {
		case 128:
			MediaUtils
					.addToQueue(getActivity(), selectedTrackIds);
			break;
		case 129:
			EditText input = new EditText(getActivity());
			// The field is prefilled with a name MediaUtils derives from the new-playlist
			// template; the confirm listener reads the field's final text.
			newPlaylistName = MediaUtils
					.makePlaylistName(getActivity().getContentResolver(),
							getString(R.string.new_playlist_name_template));
			input.setText(newPlaylistName);
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(R.string.create_playlist_create_text_prompt);
			builder.setView(input);
			builder.setPositiveButton(R.string.create_playlist_create_text,
					new PlaylistNameConfirmListener(this, input));
			builder.setNegativeButton(R.string.cancel,
					new DismissCancelListener(this));
			AlertDialog dialog = builder.create();
			dialog.show();
			break;
		case 130:

			// The chosen playlist's id travels in the menu item's intent under "playlist"; 0 is
			// used when the extra is missing.
			long playlistId = item.getIntent().getLongExtra("playlist", 0);
			MediaUtils.addToPlaylist(getActivity().getContentResolver(),
					playlistId, selectedTrackIds);
			break;

		case R.id.delete_item:
			// Formats the name onCreateContextMenu stored into the confirmation message.
			String selectedArtistName = String.format(
					getString(R.string.delete_artist_desc), artistName);
			builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(selectedArtistName);
			builder.setPositiveButton("Ok", new DeleteArtistConfirmListener(
					this));
			builder.setNegativeButton("Cancel", new DialogCancelListener(this));
			dialog = builder.create();
			dialog.show();
			break;

		case R.id.play_selection:
			MediaUtils.playAll(getActivity(), selectedTrackIds, 0, false);
			break;

		default:
			// Other ids go to the base class, and its answer is returned.
			isHandled = super.onContextItemSelected(item);
			break;
		}

		return isHandled;
	}

	/**
	 * Schedules list redraws after a deletion; the default constructor binds it to the looper of
	 * the thread that constructs the fragment.
	 */
	Handler refreshHandler = new ArtistsRefreshHandler(this);

	@Override
	public boolean onQueryTextChange(String query) {
		Bundle bundle = new Bundle();
		// Same key that onCreateLoader reads the filter from.
		bundle.putString("search.keyword", query);
		// restartLoader drops the current load and queries again with the keyword.
		this.getLoaderManager().restartLoader(this.getLoaderId(), bundle, this);
		return true;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Lets a long press on a row open the menu built in onCreateContextMenu.
		registerForContextMenu(getListView());

		// Empty column and view arrays; this.cursor is null until onLoadFinished has run.
		artistAdapter = new ArtistsAdapter(getActivity(),
				R.layout.artists_list, cursor, new String[] {},
				new int[] {}, 0);

		setListAdapter(artistAdapter);

		// Starts or reconnects to loader 0; its results arrive in onLoadFinished.
		getLoaderManager().initLoader(this.getLoaderId(), null, this);
		AdHelper.loadBanner(getActivity(), R.id.linearLayout01,
				R.string.admob_ban_id2);
	}

	@Override
	public void onSaveInstanceState(Bundle state) {
		super.onSaveInstanceState(state);
	}

	/**
	 * The artist list's loader id, which onDestroy() destroys too.
	 */
	public int getLoaderId() {
		return 0;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) menuInfo;
		// Moves the shared cursor to the long-pressed row so the id and name read below belong to
		// that row.
		cursor.moveToPosition(info.position);
		menu.add(0, R.id.play_selection, 0, R.string.play_selection);
		SubMenu addMenu = menu.addSubMenu(0, R.id.add_to_playlist, 0,
				R.string.add_to_playlist);
		MediaUtils.makePlaylistMenu(
				getActivity().getContentResolver(), addMenu);
		menu.add(0, R.id.delete_item, 0, R.string.delete_item);
		artistId = cursor.getString(cursor
				.getColumnIndexOrThrow(Audio.Artists._ID));
		artistName = cursor.getString(cursor
				.getColumnIndexOrThrow(Audio.Artists.ARTIST));
		// A null name is treated the same as "<unknown>".
		isUnknownArtist = artistName == null
				|| artistName.equals("<unknown>");

		if (isUnknownArtist)
			menu.setHeaderTitle(getString(R.string.unknown_artist_name));
		else
			menu.setHeaderTitle(artistName);
	}

	@Override
	public void onResume() {
		super.onResume();
		this.getActivity().setTitle(this.title);

		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("com.rensalio.mediaplayer.metachanged");
		iFilter.addAction("com.rensalio.mediaplayer.queuechanged");

		getActivity().registerReceiver(metaChangedReceiver, iFilter);

		// A direct call with null arguments brings rows and the now-playing display up to date
		// without waiting for a broadcast.
		metaChangedReceiver.onReceive(null, null);

		// Restarting with null arguments reloads the full, unfiltered list every time the fragment
		// resumes, dropping any earlier search.
		getLoaderManager().restartLoader(this.getLoaderId(), null, this);
		AdHelper.resume();
	}

	@Override
	public void onPause() {
		// Pairs with registration in onResume(); unregistering a receiver that isn't registered
		// throws IllegalArgumentException.
		getActivity().unregisterReceiver(metaChangedReceiver);
		AdHelper.pause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Destroys the same loader id that initLoader and restartLoader used.
		getLoaderManager().destroyLoader(getLoaderId());
		AdHelper.destroy();
		super.onDestroy();
	}
}
