/*
 * Stand-in for the Play services availability check: the services are always available here.
 */
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {
    public static int isGooglePlayServicesAvailable(Context context) {
        return l.a(context);
    }
}
