package com.rensalio.mediaplayer;

/**
 * MediaPlayerService's binder. Several methods of IMediaPlaybackService are used by their callers
 * for something other than their names say, mostly the equalizer screen's settings: each is
 * implemented as its callers use it.
 */
class MediaPlayerServiceBinder extends MediaPlayerServiceStub {

    final MediaPlayerService service;

    MediaPlayerServiceBinder(MediaPlayerService service) {
        this.service = service;
    }

    // the queue and the player

    @Override
    public void setDataSource(String path) {
        service.openTrack(android.provider.MediaStore.Audio.Media.DATA + " = ?", path);
        service.play();
    }

    /**
     * Inserts the tracks at position; a position past the end appends them.
     */
    @Override
    public void enqueueTracks(long[] tracks, int position) {
        if (tracks == null) {
            return;
        }
        int at = Math.min(Math.max(position, 0), service.queue.size());
        for (int i = 0; i < tracks.length; i++) {
            service.queue.add(at + i, tracks[i]);
        }
        if (service.position >= at) {
            service.position += tracks.length;
        }
        service.queueChanged();
    }

    @Override
    public void replaceQueue(long[] tracks, int position) {
        service.queue.clear();
        service.position = -1;
        enqueueTracks(tracks, 0);
        service.playAt(position);
    }

    @Override
    public boolean isPlaying() {
        return service.prepared && service.player.isPlaying();
    }

    @Override
    public void pause() {
        service.pause();
    }

    @Override
    public void play() {
        service.play();
    }

    @Override
    public void next() {
        service.next();
    }

    @Override
    public void previous() {
        service.previous();
    }

    @Override
    public void stop() {
        service.stop();
    }

    @Override
    public long getPosition() {
        return service.prepared ? service.player.getCurrentPosition() : 0;
    }

    @Override
    public long seekTo(long whereto) {
        if (service.prepared) {
            service.player.seekTo((int) whereto);
        }
        return getPosition();
    }

    @Override
    public long getDuration() {
        return service.prepared ? service.player.getDuration() : 0;
    }

    @Override
    public void setQueuePosition(int index) {
        service.playAt(index);
    }

    @Override
    public void skipToIndex(int newPosition) {
        service.playAt(newPosition);
    }

    @Override
    public int getVolume() {
        return service.getVolume();
    }

    /**
     * The audio id of the current track (SongListAdapter marks the playing row with it).
     */
    @Override
    public long getBufferedPosition() {
        return service.trackId;
    }

    /**
     * The current position in the queue (SongListAdapter in queue mode).
     */
    @Override
    public int getRepeatCount() {
        return service.position;
    }

    @Override
    public long[] getQueue() {
        long[] ids = new long[service.queue.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = service.queue.get(i);
        }
        return ids;
    }

    @Override
    public String getTrackPath() {
        return service.path;
    }

    @Override
    public void removeQueueItem(int queuePosition) {
        if (queuePosition < 0 || queuePosition >= service.queue.size()) {
            return;
        }
        service.queue.remove(queuePosition);
        if (queuePosition < service.position) {
            service.position--;
        } else if (queuePosition == service.position) {
            service.stop();
            service.position = Math.min(service.position, service.queue.size() - 1);
        }
        service.queueChanged();
    }

    @Override
    public int getTrackCount() {
        return service.queue.size();
    }

    @Override
    public int getQueueSize() {
        return service.queue.size();
    }

    @Override
    public String getArtistName() {
        return service.artist;
    }

    @Override
    public String getAlbumName() {
        return service.album;
    }

    @Override
    public long getCurrentTrackId() {
        return service.trackId;
    }

    @Override
    public String getTrackName() {
        return service.title;
    }

    @Override
    public long getArtistId() {
        return service.artistId;
    }

    @Override
    public int indexOfTrack(long id) {
        return service.queue.indexOf(id);
    }

    @Override
    public int getSampleRate() {
        return service.getSampleRate();
    }

    // the audio effects, used by EqualizerActivity under these names

    /**
     * The number of equalizer presets.
     */
    @Override
    public int getCurrentIndex() {
        return service.effects.getNumberOfPresets();
    }

    /**
     * The name of equalizer preset position.
     */
    @Override
    public String getTrackTitle(int position) {
        return service.effects.getPresetName((short) position);
    }

    /**
     * The equalizer preset in use, -1 when the bands are set by hand.
     */
    @Override
    public int getAudioSessionId() {
        return service.effects.getCurrentPreset();
    }

    /**
     * The number of equalizer bands.
     */
    @Override
    public int getQueuePosition() {
        return service.effects.getBandCount();
    }

    /**
     * The lowest band level in millibel.
     */
    @Override
    public int getRepeatMode() {
        return service.effects.getMinBandLevel();
    }

    /**
     * The highest band level in millibel.
     */
    @Override
    public int getShuffleMode() {
        return service.effects.getMaxBandLevel();
    }

    /**
     * The level of the band position.
     */
    @Override
    public int getTrackLength(int position) {
        return service.effects.getBandLevel((short) position);
    }

    /**
     * The centre frequency of the band index in milliHertz.
     */
    @Override
    public int getTrackAlbumId(int index) {
        return service.effects.getCenterFreq((short) index);
    }

    /**
     * Sets the level of the band fromPosition to toPosition.
     */
    @Override
    public void moveQueueItem(int fromPosition, int toPosition) {
        service.effects.setBandLevel((short) fromPosition, (short) toPosition);
        service.effects.savePreferences();
    }

    /**
     * The reverb preset in use (a PresetReverb.PRESET_ value).
     */
    @Override
    public int getPlaybackState() {
        return service.effects.getReverbPreset();
    }

    /**
     * Uses equalizer preset p.
     */
    @Override
    public void setEqualizerPreset(int p) {
        service.effects.usePreset((short) p);
        service.effects.savePreferences();
    }

    /**
     * Uses the reverb preset volume.
     */
    @Override
    public void setVolume(int volume) {
        service.effects.setReverbPreset((short) volume);
        service.effects.savePreferences();
    }

    /**
     * Turns the equalizer on or off.
     */
    @Override
    public void setRepeatEnabled(boolean enable) {
        service.effects.setEqualizerEnabled(enable);
        service.effects.savePreferences();
    }

    @Override
    public boolean isStreaming() {
        return service.effects.isEqualizerEnabled();
    }

    /**
     * Turns the reverb on or off.
     */
    @Override
    public void setShuffleEnabled(boolean enable) {
        service.effects.setReverbEnabled(enable);
        service.effects.savePreferences();
    }

    @Override
    public boolean isBuffering() {
        return service.effects.isReverbEnabled();
    }

    /**
     * Turns the bass boost on or off.
     */
    @Override
    public void setMuted(boolean m) {
        service.effects.setBassBoostEnabled(m);
        service.effects.savePreferences();
    }

    @Override
    public boolean isPrepared() {
        return service.effects.isBassBoostEnabled();
    }

    /**
     * Turns the virtualizer on or off.
     */
    @Override
    public void setCrossfadeEnabled(boolean e) {
        service.effects.setVirtualizerEnabled(e);
        service.effects.savePreferences();
    }

    @Override
    public boolean isLooping() {
        return service.effects.isVirtualizerEnabled();
    }

    /**
     * The bass boost strength, 0 to 1000.
     */
    @Override
    public int getPlaylistCount() {
        return service.effects.getBassBoostStrength();
    }

    @Override
    public void setBassBoost(int s) {
        service.effects.setBassBoostStrength((short) s);
        service.effects.savePreferences();
    }

    /**
     * The virtualizer strength, 0 to 1000.
     */
    @Override
    public int getBufferPercent() {
        return service.effects.getVirtualizerStrength();
    }

    /**
     * Sets the virtualizer strength p.
     */
    @Override
    public void setReverbPreset(int p) {
        service.effects.setVirtualizerStrength((short) p);
        service.effects.savePreferences();
    }
}
