/*
 * Declares the Binder interface through which clients control the playback service: queue editing
 * and navigation, transport controls, track metadata queries, and the equalizer, reverb, bass
 * boost and virtualizer settings. Every method declares RemoteException because calls may cross
 * process boundaries, and WidgetServiceConnection obtains an instance from
 * MediaPlayerServiceStub.asInterface.
 */
package com.rensalio.mediaplayer;

import android.os.IInterface;
import android.os.RemoteException;

public interface IMediaPlaybackService extends IInterface {

    void replaceQueue(long[] tracks, int position) throws RemoteException;

    void enqueueTracks(long[] tracks, int position) throws RemoteException;

    void skipToIndex(int newPosition) throws RemoteException;

    /**
     * Band and preset arguments here are plain ints, while the matching methods of
     * AudioEffectsManager take shorts.
     */
    int getCenterFreq(int band) throws RemoteException;

    long getCurrentTrackId() throws RemoteException;

    String getTrackName() throws RemoteException;

    long getArtistId() throws RemoteException;

    String getArtistName() throws RemoteException;

    long getPosition() throws RemoteException;

    long getDuration() throws RemoteException;

    int getBandCount() throws RemoteException;

    boolean isPlaying() throws RemoteException;

    void stop() throws RemoteException;

    void pause() throws RemoteException;

    void play() throws RemoteException;

    void previous() throws RemoteException;

    void next() throws RemoteException;

    long seekTo(long whereto) throws RemoteException;

    int getCurrentPreset() throws RemoteException;

    String getAlbumName() throws RemoteException;

    void setQueuePosition(int index) throws RemoteException;

    int getMaxBandLevel() throws RemoteException;

    /**
     * The effect calls come in sets: an enable flag plus a level, preset or strength setter, each
     * with a matching is- or get- query.
     */
    void setReverbEnabled(boolean enable) throws RemoteException;

    int getMinBandLevel() throws RemoteException;

    void setEqualizerEnabled(boolean enable) throws RemoteException;

    int indexOfTrack(long id) throws RemoteException;

    void removeQueueItem(int queuePosition) throws RemoteException;

    void setBandLevel(int band, int level) throws RemoteException;

    /**
     * WidgetCursor treats the returned array as ordered track ids and matches each one against
     * MediaStore _id values, so a widget row's position follows the queue order.
     */
    long[] getQueue() throws RemoteException;

    int getQueueSize() throws RemoteException;

    void setDataSource(String path) throws RemoteException;

    String getTrackPath() throws RemoteException;

    int getPresetCount() throws RemoteException;

    int getTrackCount() throws RemoteException;

    int getBassBoostStrength() throws RemoteException;

    void setReverbPreset(int preset) throws RemoteException;

    int getVolume() throws RemoteException;

    int getBandLevel(int band) throws RemoteException;

    String getPresetName(int preset) throws RemoteException;

    void setVirtualizerStrength(int strength) throws RemoteException;

    void setBassBoostStrength(int strength) throws RemoteException;

    void setEqualizerPreset(int preset) throws RemoteException;

    int getSampleRate() throws RemoteException;

    boolean isVirtualizerEnabled() throws RemoteException;

    boolean isBassBoostEnabled() throws RemoteException;

    boolean isReverbEnabled() throws RemoteException;

    boolean isEqualizerEnabled() throws RemoteException;

    long getAudioId() throws RemoteException;

    int getVirtualizerStrength() throws RemoteException;

    int getReverbPreset() throws RemoteException;

    int getQueuePosition() throws RemoteException;

    void setBassBoostEnabled(boolean enable) throws RemoteException;

    void setVirtualizerEnabled(boolean enable) throws RemoteException;

}
