/*
 * Stand-in for a Play services API or scope that a client asks for.
 */
package com.google.android.gms.common.api;

public final class Api {
    public final String name;

    public Api(String name) {
        this.name = name;
    }
}
