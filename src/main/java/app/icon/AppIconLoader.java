package app.icon;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import app.bitmap.request.e0;
import app.bitmap.request.u;
import app.bitmap.request.x;
import app.bitmap.request.z;

/**
 * Serves requests whose URI has the "app-icon" scheme by loading the installed app's icon for the
 * package named in the URI.
 */
public class AppIconLoader extends z {
    public PackageManager packageManager;

    public AppIconLoader(Context context) {
        this.packageManager = context.getPackageManager();
    }

    /**
     * The package name becomes the scheme-specific part, which the loader reads back when the
     * request runs.
     */
    public static Uri buildIconUri(String packageName) {
        return Uri.fromParts("app-icon", packageName, null);
    }

    @Override
    public boolean a(x data) {
        return "app-icon".equals(data.d.getScheme());
    }

    @Override
    public z.a_2 a(x data, int networkPolicy) {
        String packageName = data.d.getSchemeSpecificPart();

        Drawable drawable;
        try {
            drawable = this.packageManager.getApplicationIcon(packageName);
        }catch (PackageManager.NameNotFoundException e){
            // An unknown package yields null instead of an exception.
            return null;
        }

        Bitmap bitmap = null;

        try {
            // The cast works only for bitmap-backed icons; any other drawable falls through to the
            // catch.
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } catch (ClassCastException localClassCastException) {
            // the icon is not a BitmapDrawable, so render it into a bitmap
            bitmap = b.a0.x.a(this.packageManager, packageName);
        }

        e0.a(bitmap, "bitmap == null");
        return new z.a_2(bitmap, null, u.d_2.DISK, 0);
    }
}
