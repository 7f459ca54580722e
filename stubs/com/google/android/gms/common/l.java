/*
 * Stand-in for the Play services availability check, under the library's own short name: the
 * services are always available here.
 */
package com.google.android.gms.common;

import android.content.Context;

public final class l {
    /** Whether Play services are available. */
    public static int a(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
