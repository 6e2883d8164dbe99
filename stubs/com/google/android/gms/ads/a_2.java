// Stand-in for Google Mobile Ads' ad listener under its obfuscated name: a() is called when the
// banner has loaded.
package com.google.android.gms.ads;

public abstract class a_2 {

    public void a() {
    }
}
