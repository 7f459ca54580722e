/*
 * Stand-in for the Play services connection result.
 */
package com.google.android.gms.common;

/**
 * Carries only an error code, with no resolution.
 */
public final class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SIGN_IN_REQUIRED = 4;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
