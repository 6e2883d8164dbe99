/*
 * Turns each IMediaPlaybackService call into a blocking Binder transaction on the remote service.
 * Each method builds a request headed by DESCRIPTOR, writes its arguments, and passes it to call
 * with a fixed transaction code and a reader for the reply. call sends it, rethrows any exception
 * the service reported, reads the result and recycles both parcels. Codes and argument order must
 * match MediaPlayerServiceStub's dispatch exactly, since parcels carry values in sequence with no
 * field names.
 */
package com.rensalio.mediaplayer;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client-side Binder proxy of MediaPlayerServiceStub, for a service in another process. Each
 * method writes its arguments into a Parcel in the order the stub reads them and calls transact
 * with the stub's code for it.
 */
class MediaPlayerServiceProxy implements IMediaPlaybackService {

    /**
     * Must equal the token the stub checks, or each call fails on the service side.
     */
    private static final String DESCRIPTOR = "com.rensalio.mediaplayer.IMediaPlayerService";

    /**
     * Reads a method's result from the reply.
     */
    private interface Result<T> {
        /**
         * Given as a method reference such as Parcel::readInt; the boxed result is unboxed by the
         * calling method's return type.
         */
        T read(Parcel reply);
    }

    /**
     * The service's binder; each transaction on it waits for the service to reply.
     */
    private IBinder remote;

    MediaPlayerServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /**
     * A request that starts with the interface token the stub checks.
     */
    private Parcel request() {
        // Parcels come from a shared pool and must be recycled, which call does for this one.
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        return data;
    }

    /**
     * Sends the request under code and waits for the reply. Any exception the service wrote into
     * the reply is rethrown before the result, if any, is read. Both parcels go back to the pool.
     */
    private <T> T call(int code, Parcel data, Result<T> result) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Flags 0 makes a two-way call that waits for the reply rather than a one-way send.
            remote.transact(code, data, reply, 0);
            // Must run before any result is read, because the reply holds the exception status
            // ahead of the return value.
            reply.readException();
            // null for void methods, whose callers ignore the returned null.
            return result == null ? null : result.read(reply);
        } finally {
            // Recycling data here means a caller must not touch the request parcel after call
            // returns.
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void replaceQueue(long[] tracks, int position) throws RemoteException {
        Parcel data = request();
        // The array goes in with its length first, so the service side can rebuild it.
        data.writeLongArray(tracks);
        data.writeInt(position);
        // Unlike enqueueTracks, this makes the service clear its queue, insert the tracks and then
        // play row position.
        call(27, data, null);
    }

    @Override
    public void enqueueTracks(long[] tracks, int position) throws RemoteException {
        Parcel data = request();
        data.writeLongArray(tracks);
        data.writeInt(position);
        call(2, data, null);
    }

    @Override
    public void skipToIndex(int newPosition) throws RemoteException {
        Parcel data = request();
        data.writeInt(newPosition);
        call(26, data, null);
    }

    @Override
    public int getCenterFreq(int band) throws RemoteException {
        Parcel data = request();
        data.writeInt(band);
        // band travels as an int; the service narrows it to a short.
        return call(41, data, Parcel::readInt);
    }

    @Override
    public long getCurrentTrackId() throws RemoteException {
        return call(22, request(), Parcel::readLong);
    }

    @Override
    public String getTrackName() throws RemoteException {
        return call(23, request(), Parcel::readString);
    }

    @Override
    public long getArtistId() throws RemoteException {
        return call(25, request(), Parcel::readLong);
    }

    @Override
    public String getArtistName() throws RemoteException {
        return call(20, request(), Parcel::readString);
    }

    @Override
    public long getPosition() throws RemoteException {
        return call(9, request(), Parcel::readLong);
    }

    @Override
    public long getDuration() throws RemoteException {
        return call(11, request(), Parcel::readLong);
    }

    @Override
    public int getBandCount() throws RemoteException {
        return call(43, request(), Parcel::readInt);
    }

    @Override
    public boolean isPlaying() throws RemoteException {
        // Booleans travel as ints: any nonzero reply counts as true.
        return call(3, request(), Parcel::readInt) != 0;
    }

    @Override
    public void stop() throws RemoteException {
        call(8, request(), null);
    }

    @Override
    public void pause() throws RemoteException {
        call(4, request(), null);
    }

    @Override
    public void play() throws RemoteException {
        call(5, request(), null);
    }

    @Override
    public void previous() throws RemoteException {
        call(7, request(), null);
    }

    @Override
    public void next() throws RemoteException {
        call(6, request(), null);
    }

    @Override
    public long seekTo(long whereto) throws RemoteException {
        Parcel data = request();
        data.writeLong(whereto);
        // Returns the position the service reports after seeking, which is 0 when no track is
        // prepared.
        return call(10, data, Parcel::readLong);
    }

    @Override
    public int getCurrentPreset() throws RemoteException {
        return call(42, request(), Parcel::readInt);
    }

    @Override
    public String getAlbumName() throws RemoteException {
        return call(21, request(), Parcel::readString);
    }

    @Override
    public void setQueuePosition(int index) throws RemoteException {
        Parcel data = request();
        data.writeInt(index);
        call(12, data, null);
    }

    @Override
    public int getMaxBandLevel() throws RemoteException {
        return call(45, request(), Parcel::readInt);
    }

    @Override
    public void setReverbEnabled(boolean enable) throws RemoteException {
        Parcel data = request();
        // true is sent as 1 and false as 0.
        data.writeInt(enable ? 1 : 0);
        call(32, data, null);
    }

    @Override
    public int getMinBandLevel() throws RemoteException {
        return call(44, request(), Parcel::readInt);
    }

    @Override
    public void setEqualizerEnabled(boolean enable) throws RemoteException {
        Parcel data = request();
        data.writeInt(enable ? 1 : 0);
        call(30, data, null);
    }

    @Override
    public int indexOfTrack(long id) throws RemoteException {
        Parcel data = request();
        data.writeLong(id);
        // -1 when id is not in the queue, as List.indexOf gives on the service side.
        return call(28, data, Parcel::readInt);
    }

    @Override
    public void removeQueueItem(int queuePosition) throws RemoteException {
        Parcel data = request();
        data.writeInt(queuePosition);
        // The service ignores an index outside the queue.
        call(18, data, null);
    }

    @Override
    public void setBandLevel(int band, int level) throws RemoteException {
        Parcel data = request();
        data.writeInt(band);
        // Band goes before level, in the order the stub reads the two ints.
        data.writeInt(level);
        call(47, data, null);
    }

    @Override
    public long[] getQueue() throws RemoteException {
        // createLongArray sizes the array from the length the service wrote, so an empty queue
        // gives an empty array.
        return call(16, request(), Parcel::createLongArray);
    }

    @Override
    public int getQueueSize() throws RemoteException {
        return call(24, request(), Parcel::readInt);
    }

    @Override
    public void setDataSource(String path) throws RemoteException {
        Parcel data = request();
        data.writeString(path);
        // The service looks the path up by MediaStore DATA and starts playing it at once.
        call(1, data, null);
    }

    @Override
    public String getTrackPath() throws RemoteException {
        return call(17, request(), Parcel::readString);
    }

    @Override
    public int getPresetCount() throws RemoteException {
        return call(38, request(), Parcel::readInt);
    }

    @Override
    public int getTrackCount() throws RemoteException {
        // Gives the same queue length as getQueueSize, under a different code.
        return call(19, request(), Parcel::readInt);
    }

    @Override
    public int getBassBoostStrength() throws RemoteException {
        return call(50, request(), Parcel::readInt);
    }

    @Override
    public void setReverbPreset(int preset) throws RemoteException {
        Parcel data = request();
        data.writeInt(preset);
        call(46, data, null);
    }

    @Override
    public int getVolume() throws RemoteException {
        // The current volume index of the music stream, as AudioManager reports it.
        return call(13, request(), Parcel::readInt);
    }

    @Override
    public int getBandLevel(int band) throws RemoteException {
        Parcel data = request();
        data.writeInt(band);
        return call(40, data, Parcel::readInt);
    }

    @Override
    public String getPresetName(int preset) throws RemoteException {
        Parcel data = request();
        data.writeInt(preset);
        return call(39, data, Parcel::readString);
    }

    @Override
    public void setVirtualizerStrength(int strength) throws RemoteException {
        Parcel data = request();
        data.writeInt(strength);
        // The service narrows strength to a short and saves the effect settings after applying it.
        call(53, data, null);
    }

    @Override
    public void setBassBoostStrength(int strength) throws RemoteException {
        Parcel data = request();
        data.writeInt(strength);
        call(51, data, null);
    }

    @Override
    public void setEqualizerPreset(int preset) throws RemoteException {
        Parcel data = request();
        data.writeInt(preset);
        call(49, data, null);
    }

    @Override
    public int getSampleRate() throws RemoteException {
        // 0 when the device reports no output sample rate.
        return call(29, request(), Parcel::readInt);
    }

    @Override
    public boolean isVirtualizerEnabled() throws RemoteException {
        return call(37, request(), Parcel::readInt) != 0;
    }

    @Override
    public boolean isBassBoostEnabled() throws RemoteException {
        return call(35, request(), Parcel::readInt) != 0;
    }

    @Override
    public boolean isReverbEnabled() throws RemoteException {
        return call(33, request(), Parcel::readInt) != 0;
    }

    @Override
    public boolean isEqualizerEnabled() throws RemoteException {
        return call(31, request(), Parcel::readInt) != 0;
    }

    @Override
    public long getAudioId() throws RemoteException {
        return call(14, request(), Parcel::readLong);
    }

    @Override
    public int getVirtualizerStrength() throws RemoteException {
        return call(52, request(), Parcel::readInt);
    }

    @Override
    public int getReverbPreset() throws RemoteException {
        return call(48, request(), Parcel::readInt);
    }

    @Override
    public int getQueuePosition() throws RemoteException {
        // -1 when no track is current.
        return call(15, request(), Parcel::readInt);
    }

    @Override
    public void setBassBoostEnabled(boolean enable) throws RemoteException {
        Parcel data = request();
        data.writeInt(enable ? 1 : 0);
        call(34, data, null);
    }

    @Override
    public void setVirtualizerEnabled(boolean enable) throws RemoteException {
        Parcel data = request();
        data.writeInt(enable ? 1 : 0);
        // Each effect setter, this one included, also makes the service save the effect settings.
        call(36, data, null);
    }
}
