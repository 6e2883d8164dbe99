package com.rensalio.mediaplayer;

/**
 * MediaPlayerService's binder: the queue and the player, and the audio effects that the equalizer
 * screen sets.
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
    public long getAudioId() {
        return service.trackId;
    }

    /**
     * The current position in the queue (SongListAdapter in queue mode).
     */
    @Override
    public int getQueuePosition() {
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

    // the audio effects, set by EqualizerActivity

    /**
     * The number of equalizer presets.
     */
    @Override
    public int getPresetCount() {
        return service.effects.getNumberOfPresets();
    }

    /**
     * The name of the equalizer preset.
     */
    @Override
    public String getPresetName(int preset) {
        return service.effects.getPresetName((short) preset);
    }

    /**
     * The equalizer preset in use, -1 when the bands are set by hand.
     */
    @Override
    public int getCurrentPreset() {
        return service.effects.getCurrentPreset();
    }

    /**
     * The number of equalizer bands.
     */
    @Override
    public int getBandCount() {
        return service.effects.getBandCount();
    }

    /**
     * The lowest band level in millibel.
     */
    @Override
    public int getMinBandLevel() {
        return service.effects.getMinBandLevel();
    }

    /**
     * The highest band level in millibel.
     */
    @Override
    public int getMaxBandLevel() {
        return service.effects.getMaxBandLevel();
    }

    /**
     * The level of the band.
     */
    @Override
    public int getBandLevel(int band) {
        return service.effects.getBandLevel((short) band);
    }

    /**
     * The centre frequency of the band in milliHertz.
     */
    @Override
    public int getCenterFreq(int band) {
        return service.effects.getCenterFreq((short) band);
    }

    /**
     * Sets the level of the band.
     */
    @Override
    public void setBandLevel(int band, int level) {
        service.effects.setBandLevel((short) band, (short) level);
        service.effects.savePreferences();
    }

    /**
     * The reverb preset in use (a PresetReverb.PRESET_ value).
     */
    @Override
    public int getReverbPreset() {
        return service.effects.getReverbPreset();
    }

    /**
     * Uses the equalizer preset.
     */
    @Override
    public void setEqualizerPreset(int preset) {
        service.effects.usePreset((short) preset);
        service.effects.savePreferences();
    }

    /**
     * Uses the reverb preset.
     */
    @Override
    public void setReverbPreset(int preset) {
        service.effects.setReverbPreset((short) preset);
        service.effects.savePreferences();
    }

    /**
     * Turns the equalizer on or off.
     */
    @Override
    public void setEqualizerEnabled(boolean enable) {
        service.effects.setEqualizerEnabled(enable);
        service.effects.savePreferences();
    }

    @Override
    public boolean isEqualizerEnabled() {
        return service.effects.isEqualizerEnabled();
    }

    /**
     * Turns the reverb on or off.
     */
    @Override
    public void setReverbEnabled(boolean enable) {
        service.effects.setReverbEnabled(enable);
        service.effects.savePreferences();
    }

    @Override
    public boolean isReverbEnabled() {
        return service.effects.isReverbEnabled();
    }

    /**
     * Turns the bass boost on or off.
     */
    @Override
    public void setBassBoostEnabled(boolean enable) {
        service.effects.setBassBoostEnabled(enable);
        service.effects.savePreferences();
    }

    @Override
    public boolean isBassBoostEnabled() {
        return service.effects.isBassBoostEnabled();
    }

    /**
     * Turns the virtualizer on or off.
     */
    @Override
    public void setVirtualizerEnabled(boolean enable) {
        service.effects.setVirtualizerEnabled(enable);
        service.effects.savePreferences();
    }

    @Override
    public boolean isVirtualizerEnabled() {
        return service.effects.isVirtualizerEnabled();
    }

    /**
     * The bass boost strength, 0 to 1000.
     */
    @Override
    public int getBassBoostStrength() {
        return service.effects.getBassBoostStrength();
    }

    @Override
    public void setBassBoostStrength(int strength) {
        service.effects.setBassBoostStrength((short) strength);
        service.effects.savePreferences();
    }

    /**
     * The virtualizer strength, 0 to 1000.
     */
    @Override
    public int getVirtualizerStrength() {
        return service.effects.getVirtualizerStrength();
    }

    /**
     * Sets the virtualizer strength, 0 to 1000.
     */
    @Override
    public void setVirtualizerStrength(int strength) {
        service.effects.setVirtualizerStrength((short) strength);
        service.effects.savePreferences();
    }
}
