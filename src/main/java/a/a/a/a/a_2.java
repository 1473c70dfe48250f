/*
 * Looks up a named column's index in a cursor, throwing when the column is absent.
 */
package a.a.a.a;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

/**
 * Static helpers that hand on to the libraries.
 */
public final class a_2 {

    public static int a(Cursor cursor, String name) {
        return CursorUtil.getColumnIndexOrThrow(cursor, name);
    }
}
