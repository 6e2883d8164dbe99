/*
 * Binder interface for controlling podcast playback: setting the data source, play, pause and
 * start, seeking and reading position and duration, and recording which show and subscription are
 * playing and their titles. Each method declares RemoteException because a call may cross
 * processes and fail.
 */
package com.rensalio.mediaplayer.podcast;

import android.os.IInterface;
import android.os.RemoteException;

public interface IPodcastPlaybackService extends IInterface {
	public void setDataSource(String url) throws RemoteException;

	public boolean isPlaying() throws RemoteException;

	public void play() throws RemoteException;

	public void pause() throws RemoteException;

	public void start() throws RemoteException;

	public long getPosition() throws RemoteException;

	public long seekTo(long position) throws RemoteException;

	public long getDuration() throws RemoteException;

	public String getDataSource() throws RemoteException;

	/**
	 * Show id comes first, then subscription id; PodcastPlaybackServiceStub reads them in that
	 * order.
	 */
	public void setNowPlaying(long showId, long subscriptionId) throws RemoteException;

	public void setTitles(String title, String subscriptionTitle) throws RemoteException;

	long getCurrentShowId() throws RemoteException;

}
