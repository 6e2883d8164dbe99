package com.rensalio.mediaplayer.podcast;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of the playback service. PodcastPlaybackServiceStub numbers each method's
 * transaction in declaration order, so both sides must change together.
 */
public interface IPodcastPlaybackService extends IInterface {
	public void addPodcast(String url) throws RemoteException;

	public boolean isPlaying() throws RemoteException;

	public void play() throws RemoteException;

	public void pause() throws RemoteException;

	public void stop() throws RemoteException;

	public long getPosition() throws RemoteException;

	public long enqueueShow(long id) throws RemoteException;

	public long getDuration() throws RemoteException;

	public String getCurrentShowTitle() throws RemoteException;

	public void setNowPlaying(long podcastId, long episodeId) throws RemoteException;

	public void updatePodcast(String ETag, String modifiedSince) throws RemoteException;

	long getCurrentShowId() throws RemoteException;

}
