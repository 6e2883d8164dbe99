/*
 * Server side of the IPodcastPlaybackService binder protocol, following the standard Android
 * Binder stub pattern. A service subclasses it and implements the interface methods. For each
 * incoming transaction code, onTransact reads the arguments from the data parcel, calls the
 * matching method and writes the result to the reply parcel. asInterface gives a client a direct
 * reference when the binder lives in the same process, and otherwise a PodcastPlaybackServiceProxy
 * over it. Both sides must agree on the transaction numbers and on the order in which arguments
 * and results are written.
 */
package com.rensalio.mediaplayer.podcast;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class PodcastPlaybackServiceStub extends Binder implements IPodcastPlaybackService {
	/**
	 * Callers must write this same string as the interface token, or enforceInterface throws
	 * SecurityException.
	 */
	private static final String DESCRIPTOR = "com.rensalio.mediaplayer.podcast.IPodcastPlaybackService";

	public PodcastPlaybackServiceStub() {
		// Registers this object as the local implementation for the descriptor, which is what
		// queryLocalInterface finds in asInterface.
		this.attachInterface(this, DESCRIPTOR);
	}

	public static IPodcastPlaybackService asInterface(IBinder obj) {
		if ((obj == null)) {
			return null;
		}
		// Non-null only when obj lives in this process and was attached under the same descriptor.
		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		if (((iin != null) && (iin instanceof IPodcastPlaybackService))) {
			return ((IPodcastPlaybackService) iin);
		}
		// A remote binder is wrapped so that each interface call becomes a transact to the other
		// process.
		return new PodcastPlaybackServiceProxy(obj);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
			// INTERFACE_TRANSACTION is the framework's descriptor query; it carries no interface
			// token, so none is enforced.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_setDataSource: {
				data.enforceInterface(DESCRIPTOR);
				String url = data.readString();
				this.setDataSource(url);
				// writeNoException goes before any result because the reading side reads the
				// exception header first.
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_isPlaying: {
				data.enforceInterface(DESCRIPTOR);
				boolean result = this.isPlaying();
				reply.writeNoException();
				// The boolean travels as an int, 1 for true and 0 for false, so the reading side
				// must test for non-zero.
				reply.writeInt(((result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_play: {
				data.enforceInterface(DESCRIPTOR);
				this.play();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_pause: {
				data.enforceInterface(DESCRIPTOR);
				this.pause();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_start: {
				data.enforceInterface(DESCRIPTOR);
				this.start();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getPosition: {
				data.enforceInterface(DESCRIPTOR);
				long result = this.getPosition();
				reply.writeNoException();
				reply.writeLong(result);
				return true;
			}
			case TRANSACTION_seekTo: {
				data.enforceInterface(DESCRIPTOR);
				long position = data.readLong();
				long result = this.seekTo(position);
				reply.writeNoException();
				reply.writeLong(result);
				return true;
			}
			case TRANSACTION_getDuration: {
				data.enforceInterface(DESCRIPTOR);
				long result = this.getDuration();
				reply.writeNoException();
				reply.writeLong(result);
				return true;
			}
			case TRANSACTION_getDataSource: {
				data.enforceInterface(DESCRIPTOR);
				String result = this.getDataSource();
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}
			case TRANSACTION_setNowPlaying: {
				data.enforceInterface(DESCRIPTOR);
				// Arguments are read in the order the caller wrote them: show id first, then
				// subscription id.
				long showId = data.readLong();
				long subscriptionId = data.readLong();
				this.setNowPlaying(showId, subscriptionId);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setTitles: {
				data.enforceInterface(DESCRIPTOR);
				// The show's title comes first, then its subscription's. Either may be null.
				String title = data.readString();
				String subscriptionTitle = data.readString();
				this.setTitles(title, subscriptionTitle);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getCurrentShowId: {
				data.enforceInterface(DESCRIPTOR);
				long showId = this.getCurrentShowId();
				reply.writeNoException();
				reply.writeLong(showId);
				return true;
			}
		}
		// Unknown codes fall through to Binder, which handles framework codes such as dump and
		// returns false for the rest.
		return super.onTransact(code, data, reply, flags);
	}

	/**
	 * Codes are numbered from FIRST_CALL_TRANSACTION in interface order; inserting or renumbering
	 * one breaks any caller built with the old numbers.
	 */
	static final int TRANSACTION_setDataSource = (IBinder.FIRST_CALL_TRANSACTION);
	static final int TRANSACTION_isPlaying = (IBinder.FIRST_CALL_TRANSACTION + 1);
	static final int TRANSACTION_play = (IBinder.FIRST_CALL_TRANSACTION + 2);
	static final int TRANSACTION_pause = (IBinder.FIRST_CALL_TRANSACTION + 3);
	static final int TRANSACTION_start = (IBinder.FIRST_CALL_TRANSACTION + 4);
	static final int TRANSACTION_getPosition = (IBinder.FIRST_CALL_TRANSACTION + 5);
	static final int TRANSACTION_seekTo = (IBinder.FIRST_CALL_TRANSACTION + 6);
	static final int TRANSACTION_getDuration = (IBinder.FIRST_CALL_TRANSACTION + 7);
	static final int TRANSACTION_getDataSource = (IBinder.FIRST_CALL_TRANSACTION + 8);
	static final int TRANSACTION_setNowPlaying = (IBinder.FIRST_CALL_TRANSACTION + 9);
	static final int TRANSACTION_setTitles = (IBinder.FIRST_CALL_TRANSACTION + 10);
	static final int TRANSACTION_getCurrentShowId = (IBinder.FIRST_CALL_TRANSACTION + 11);
}
