/*
 * Turns an installed app's package name into its icon bitmap: buildIconUri wraps the name in an
 * app-icon URI, a(Request) accepts only that scheme, and a(Request, int) reads the name back and
 * fetches the icon from the PackageManager captured in the constructor.
 */
package app.icon;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.core.util.Preconditions;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import c.h.a.z;

import app.support.Utils;

public class AppIconLoader extends z {
    public PackageManager packageManager;

    public AppIconLoader(Context context) {
        this.packageManager = context.getPackageManager();
    }

    public static Uri buildIconUri(String packageName) {
        return Uri.fromParts("app-icon", packageName, null);
    }

    @Override
    public boolean a(Request data) {
        return "app-icon".equals(data.uri.getScheme());
    }

    @Override
    public z.a_2 a(Request data, int networkPolicy) {
        // For app-icon:com.example.app this yields com.example.app, the name given to
        // buildIconUri.
        String packageName = data.uri.getSchemeSpecificPart();

        Drawable drawable;
        try {
            drawable = this.packageManager.getApplicationIcon(packageName);
        }catch (PackageManager.NameNotFoundException e){
            // An unknown package gives null instead of an exception.
            return null;
        }

        Bitmap bitmap = null;

        try {
            // Only BitmapDrawable icons are used directly; any other drawable goes through
            // Utils.iconBitmap.
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } catch (ClassCastException localClassCastException) {
            // the icon is not a BitmapDrawable, so render it into a bitmap
            bitmap = Utils.iconBitmap(this.packageManager, packageName);
        }

        // Throws if neither path produced a bitmap.
        Preconditions.checkNotNull(bitmap, "bitmap == null");
        return new z.a_2(bitmap, null, Picasso.LoadedFrom.DISK, 0);
    }
}
