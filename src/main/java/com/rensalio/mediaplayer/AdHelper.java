package com.rensalio.mediaplayer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

/**
 * Puts a banner ad into a screen's layout and hands the screen's resume, pause and destroy on to
 * it. The banner stays hidden until AdLoadedAdapter reports it loaded.
 */
public class AdHelper {

    static AdView adView;

    /**
     * Adds a banner for the ad unit string adUnitId to the layout layoutId of the activity.
     */
    public static void loadBanner(Activity activity, int layoutId, int adUnitId) {
        ViewGroup layout = (ViewGroup) activity.findViewById(layoutId);
        adView = new AdView(activity);
        adView.setAdUnitId(activity.getString(adUnitId));
        adView.setVisibility(View.GONE);
        adView.setAdListener(new AdLoadedAdapter());
        layout.addView(adView);
        adView.loadAd();
    }

    public static void resume() {
        if (adView != null) {
            adView.resume();
        }
    }

    public static void pause() {
        if (adView != null) {
            adView.pause();
        }
    }

    public static void destroy() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }
}
