package com.rensalio.mediaplayer.podcast;

import java.lang.ref.WeakReference;

/**
 * Binder stub that forwards calls to the {@code PodcastPlaybackService} through a
 * weak reference.
 */
class PlaybackServiceProxy extends PodcastPlaybackServiceStub {

    /**
     * The reference is weak so the binder held by clients does not keep the service alive. Every
     * call dereferences it, and once the service has been collected, get() returns null and the
     * call throws NullPointerException.
     */
    WeakReference serviceRef;
    
    PlaybackServiceProxy(PodcastPlaybackService service) {
        serviceRef = new WeakReference(service);
    }

    @Override
    public long enqueueShow(long position) {
        // The argument is a position in milliseconds; SeekBarListener passes the seek target.
        return ((PodcastPlaybackService) serviceRef.get()).enqueueShow(position);
    }

    @Override
    public void setNowPlaying(long id, long subscriptionId) {
        ((PodcastPlaybackService) serviceRef.get()).setNowPlaying(id, subscriptionId);
    }

    @Override
    public void addPodcast(String url) {
        ((PodcastPlaybackService) serviceRef.get()).addPodcast(url);
    }

    @Override
    public void updatePodcast(String title, String subscriptionTitle) {
        ((PodcastPlaybackService) serviceRef.get()).updatePodcast(title, subscriptionTitle);
    }

    @Override
    public boolean isPlaying() {
        return ((PodcastPlaybackService) serviceRef.get()).isPlaying();
    }

    @Override
    public void play() {
        ((PodcastPlaybackService) serviceRef.get()).play();
    }

    @Override
    public void pause() {
        ((PodcastPlaybackService) serviceRef.get()).pause();
    }

    @Override
    public void stop() {
        ((PodcastPlaybackService) serviceRef.get()).stop();
    }

    @Override
    public long getPosition() {
        return ((PodcastPlaybackService) serviceRef.get()).getPosition();
    }

    @Override
    public long getDuration() {
        return ((PodcastPlaybackService) serviceRef.get()).getDuration();
    }

    @Override
    public String getCurrentShowTitle() {
        return ((PodcastPlaybackService) serviceRef.get()).getCurrentShowTitle();
    }

    @Override
    public long getCurrentShowId() {
        return ((PodcastPlaybackService) serviceRef.get()).getCurrentShowId();
    }
    
}
