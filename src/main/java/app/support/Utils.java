package app.support;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.AppOpsManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.util.DisplayMetrics;

import app.model.KeyValue;

import com.callerel.applock.receivers.DeviceAdminReceiver;
import com.callerel.applock.room.RoomDb;

import java.util.HashMap;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The program's own static helpers: permissions, settings screens, network, email upload,
 * icons, colours and sizes.
 */
public final class Utils {

    /** Overlay permission (always held before API 23). */
    public static boolean canDrawOverlays(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /** Usage access granted (nothing to grant before API 21). */
    public static boolean hasUsageAccess(Context context) {
        // Returns before touching AppOpsManager, which the code only uses from API 21 on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return true;
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Only MODE_ALLOWED counts as access; MODE_DEFAULT, MODE_IGNORED and MODE_ERRORED all give
        // false.
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    /** This app is an active device admin. */
    public static boolean isDeviceAdminActive(Context context) {
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // A null DevicePolicyManager counts as not active instead of throwing.
        return dpm != null && dpm.isAdminActive(new ComponentName(context, DeviceAdminReceiver.class));
    }

    /** A network is connected. */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network gives false, and so does a network that exists
        // but is not yet connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Opens the overlay permission screen of this app. */
    public static void openOverlaySettings(Context context) {
        // Below API 23 nothing is started, matching canDrawOverlays, which treats the permission
        // as already held there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The package URI makes the screen open on this app's entry rather than on the list of
            // all apps.
            context.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName())));
        }
    }

    /** Opens the usage access screen. */
    public static void openUsageAccessSettings(Context context) {
        context.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
    }

    /** Uploads the recovery email to the mailer. */
    public static void uploadEmail(String email) {
        // The address goes as a form field named email in a POST body.
        FormBody body = new FormBody.Builder().add("email", email).build();
        // The host comes from the system property applock.mailer.host when it is set, else from
        // the built-in default, and the path is appended to either.
        Request request = new Request.Builder()
                .url(System.getProperty("applock.mailer.host", "https://www.mailer.example") + "/mailgun/applock_lite_email.php")
                .post(body).build();
        // enqueue returns at once; the call runs on OkHttp's dispatcher threads and its outcome
        // only reaches EmailUploadLogger, so the caller learns nothing of success here.
        new OkHttpClient().newCall(request).enqueue(new EmailUploadLogger());
    }

    /** The app's icon (any drawable, adaptive icons too) drawn into a bitmap; null when not installed. */
    public static Bitmap iconBitmap(PackageManager packageManager, String pkg) {
        Drawable icon;
        try {
            icon = packageManager.getApplicationIcon(pkg);
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown or uninstalled package returns null, so callers must check before
            // drawing.
            return null;
        }
        // Drawables without an intrinsic size report -1, and createBitmap rejects sizes below 1,
        // so each side is clamped to at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, icon.getIntrinsicWidth()),
                Math.max(1, icon.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds must cover the whole canvas, or draw would paint the drawable at its previous
        // bounds, which may be empty.
        icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        icon.draw(canvas);
        return bitmap;
    }

    /** A darker shade of the colour. */
    public static int darker(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Only the value channel drops by a fifth, e.g. V 1.0 becomes 0.8 while hue and saturation
        // stay, and the original alpha is passed back in.
        hsv[2] *= 0.8f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    /** Locked apps: package -> entry. */
    public static HashMap<String, KeyValue> lockedApps(RoomDb db) {
        HashMap<String, KeyValue> lockedApps = new HashMap<>();
        // Every row of the apps table counts as locked; the package string is both the map key and
        // the entry's value, so duplicate packages collapse into one entry.
        Cursor cursor = db.query("SELECT _package FROM apps", null);
        while (cursor.moveToNext()) {
            KeyValue app = new KeyValue();
            app.value = cursor.getString(0);
            lockedApps.put(app.value, app);
        }
        cursor.close();
        return lockedApps;
    }

    /** dp to pixels. */
    public static int dpToPx(int dp) {
        // Uses the system density, e.g. 10 dp at density 2.75 is 27.5, rounded to 28 pixels.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** Percent of the screen height to pixels. */
    public static int percentToPx(int percent, boolean isPortrait) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // Taking the longer and the shorter side makes the result independent of the current
        // rotation; isPortrait alone picks which side counts as the height.
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        // Multiplying before dividing keeps precision in integer math, e.g. a 1080x1920 display,
        // portrait, 50 percent gives 1920 * 50 / 100 = 960.
        return (isPortrait ? longSide : shortSide) * percent / 100;
    }

    /** Animates between two colours. */
    public static ValueAnimator colorAnimator(int fromColor, int toColor) {
        // ArgbEvaluator blends each channel separately, so the ints are treated as packed ARGB
        // colours rather than plain numbers.
        return ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
    }

    /** The picker's renderer for a wheel type (the plain picker draws no wheel). */
    public static c.c.a.k.c_2 wheelRenderer(c.c.a.c_2.c_3 wheelType) {
        return new c.c.a.k.c_2();
    }

    /** The colour as hex text, "#AARRGGBB" with alpha, else "#RRGGBB". */
    public static String hexColor(int color, boolean showAlpha) {
        // %X prints a negative int as its unsigned hex, so 0xFF336699 gives "#FF336699"; without
        // alpha the mask drops the top byte and gives "#336699".
        return showAlpha ? String.format("#%08X", color) : String.format("#%06X", color & 0xFFFFFF);
    }
}
