/*
 * The artist's id and name travel in the argument bundle; the id must parse as a long when the
 * loader is built. Albums load from the artist's MediaStore albums URI, sorted by ALBUM_KEY, which
 * gives the key order that the section indexer expects. onCreateContextMenu stores the pressed
 * album's id and name in fields, and onContextItemSelected reads them, so the two must run in that
 * order. The album's track ids are fetched again for each chosen item and kept in selectedTrackIds
 * for the dialog listeners.
 */
package com.rensalio.mediaplayer.browse;

import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.rensalio.mediaplayer.R;
import com.rensalio.mediaplayer.adapter.AlbumAdapter;
import com.rensalio.mediaplayer.util.MediaUtils;

/**
 * Lists one artist's albums. A tap opens the album's songs; a long-press plays the album, adds it
 * to the queue or a playlist, or deletes its songs after a confirm.
 */
public class ArtistAlbumsFragment extends BrowseListFragment {

	private String artistId;
	private String artistName;
	private long albumId;
	private String albumName;
	long[] selectedTrackIds;

	public static ArtistAlbumsFragment newInstance(String artistId, String artistName, Bundle args) {
		ArtistAlbumsFragment fragment = new ArtistAlbumsFragment();
		// The caller's bundle gains these two keys and becomes the fragment's arguments.
		args.putString("artistId", artistId);
		args.putString("artistName", artistName);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		artistId = getArguments().getString("artistId");
		artistName = getArguments().getString("artistName");
	}

	@Override
	CharSequence title() {
		return artistName;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		registerForContextMenu(getListView());
		show(new AlbumAdapter(getActivity(), R.layout.album_list, null, new String[] {}, new int[] {}, 0));
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		String[] cols = new String[] { MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM,
				MediaStore.Audio.Albums.ARTIST, MediaStore.Audio.Albums.ALBUM_ART };
		// Long.parseLong throws if artistId is null or not a number.
		return new CursorLoader(getActivity(), MediaStore.Audio.Artists.Albums.getContentUri("external", Long.parseLong(artistId)),
				cols, null, null, MediaStore.Audio.Albums.ALBUM_KEY);
	}

	@Override
	public void onListItemClick(ListView listView, View view, int position, long id) {
		Cursor row = (Cursor) getListAdapter().getItem(position);
		String title = row.getString(row.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM));
		// id is the row's _ID, the album id, passed on as a string.
		open(SongsFragment.newInstance(String.valueOf(id), title, new Bundle()));
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		Cursor row = (Cursor) getListAdapter().getItem(info.position);
		// The long-pressed album is kept for onContextItemSelected, which has no menu info of its
		// own here.
		albumId = info.id;
		albumName = row.getString(row.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM));
		menu.add(0, R.id.play_selection, 0, R.string.play_selection);
		SubMenu sub = menu.addSubMenu(0, R.id.add_to_playlist, 0, R.string.add_to_playlist);
		// MediaUtils fills the submenu with the available playlists.
		MediaUtils.makePlaylistMenu(getActivity().getContentResolver(), sub);
		menu.add(0, R.id.delete_item, 0, R.string.delete_item);
		menu.setHeaderTitle(albumName);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// This query runs before the switch, so every selection queries the album's songs, even
		// one passed on to super.
		selectedTrackIds = MediaUtils.getAlbumSongIds(getActivity(), albumId);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		switch (item.getItemId()) {
		case R.id.play_selection:
			MediaUtils.playAll(getActivity(), selectedTrackIds, 0, false);
			return true;
		case 128:
			MediaUtils.addToQueue(getActivity(), selectedTrackIds);
			return true;
		case 129:
			// The field starts with a generated name that the user may edit; the create listener
			// reads it only when its button is pressed.
			EditText input = new EditText(getActivity());
			input.setText(MediaUtils.makePlaylistName(getActivity().getContentResolver(),
					getString(R.string.new_playlist_name_template)));
			builder.setMessage(R.string.create_playlist_create_text_prompt);
			builder.setView(input);
			builder.setPositiveButton(R.string.create_playlist_create_text,
					new AlbumPlaylistCreateListener(this, input, selectedTrackIds));
			builder.setNegativeButton(R.string.cancel, new DismissDialogListener(this));
			builder.create().show();
			return true;
		case 130:
			MediaUtils.addToPlaylist(getActivity().getContentResolver(),
					item.getIntent().getLongExtra("playlist", 0), selectedTrackIds);
			return true;
		case R.id.delete_item:
			// The album name recorded in onCreateContextMenu fills the message's format slot.
			builder.setMessage(String.format(getString(R.string.delete_album_desc), albumName));
			builder.setPositiveButton(R.string.ok, new SelectionClickListener(this));
			builder.setNegativeButton(R.string.cancel, new CancelDialogListener(this));
			builder.create().show();
			return true;
		default:
			return super.onContextItemSelected(item);
		}
	}
}
