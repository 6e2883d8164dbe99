package com.rensalio.mediaplayer;

import android.os.IInterface;
import android.os.RemoteException;

public interface IMediaPlaybackService extends IInterface {

    void replaceQueue(long[] tracks, int position) throws RemoteException;

    void enqueueTracks(long[] tracks, int position) throws RemoteException;

    void skipToIndex(int newPosition) throws RemoteException;

    int getTrackAlbumId(int index) throws RemoteException;

    long getCurrentTrackId() throws RemoteException;

    String getTrackName() throws RemoteException;

    long getArtistId() throws RemoteException;

    String getArtistName() throws RemoteException;

    long getPosition() throws RemoteException;

    long getDuration() throws RemoteException;

    int getQueuePosition() throws RemoteException;

    boolean isPlaying() throws RemoteException;

    void stop() throws RemoteException;

    void pause() throws RemoteException;

    void play() throws RemoteException;

    void previous() throws RemoteException;

    void next() throws RemoteException;

    long seekTo(long whereto) throws RemoteException;

    int getAudioSessionId() throws RemoteException;

    String getAlbumName() throws RemoteException;

    void setQueuePosition(int index) throws RemoteException;

    int getShuffleMode() throws RemoteException;

    void setShuffleEnabled(boolean enable) throws RemoteException;

    int getRepeatMode() throws RemoteException;

    void setRepeatEnabled(boolean enable) throws RemoteException;

    int indexOfTrack(long id) throws RemoteException;

    void removeQueueItem(int queuePosition) throws RemoteException;

    void moveQueueItem(int fromPosition, int toPosition) throws RemoteException;

    long[] getQueue() throws RemoteException;

    int getQueueSize() throws RemoteException;

    void setDataSource(String path) throws RemoteException;

    String getTrackPath() throws RemoteException;

    int getCurrentIndex() throws RemoteException;

    int getTrackCount() throws RemoteException;

    int getPlaylistCount() throws RemoteException;

    void setVolume(int volume) throws RemoteException;

    int getVolume() throws RemoteException;

    int getTrackLength(int position) throws RemoteException;

    String getTrackTitle(int position) throws RemoteException;

    void setReverbPreset(int p) throws RemoteException;

    void setBassBoost(int s) throws RemoteException;

    void setEqualizerPreset(int p) throws RemoteException;

    int getSampleRate() throws RemoteException;

    boolean isLooping() throws RemoteException;

    boolean isPrepared() throws RemoteException;

    boolean isBuffering() throws RemoteException;

    boolean isStreaming() throws RemoteException;

    long getBufferedPosition() throws RemoteException;

    int getBufferPercent() throws RemoteException;

    int getPlaybackState() throws RemoteException;

    int getRepeatCount() throws RemoteException;

    void setMuted(boolean m) throws RemoteException;

    void setCrossfadeEnabled(boolean e) throws RemoteException;

}
