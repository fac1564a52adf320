package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric (crash reporting, not served): starts nothing and sends nothing.
 */
public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
