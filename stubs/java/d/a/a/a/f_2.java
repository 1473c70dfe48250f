// Stand-in for Fabric, the crash-reporting start-up (Fabric.with(context, kits)): only logs.
package d.a.a.a;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

public class f_2 {
    public static void a(Context context, Crashlytics... kits) {
        Log.d("Fabric", "started with " + kits.length + " kit(s)");
    }
}
