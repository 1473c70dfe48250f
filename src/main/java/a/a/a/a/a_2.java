package a.a.a.a;

import android.content.res.Resources;
import android.database.Cursor;

import androidx.core.content.res.ResourcesCompat;
import androidx.room.util.CursorUtil;

/**
 * Static helpers that hand on to the libraries.
 */
public final class a_2 {

    public static int a(Cursor cursor, String name) {
        return CursorUtil.getColumnIndexOrThrow(cursor, name);
    }

    public static int a(Resources res, int id, Resources.Theme theme) {
        return ResourcesCompat.getColor(res, id, theme);
    }
}
