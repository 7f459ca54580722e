/*
 * Stand-in for the Google Analytics hit builders (Play services) under the library's own short
 * names: c.c_2 builds a screen view.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public final class c {
    public static class c_2 extends HitBuilders.ScreenViewBuilder {
        /** Builds the hit. */
        public Map<String, String> a() {
            return build();
        }
    }
}
