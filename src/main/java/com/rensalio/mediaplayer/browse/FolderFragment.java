/*
 * Browses storage folders as rows from MediaStoreUris.FILES_URI with "type", "title" and "data"
 * columns, loaded by a CursorLoader whose id is the layout id. loadFolder saves a path under
 * "pref.rootpath" and restarts the loader with it. Each load swaps the cursor into the adapter and
 * sets the title. Tapping a folder opens it, and tapping an audio or zip-entry row hands all
 * playable rows to PlaySongsTask. Long-pressing fills selectedPath, songId and songIds for the
 * context-item handler and dialog listeners.
 */
package com.rensalio.mediaplayer.browse;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.rensalio.mediaplayer.AdHelper;
import com.rensalio.mediaplayer.MediaStoreUris;
import com.rensalio.mediaplayer.R;
import com.rensalio.mediaplayer.adapter.FolderAdapter;
import com.rensalio.mediaplayer.progress.ProgressTracker;
import com.rensalio.mediaplayer.util.MediaUtils;
import com.rensalio.mediaplayer.widget.FloatingActionButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class FolderFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor>,
		AbsListView.OnScrollListener {

	/**
	 * Set to the first sort column each time a loader is created; the query itself sorts by the
	 * second.
	 */
	String sortColumn;
	private final String sortKey = "folderview.sort";
	private Cursor cursor;
	private FloatingActionButton fab;
	private String folderTitle;
	Cursor folderCursor;
	/**
	 * Holds "pref.rootpath", the folder last passed to loadFolder.
	 */
	SharedPreferences preferences;
	/**
	 * The top folder for going up, replaced in onCreate before any load.
	 */
	String rootPath = "/";

	/**
	 * First visible index and its pixel offset as of the last onScroll call, used to tell the
	 * scroll direction.
	 */
	private int lastFirstVisible;
	private int scrollThreshold;
	private int scrollOffset;

	FolderAdapter adapter;
	Runnable pendingTask = null;
	ListView listView;
	/**
	 * selectedPath, songId and songIds are filled by onCreateContextMenu for the long-pressed row.
	 * onContextItemSelected and the playlist dialog listener read them later.
	 */
	String selectedPath;
	long songId;
	long[] songIds;
	private String playlistName;

	private String[] getSortColumns() {
		// The second entry orders by title, then by type.
		return new String[] { MediaStore.Files.FileColumns.TITLE,
				MediaStore.Files.FileColumns.TITLE +","+ "type" };
	}
	
	

	/**
	 * Whether the given first visible item is the one recorded on the
	 * previous scroll.
	 * 
	 * @param firstVisibleItem
	 *            The index of the first visible item.
	 */
	private boolean isFirstVisible(int firstVisibleItem) {
		return firstVisibleItem == lastFirstVisible;
	}

	/**
	 * Walks every adapter row and keeps only "audio" and "zipentry" rows, as FileItems of type,
	 * title and data in list order. Folder rows are skipped, so an index here can be smaller than
	 * the row's list position.
	 */
	private List<FileItem> collectSongs() {
		List<FileItem> list = new ArrayList<FileItem>();

		int count = adapter.getCount();

		for (int index = 0; index < count; index++) {
			Cursor cursor = (Cursor) adapter.getItem(index);
			String type = cursor.getString(cursor.getColumnIndex("type"));
			if (type != null
					&& (type.equals("audio") || type.equals("zipentry"))) {
				String name = cursor.getString(cursor.getColumnIndex("title"));
				String path = cursor.getString(cursor.getColumnIndex(("data")));

				list.add(new FileItem(this, type, name, path));

			}
		}

		return list;

	}

	/**
	 * Gets the y position of the first child.
	 * 
	 * @return y position or 0 if there is no list view or no child.
	 */
	private int getFirstItemTop() {
		if (listView == null || listView.getChildAt(0) == null) {
			return 0;
		}
		return listView.getChildAt(0).getTop();
	}

	/**
	 * Example: the rows are a folder, song A and song B, and B is tapped at position 2. fileItems
	 * is then A and B, and B's path matches at index 1, so playback starts at 1. Each entry takes
	 * the files row's _ID when positive, otherwise the audio lookup by path, which gives -1 when
	 * not found. An entry with no files row stays 0.
	 */
	final boolean playSongList(Context context, ProgressTracker progressTracker,
			List<FileItem> fileItems, int selectedIndex, String initPath) {
		Long id = null;

		// Progress runs from 50 toward 100. With 4 items the interval is 12.5, giving 50, 62, 75
		// and 87. With no items the loop never runs and an empty array goes to playAll.
		float interval = 50f / fileItems.size();
		long[] songIds = new long[fileItems.size()];

		for (int index = 0; index < fileItems.size(); index++) {
			float value = index * interval + 50;

			if (progressTracker != null) {
				progressTracker.updateProgress((int) value);
			}

			FileItem file = fileItems.get(index);
			// The tapped row's position counts folder rows too, so the track is found by its path.
			if (file.path.equals(initPath)) {
				selectedIndex = index;
			}

			Cursor cursor = null;
			try {

				cursor = queryFileRow(context, file.path, file.type);

				if (cursor != null && cursor.moveToFirst()) {

					id = Long.valueOf(cursor.getLong(cursor
							.getColumnIndex(MediaStore.Audio.Media._ID)));
					String songPath = cursor.getString(cursor
							.getColumnIndex(MediaStore.Audio.Media.DATA));

					Log.e("media_id", " song id " + id
							+ "path " + file.path);
					if (id != null && id.longValue() > 0) {

						songIds[index] = id.longValue();
					} else {
						id = Long.valueOf(findSongId(file.path));
						songIds[index] = id.longValue();
					}

				}
			} finally {
				// Closed in finally, so the cursor is released even when a read throws.
				if (cursor != null) {
					cursor.close();
				}

			}
		}

		MediaUtils.playAll(getActivity(), songIds, selectedIndex, false);

		return true;

	}

	public static Cursor queryFileRow(Context context, String data, String type) {
		ContentResolver contentResolver = context.getContentResolver();

		// Matches the files row on both path and type. The caller owns the returned cursor and
		// must close it.
		Uri uri = ContentUris.withAppendedId(MediaStoreUris.FILES_URI, 0);

		String where = "data = ?" + " AND " + "type = ?";

		String[] whereArgs = { data, type };

		return contentResolver.query(uri, null, where, whereArgs, null);
	}

	/**
	 * Saves the path first so FolderUpListener and an empty folder's title can read it back. It
	 * then restarts the loader with that path under the same id.
	 */
	void loadFolder(String folderPath) {

		Bundle args = new Bundle();

		args.putString("path", folderPath);
		preferences.edit().putString("pref.rootpath", folderPath).apply();
		getLoaderManager().restartLoader(getLayoutId(), args, this);

	}

	/**
	 * Finds the audio media row whose DATA equals path exactly and returns its _ID, column 0 of
	 * the projection. Returns -1 when there is no row or the query returns null, and closes the
	 * cursor in both cases.
	 */
	private long findSongId(String path) {
		long songId = -1;
		Context context = getActivity();

		ContentResolver resolver = context
				.getContentResolver();
		String[] cols = new String[] { MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM,
				MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA };

		Uri uri = MediaStore.Audio.Media.getContentUriForPath(path);
		
		String where = MediaStore.Audio.Media.DATA + "=?";
		String whereVal[] = { path };

		Cursor songCursor = resolver.query(uri, cols, where, whereVal,
				null);

		if (songCursor != null) {
			if (songCursor.getCount() == 0) {
				songCursor.close();
				songId = -1;
			} else {
				songCursor.moveToNext();
				songId = songCursor.getLong(0);

				songCursor.close();
			}
		}
		return songId;
	}

	/**
	 * Returns music rows (IS_MUSIC non-zero) whose path starts with path plus "/", sorted by path.
	 * The LIKE pattern also reaches subfolders: "/sdcard/Music" matches "/sdcard/Music/a.mp3" and
	 * "/sdcard/Music/x/b.mp3". The caller closes the cursor.
	 */
	private Cursor queryFolderSongs(String path) {

		Context context = getActivity();

		ContentResolver resolver = context
				.getContentResolver();
		String[] cols = new String[] { MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM,
				MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA };

		String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0"
				+ " AND " + MediaStore.Audio.Media.DATA + " like ? ";

		String[] selectionArgs = new String[] { path + "/%" };

		Uri uri = MediaStore.Audio.Media.getContentUriForPath(path);

		String sort = "_data ASC";

		return resolver.query(uri, cols, selection, selectionArgs, sort);

	}

	/**
	 * Loads the folder that contains folderPath, so "/sdcard/Music/Rock" loads "/sdcard/Music".
	 */
	void loadParentFolder(String folderPath) {
		File currentFolder = new File(folderPath);

		String folder = currentFolder.getParent();

		loadFolder(folder);
	}

	public int getLayoutId() {
		return R.layout.folder_listview;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {

		final String[] sortCols = getSortColumns();
		// Clears the adapter and closes the cursor it held before the new query starts.
		if (adapter != null) {
			Cursor cursor = adapter.swapCursor(null);
			if (cursor != null)
				cursor.close();
		}
		sortColumn = sortCols[0];
		final Uri uri = MediaStoreUris.FILES_URI;
		String path = null;
		String selection = null;
		String[] selectionArgs = null;

		if (args != null) {
			path = args.getString("path");
		}

		// The first load, from onActivityCreated, has no args, so it has no selection. Later loads
		// keep only rows whose data equals the path.
		if (path != null) {

			selection = "data = ?";
			selectionArgs = new String[] { path };
		}

		return new CursorLoader(getActivity(), uri, null, selection,
				selectionArgs, sortCols[1]);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.folder_main, container, false);

		listView = (ListView) view.findViewById(android.R.id.list);
		fab = (FloatingActionButton) view.findViewById(R.id.fab);

		listView.setOnScrollListener(this);
		fab.setOnClickListener(new FolderUpListener(this));

		return view;
	}

	/**
	 * Returns the name of the directory holding path, so "/sdcard/Music/a.mp3" gives "Music".
	 */
	String getParentFolderName(String path) {
		File file = new File(path);

		return file.getParentFile().getName();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

		// On API 23 and above the top is the external storage directory itself; below that it is
		// the directory's parent.
		File root = new File(Environment.getExternalStorageDirectory().getPath());
		if (Build.VERSION.SDK_INT >= 23) {
			rootPath = root.getPath();
		} else {
			rootPath = root.getParent();
		}

	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

	}

	public void onFolderLoaded(Loader<Cursor> loader, Cursor cursor) {
		if (cursor == null) {
			// An error has occurred.
			getActivity().finish();
		} else {
			this.cursor = cursor;

			// Moves to the first row so the title can be read from it below.
			this.cursor.moveToFirst();

			adapter.changeCursor(this.cursor);
			// An empty folder has no row to name it, so the title falls back to the name of the
			// folder shown, kept under "pref.rootpath" by loadFolder.
			if (this.cursor.getCount() > 0) {
				String title = this.cursor.getString(this.cursor
						.getColumnIndex("data"));
				folderTitle = getParentFolderName(title);
				getActivity().setTitle(folderTitle);
			} else {
				String rootPath = preferences.getString("pref.rootpath",
						Environment.getExternalStorageDirectory().getPath());
				File rootfile = new File(rootPath);
				folderTitle = rootfile.getName();
				getActivity().setTitle(folderTitle);
			}
		}
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

		onFolderLoaded(loader, data);
	}

	@Override
	public void onListItemClick(ListView listView, View view, int position,
			long id) {
		Cursor cursor = (Cursor) getListAdapter().getItem(position);

		if (cursor != null) {
			// The button is shown again on every tap, whatever the scroll state.
			fab.show(true);
			String type = cursor.getString(cursor.getColumnIndex("type"));
			String title = cursor.getString(cursor.getColumnIndex("title"));
			String path = cursor.getString(cursor.getColumnIndex("data"));
			if (type != null) {

				// Zip entries are played like audio files. Any other non-null type is opened as a
				// folder, and a null type does nothing.
				if (type.equals("audio") || type.equals("zipentry")) {
					Activity context = getActivity();

					List<FileItem> fileItems = collectSongs();
					// position is only the starting guess; playSongList replaces it by matching
					// path.
					new PlaySongsTask(this, context, fileItems, position, path)
							.execute();

				} else {

					loadFolder(path);

				}

			}
		}

	}

	

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean lReturnValue = true;
		int id = item.getItemId();

		switch (id) {
		// Ids 8, 9 and 131 are the ones onCreateContextMenu gives the share, play and ringtone
		// items.
		case 8:
			MediaUtils.shareSong(getActivity(), songId);
			break;
		case 9:
			MediaUtils.playAll(getActivity(), songIds, 0, false);
			break;
		case 128:
			MediaUtils.addToQueue(getActivity(), songIds);
			break;
		case 129:

			final EditText newTextName = new EditText(getActivity());

			playlistName = MediaUtils.makePlaylistName(getActivity().getContentResolver(),
					getString(R.string.new_playlist_name_template));

			newTextName.setText(playlistName);
			android.support.v7.app.AlertDialog.Builder createPlistBuilder =
					new android.support.v7.app.AlertDialog.Builder(getActivity());
			createPlistBuilder.setMessage(R.string.create_playlist_create_text_prompt);
			createPlistBuilder.setView(newTextName);
			createPlistBuilder.setPositiveButton(R.string.create_playlist_create_text,
					new PlaylistNameListener(this, newTextName));

			createPlistBuilder.setNegativeButton(R.string.cancel, new PlaylistCancelListener(this));

			createPlistBuilder.create().show();
			break;
		case 130:
			// The playlist id comes from the item's intent extra "playlist", or 0 when the extra
			// is absent.
			long playlistId = item.getIntent().getLongExtra("playlist", 0);
			MediaUtils.addToPlaylist(getActivity().getContentResolver(), playlistId, songIds);
			break;
		case 131:
			MediaUtils.setRingtone(getActivity(), songId);
			break;
		case R.id.delete_item:
			// The prompt shows the numeric songId; the deletion happens only in the positive
			// button's listener.
			String desc = String.format(getString(R.string.delete_song_desc), songId);
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(desc);
			builder.setPositiveButton("Ok", new SongDeleteListener(this));
			builder.setNegativeButton("Cancel",
					new SongDeleteCancelListener(this));
			builder.create().show();
			break;
		default:
			lReturnValue = super.onContextItemSelected(item);
			break;
		}

		return lReturnValue;
	}

	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		registerForContextMenu(getListView());

		// Starts with no cursor; the loader supplies one.
		adapter = new FolderAdapter(getActivity(), null, CursorAdapter.FLAG_AUTO_REQUERY);

		setListAdapter(adapter);

		// Have the loader manager start our loader
		getLoaderManager().initLoader(getLayoutId(), null, this);

		AdHelper.loadBanner(getActivity(), R.id.folder_main01,R.string.admob_ban_id1);

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		// Moves the cursor field to the pressed row, so the values read below are those of the row
		// long-pressed.
		cursor.moveToPosition(info.position);

		String type = cursor.getString(cursor.getColumnIndex("type"));
		selectedPath = cursor.getString(cursor.getColumnIndex("data"));

		if (type != null) {

			// Audio rows get song actions and folder rows get play and playlist actions. Any other
			// type adds no items and leaves songId and songIds as an earlier long-press set them.
			if (type.equals("audio")) {
				int group = 0;

				SubMenu sub = menu.addSubMenu(group, 0, 0,
						R.string.add_to_playlist);
				MediaUtils.makePlaylistMenu(getActivity().getContentResolver(), sub);
				menu.add(group, 131, 0,
						R.string.ringtone_menu);

				menu.add(group, R.id.delete_item, 0, R.string.delete_item);

				menu.add(group, 8, 0, R.string.share_menu);

				// -1 when the file is not in the audio media store.
				songId = findSongId(selectedPath);

				songIds = new long[] { songId };
			} else if (type.equals("folder")) {
				int group = 0;
				menu.add(group, 9, 0,
						R.string.play_selection);
				SubMenu sub = menu.addSubMenu(group, 0, 0,
						R.string.add_to_playlist);
				MediaUtils.makePlaylistMenu(getActivity().getContentResolver(), sub);

				// All music under the folder, subfolders included, becomes songIds for the play
				// and playlist actions; the cursor is closed once read.
				this.folderCursor = queryFolderSongs(selectedPath);

				songIds = MediaUtils.getSongListForCursor(folderCursor);

				folderCursor.close();
			}

		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Returns early when the list is empty, since there is nothing to track.
		if (totalItemCount == 0) {
			return;
		}

		// Same first row as last time, so the direction comes from its pixel move. Example: its
		// top goes from -10 to -40, and -10 > -40 means the content moved up. The button hides if
		// that 30 px move exceeds scrollThreshold.
		if (isFirstVisible(firstVisibleItem)) {

			final int newOffset = getFirstItemTop();

			if (Math.abs(scrollOffset - newOffset) > scrollThreshold) {
				if (scrollOffset > newOffset) {
					fab.hide(true);
				} else {
					fab.show(true);
				}
			}
			scrollOffset = newOffset;
		} else {

			// A different first row: a higher index means scrolling down and hides the button, a
			// lower one shows it. The offset and index are then recorded again.
			if (firstVisibleItem > lastFirstVisible) {
				fab.hide(true);
			} else {
				fab.show(true);
			}
			scrollOffset = getFirstItemTop();

			lastFirstVisible = firstVisibleItem;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onResume() {
		super.onResume();
		AdHelper.resume();

	}

	@Override
	public void onPause() {

		AdHelper.pause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Uses the same id as initLoader and restartLoader.
		getLoaderManager().destroyLoader(getLayoutId());
		AdHelper.destroy();

	}

}
