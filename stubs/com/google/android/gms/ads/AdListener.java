// Stand-in for Google Mobile Ads' ad listener: onAdLoaded() is called when the banner has loaded.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
