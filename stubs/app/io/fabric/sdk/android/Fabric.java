/*
 * Stand-in for Fabric, the crash-reporting host, which is not served here: with() starts nothing
 * and reports nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
