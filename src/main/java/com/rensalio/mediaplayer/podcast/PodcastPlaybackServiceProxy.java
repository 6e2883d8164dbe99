/*
 * Client side of the IPodcastPlaybackService binder interface. Each call marshals its arguments
 * into a Parcel, sends it through the remote IBinder with the matching PodcastPlaybackServiceStub
 * transaction code, and unmarshals the reply. Every method follows the same sequence: interface
 * token, arguments, synchronous transact, readException, then the result. Both parcels are
 * recycled in finally even when the call throws. The order and types of writes and reads must stay
 * in step with how the stub handles each code, or values are misread.
 */
package com.rensalio.mediaplayer.podcast;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class PodcastPlaybackServiceProxy implements IPodcastPlaybackService
{
	/**
	 * The service's binder, which may live in another process; asBinder hands it back unchanged.
	 */
	private IBinder remote;

	PodcastPlaybackServiceProxy(IBinder remote)
	{
		this.remote = remote;
	}

    @Override
    public long seekTo(long position) throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            // The descriptor token is written first so the receiving side can confirm the caller
            // speaks this interface.
            data.writeInterfaceToken("com.rensalio.mediaplayer.podcast.IPodcastPlaybackService");
            data.writeLong(position);
            // Each method has its own transaction code, the stub's TRANSACTION_ constant for it.
            // Flag 0 makes the call synchronous, so it waits for the reply.
            remote.transact(PodcastPlaybackServiceStub.TRANSACTION_seekTo, data, reply, 0);
            // Rethrows an exception that the service reported in its reply, before any result is
            // read.
            reply.readException();
            // The stub's long result follows the exception header in the reply.
            return reply.readLong();
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void setNowPlaying(long showId, long subscriptionId) throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.rensalio.mediaplayer.podcast.IPodcastPlaybackService");
            // Show id goes before subscription id, and swapping them would swap the values the
            // service sees.
            data.writeLong(showId);
            data.writeLong(subscriptionId);
            remote.transact(PodcastPlaybackServiceStub.TRANSACTION_setNowPlaying, data, reply, 0);
            reply.readException();
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
	public void setDataSource(String url) throws RemoteException
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.rensalio.mediaplayer.podcast.IPodcastPlaybackService");
			// A null url is marshalled as a null string, which readString on the other side
			// returns as null.
			data.writeString(url);
			remote.transact(PodcastPlaybackServiceStub.TRANSACTION_setDataSource, data, reply, 0);
			reply.readException();
			return;
		}
		finally
		{
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void setTitles(String title, String subscriptionTitle) throws RemoteException
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.rensalio.mediaplayer.podcast.IPodcastPlaybackService");
			// Two strings in order: the episode title, then the subscription title.
			data.writeString(title);
			data.writeString(subscriptionTitle);
			remote.transact(PodcastPlaybackServiceStub.TRANSACTION_setTitles, data, reply, 0);
			reply.readException();
			return;
		}
		finally
		{
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public boolean isPlaying() throws RemoteException
	{
		boolean result = false;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.rensalio.mediaplayer.podcast.IPodcastPlaybackService");
			remote.transact(PodcastPlaybackServiceStub.TRANSACTION_isPlaying, data, reply, 0);
			reply.readException();
			// The boolean travels as an int, and any non-zero value reads as true.
			result = reply.readInt() != 0;
		}
		finally
		{
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	@Override
	public IBinder asBinder()
	{
		return remote;
	}

	@Override
	public void play() throws RemoteException
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.rensalio.mediaplayer.podcast.IPodcastPlaybackService");
			// No arguments, so the token alone accompanies the call.
			remote.transact(PodcastPlaybackServiceStub.TRANSACTION_play, data, reply, 0);
			reply.readException();
			return;
		}
		finally
		{
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void pause() throws RemoteException
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.rensalio.mediaplayer.podcast.IPodcastPlaybackService");
			remote.transact(PodcastPlaybackServiceStub.TRANSACTION_pause, data, reply, 0);
			reply.readException();
			return;
		}
		finally
		{
			reply.recycle();
			data.recycle();
		}
	}

    @Override
    public void start() throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.rensalio.mediaplayer.podcast.IPodcastPlaybackService");
            // start uses its own transaction code, separate from play.
            remote.transact(PodcastPlaybackServiceStub.TRANSACTION_start, data, reply, 0);
            reply.readException();
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
	public long getPosition() throws RemoteException
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.rensalio.mediaplayer.podcast.IPodcastPlaybackService");
			remote.transact(PodcastPlaybackServiceStub.TRANSACTION_getPosition, data, reply, 0);
			reply.readException();
			// Position and duration are both read as longs, in whatever units the service writes.
			return reply.readLong();
		}
		finally
		{
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public long getDuration() throws RemoteException
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.rensalio.mediaplayer.podcast.IPodcastPlaybackService");
			remote.transact(PodcastPlaybackServiceStub.TRANSACTION_getDuration, data, reply, 0);
			reply.readException();
			return reply.readLong();
		}
		finally
		{
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public String getDataSource() throws RemoteException
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.rensalio.mediaplayer.podcast.IPodcastPlaybackService");
			remote.transact(PodcastPlaybackServiceStub.TRANSACTION_getDataSource, data, reply, 0);
			reply.readException();
			// May be null if the service wrote a null string.
			return reply.readString();
		}
		finally
		{
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public long getCurrentShowId() throws RemoteException
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.rensalio.mediaplayer.podcast.IPodcastPlaybackService");
			remote.transact(PodcastPlaybackServiceStub.TRANSACTION_getCurrentShowId, data, reply, 0);
			reply.readException();
			// Read as a long, the same type that setNowPlaying sends for the show id.
			return reply.readLong();
		}
		finally
		{
			reply.recycle();
			data.recycle();
		}
	}
}
