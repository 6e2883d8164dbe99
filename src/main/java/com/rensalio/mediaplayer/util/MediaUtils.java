package com.rensalio.mediaplayer.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.rensalio.mediaplayer.IMediaPlaybackService;
import com.rensalio.mediaplayer.MediaPlayerService;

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

	public static void addToCurrentPlaylist(Context context, long[] ids) {
		addToQueue(context, ids);
	}

	/**
	 * Minutes and seconds, m:ss: 215 seconds give "3:35".
	 */
	public static String formatDuration(Context context, long seconds) {
		return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
	}

	public static String formatTime(Context context, long seconds) {
		return formatDuration(context, seconds);
	}
}
