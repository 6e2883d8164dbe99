package com.rensalio.mediaplayer;

import android.view.View;

/**
 * Makes the ad view visible when the ad has loaded.
 */
final class AdLoadedAdapter extends com.google.android.gms.ads.AdListener {

    @Override
    public void onAdLoaded() {
        AdHelper.adView.setVisibility(View.VISIBLE);
        super.onAdLoaded();
    }

}
