/*
 * Each method hands its arguments to the PodcastPlaybackService given at construction and returns
 * its result unchanged, so callers of the stub reach the service's player.
 */
package com.rensalio.mediaplayer.podcast;

import java.lang.ref.WeakReference;

/**
 * PodcastPlaybackService's binder: it forwards calls to the service through a weak reference.
 */
class PodcastPlaybackServiceBinder extends PodcastPlaybackServiceStub {

    /**
     * Held weakly so that the binder alone does not keep the service reachable.
     */
    WeakReference<PodcastPlaybackService> serviceRef;
    
    PodcastPlaybackServiceBinder(PodcastPlaybackService service) {
        serviceRef = new WeakReference<PodcastPlaybackService>(service);
    }

    @Override
    public long seekTo(long position) {
        // The service seeks only once an episode is prepared, yet always returns the position it
        // was given.
        return serviceRef.get().seekTo(position);
    }

    @Override
    public void setNowPlaying(long showId, long subscriptionId) {
        serviceRef.get().setNowPlaying(showId, subscriptionId);
    }

    @Override
    public void setDataSource(String url) {
        serviceRef.get().setDataSource(url);
    }

    @Override
    public void setTitles(String title, String subscriptionTitle) {
        serviceRef.get().setTitles(title, subscriptionTitle);
    }

    @Override
    public boolean isPlaying() {
        return serviceRef.get().isPlaying();
    }

    @Override
    public void play() {
        serviceRef.get().play();
    }

    @Override
    public void pause() {
        serviceRef.get().pause();
    }

    @Override
    public void start() {
        // Has the same effect as play(), since the service's start() calls play().
        serviceRef.get().start();
    }

    @Override
    public long getPosition() {
        // This is -1 until an episode is prepared, and so is getDuration().
        return serviceRef.get().getPosition();
    }

    @Override
    public long getDuration() {
        return serviceRef.get().getDuration();
    }

    @Override
    public String getDataSource() {
        return serviceRef.get().getDataSource();
    }

    @Override
    public long getCurrentShowId() {
        // This is -1 until setNowPlaying has been called.
        return serviceRef.get().getCurrentShowId();
    }
    
}
