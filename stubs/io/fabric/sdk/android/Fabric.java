package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric, which no registry here serves: it takes the kits and starts nothing.
 */
public class Fabric {
    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}
