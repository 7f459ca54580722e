/*
 * Stand-in for the Google Mobile Ads listener (Play services), as the app names its members.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    /** An ad was loaded. */
    public void a() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    /** The ad was clicked. */
    public void b() {
    }

    /** The user left the app through the ad. */
    public void c() {
    }

    /** The ad opened. */
    public void d() {
    }

    /** The ad closed. */
    public void e() {
    }
}
