package app.lock.overlay;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.palette.graphics.Palette;

import app.support.Utils;

import com.crashlytics.android.Crashlytics;

import java.util.HashMap;

/**
 * Caches the dominant icon colors of packages so the layout can be redrawn cheaply.
 */

public class AppIconCache {
    public PackageManager packageManager;
    /**
     * Keyed by package name. The map is emptied once it holds more than 100 entries, so after 101
     * entries the next store leaves just 1.
     */
    public HashMap<String, AdDimensions> iconCache = new HashMap<>();

    public static AppIconCache instance;

    public AppIconCache(Context context) {
        packageManager = context.getPackageManager();
    }

    /**
     * Returns the dominant color of the given package icon, together with a color derived from it.
     *
     * @param pkg: The string representation of the package to be looked up.
     * @return The colors of the package icon.
     */
    public AdDimensions loadAppIcon(String pkg) {
        AdDimensions color = iconCache.get(pkg);
        if (color != null) {
            return color;
        }
        if (iconCache.size() > 100) {
            iconCache.clear();
        }
        // Stays 0 when the icon cannot be read or no swatch is found. That result is still cached,
        // so the package is not looked up again until the cache is emptied.
        int colorValue = 0;
        try {
            Drawable icon = packageManager.getApplicationIcon(pkg);
            Bitmap bitmap = null;
            // Drawables that are not BitmapDrawable throw here. From API 26, Utils.iconBitmap is tried instead;
            // below that the bitmap stays null.
            try {
                bitmap = ((BitmapDrawable) icon).getBitmap();
            } catch (ClassCastException e) {
                // Try if it's an adaptive icon!
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    bitmap = Utils.iconBitmap(packageManager, pkg);
                }
            }
            if (bitmap == null) {
                Crashlytics.logException(new Exception("Bitmap is still null!"));
            } else {
                Palette.Swatch swatch = Palette.from(bitmap).generate().getDominantSwatch();
                if (swatch != null) {
                    colorValue = swatch.getRgb();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdDimensions dimensions = new AdDimensions(colorValue, Utils.darker(colorValue));
        iconCache.put(pkg, dimensions);
        return dimensions;
    }

}
