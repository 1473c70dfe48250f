// Stand-in for Fabric, the crash-reporting start-up (Fabric.with(context, kits)): only logs.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

public class Fabric {
    public static void with(Context context, Crashlytics... kits) {
        Log.d("Fabric", "started with " + kits.length + " kit(s)");
    }
}
