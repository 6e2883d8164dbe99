package com.rensalio.mediaplayer.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.view.SubMenu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensalio.mediaplayer.IMediaPlaybackService;
import com.rensalio.mediaplayer.MediaPlayerService;
import com.rensalio.mediaplayer.R;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

/**
 * The screens' way to the playback service: binding to it, and the actions they share.
 */
public class MediaUtils {

	/**
	 * The bound playback service, or null while no screen is bound to it.
	 */
	public static IMediaPlaybackService service = null;

	private static final HashMap<Context, ServiceConnectionWrapper> connections = new HashMap<Context, ServiceConnectionWrapper>();

	/**
	 * Starts the playback service and binds the context to it. The callback, which may be null,
	 * hears of the binding after service is set. The returned token unbinds it again; it is null
	 * when the binding failed.
	 */
	public static ContextWrapperHolder bindService(Context context, ServiceConnection callback) {
		ContextWrapper wrapper = new ContextWrapper(context);
		Intent intent = new Intent(wrapper, MediaPlayerService.class);
		wrapper.startService(intent);
		ServiceConnectionWrapper connection = new ServiceConnectionWrapper(callback);
		if (wrapper.bindService(intent, connection, 0)) {
			connections.put(wrapper, connection);
			return new ContextWrapperHolder(wrapper);
		}
		return null;
	}

	/**
	 * Unbinds what bindService bound; service is cleared when no binding is left.
	 */
	public static void unbindService(ContextWrapperHolder token) {
		if (token == null) {
			return;
		}
		ServiceConnectionWrapper connection = connections.remove(token.baseContext);
		if (connection != null) {
			token.baseContext.unbindService(connection);
		}
		if (connections.isEmpty()) {
			service = null;
		}
	}

	/**
	 * Makes the tracks the queue and plays it from position.
	 */
	public static void playAll(Context context, long[] ids, int position, boolean forceShuffle) {
		if (service == null) {
			return;
		}
		try {
			service.replaceQueue(ids, position);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds the tracks at the end of the queue.
	 */
	public static void addToQueue(Context context, long[] ids) {
		if (service == null) {
			return;
		}
		try {
			service.enqueueTracks(ids, Integer.MAX_VALUE);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Minutes and seconds, m:ss: 215 seconds give "3:35".
	 */
	public static String formatDuration(Context context, long seconds) {
		return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
	}

	/**
	 * Shows the pause image while the service plays, the play image otherwise.
	 */
	public static void setPauseButtonImage(ImageView button) {
		boolean playing = false;
		try {
			playing = service != null && service.isPlaying();
		} catch (RemoteException e) {
		}
		button.setImageResource(playing ? R.drawable.ic_mp_pause : R.drawable.ic_mp_play);
	}

	/**
	 * Makes the buttons toggle play and pause and skip to the next track.
	 */
	public static void setPlaybackButtons(ImageView playPause, View next) {
		playPause.setOnClickListener(new PlayPauseClickListener(playPause));
		setPauseButtonImage(playPause);
		next.setOnClickListener(new NextTrackClickListener());
	}

	/**
	 * The album's art from the MediaStore, or defaultArt when it has none.
	 */
	public static Drawable getAlbumArt(Context context, long albumId, Drawable defaultArt) {
		Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Albums.ALBUM_ART }, MediaStore.Audio.Albums._ID + " = ?",
				new String[] { String.valueOf(albumId) }, null);
		String path = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		Bitmap art = path == null ? null : BitmapFactory.decodeFile(path);
		return art == null ? defaultArt : new BitmapDrawable(context.getResources(), art);
	}

	/**
	 * Shows the screen's now-playing bar (hidden until then) with the playing track's title and
	 * artist, and its play/pause and next buttons. A tap on the bar opens the playback viewer,
	 * or with an empty queue only says so.
	 */
	public static void updateNowPlaying(Activity activity) {
		View bar = activity.findViewById(R.id.nowplaying);
		bar.setVisibility(View.VISIBLE);
		TextView title = (TextView) activity.findViewById(R.id.nowplaying_title);
		TextView artist = (TextView) activity.findViewById(R.id.nowplaying_artist);
		title.setText(null);
		artist.setText(null);
		bar.setOnClickListener(new EmptyPlaylistClickListener());
		try {
			if (service != null && service.getQueueSize() > 0) {
				title.setText(service.getTrackName());
				artist.setText(service.getArtistName());
				bar.setOnClickListener(new PlaybackViewerClickListener());
			}
		} catch (RemoteException e) {
		}
		setPlaybackButtons((ImageView) activity.findViewById(R.id.pause), activity.findViewById(R.id.next));
	}

	/**
	 * The audio ids of the MediaStore's music that the selection finds.
	 */
	private static long[] getSongList(Context context, String selection, long id, String sortOrder) {
		Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media._ID },
				selection + " = ? AND " + MediaStore.Audio.Media.IS_MUSIC + " != 0",
				new String[] { String.valueOf(id) }, sortOrder);
		long[] ids = getSongListForCursor(cursor);
		if (cursor != null) {
			cursor.close();
		}
		return ids;
	}

	public static long[] getAlbumSongIds(Context context, long albumId) {
		return getSongList(context, MediaStore.Audio.Media.ALBUM_ID, albumId,
				MediaStore.Audio.Media.TRACK + ", " + MediaStore.Audio.Media.TITLE_KEY);
	}

	public static long[] getSongListForArtist(Context context, long artistId) {
		return getSongList(context, MediaStore.Audio.Media.ARTIST_ID, artistId,
				MediaStore.Audio.Media.ALBUM_KEY + ", " + MediaStore.Audio.Media.TRACK);
	}

	/**
	 * The audio ids of the cursor's rows: a playlist's rows carry them as AUDIO_ID, other rows
	 * as _ID.
	 */
	public static long[] getSongListForCursor(Cursor cursor) {
		if (cursor == null) {
			return new long[0];
		}
		int column = cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.AUDIO_ID);
		if (column == -1) {
			column = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
		}
		long[] ids = new long[cursor.getCount()];
		cursor.moveToPosition(-1);
		for (int i = 0; cursor.moveToNext(); i++) {
			ids[i] = cursor.getLong(column);
		}
		return ids;
	}

	/**
	 * Fills the add-to-playlist submenu: the queue (item 128), a new playlist (129), and each
	 * playlist (130, its id in the intent extra "playlist").
	 */
	public static void makePlaylistMenu(ContentResolver resolver, SubMenu sub) {
		sub.clear();
		sub.add(1, 128, 0, R.string.queue);
		sub.add(1, 129, 0, R.string.new_playlist);
		Cursor cursor = resolver.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME }, null,
				null, MediaStore.Audio.Playlists.NAME);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Intent intent = new Intent();
				intent.putExtra("playlist", cursor.getLong(0));
				sub.add(1, 130, 0, cursor.getString(1)).setIntent(intent);
			}
			cursor.close();
		}
	}

	/**
	 * The id of the playlist with that name, or -1.
	 */
	private static long getPlaylistId(ContentResolver resolver, String name) {
		Cursor cursor = resolver.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Playlists._ID }, MediaStore.Audio.Playlists.NAME + " = ?",
				new String[] { name }, null);
		long id = -1;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				id = cursor.getLong(0);
			}
			cursor.close();
		}
		return id;
	}

	/**
	 * The template (such as "New playlist %d") with the first number from 1 that no playlist's
	 * name has.
	 */
	public static String makePlaylistName(ContentResolver resolver, String template) {
		int number = 1;
		while (getPlaylistId(resolver, String.format(template, number)) != -1) {
			number++;
		}
		return String.format(template, number);
	}

	public static void createPlaylist(ContentResolver resolver, String name) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Audio.Playlists.NAME, name);
		resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
	}

	/**
	 * Adds the tracks after the playlist's last member.
	 */
	public static void addToPlaylist(ContentResolver resolver, long playlistId, long[] ids) {
		Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
		Cursor members = resolver.query(uri, new String[] { MediaStore.Audio.Playlists.Members._ID },
				null, null, null);
		int base = members.getCount();
		members.close();
		ContentValues[] values = new ContentValues[ids.length];
		for (int i = 0; i < ids.length; i++) {
			values[i] = new ContentValues();
			values[i].put(MediaStore.Audio.Playlists.Members.AUDIO_ID, ids[i]);
			values[i].put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, base + i);
		}
		resolver.bulkInsert(uri, values);
	}

	/**
	 * Adds the tracks to the playlist with that name, if there is one.
	 */
	public static void addToNamedPlaylist(ContentResolver resolver, String name, long[] ids) {
		long playlistId = getPlaylistId(resolver, name);
		if (playlistId != -1) {
			addToPlaylist(resolver, playlistId, ids);
		}
	}

	/**
	 * Takes the tracks out of the queue, then deletes their files and MediaStore rows.
	 */
	public static void deleteTracks(Context context, long[] ids) {
		ContentResolver resolver = context.getContentResolver();
		for (long id : ids) {
			try {
				int row;
				while (service != null && (row = service.indexOfTrack(id)) != -1) {
					service.removeQueueItem(row);
				}
			} catch (RemoteException e) {
			}
			Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
			Cursor cursor = resolver.query(uri, new String[] { MediaStore.Audio.Media.DATA }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					new File(cursor.getString(0)).delete();
				}
				cursor.close();
			}
			resolver.delete(uri, null, null);
		}
	}

	/**
	 * Offers the track's content URI to the apps that take audio.
	 */
	public static void shareSong(Context context, long id) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("audio/*");
		share.putExtra(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id));
		context.startActivity(Intent.createChooser(share, context.getString(R.string.share_menu)));
	}

	/**
	 * Makes the track the default ringtone.
	 */
	public static void setRingtone(Context context, long id) {
		Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
		ContentValues values = new ContentValues();
		values.put(MediaStore.Audio.Media.IS_RINGTONE, 1);
		context.getContentResolver().update(uri, values, null, null);
		RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
	}
}
