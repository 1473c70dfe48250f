package app.ui.lockview;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.callerel.applock.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * Shows a long snackbar on the given view; ERROR_STYLE gives it a red background.
 */
public class SnackbarHelper {
    public static final int defaultStyle = 0;
    public static final int ERROR_STYLE = 1;

    public static void show(View view, String text, int style) {
        Snackbar snackbar = Snackbar.make(view, text, Snackbar.LENGTH_LONG);
        // Only the background changes; the text colour stays at the snackbar's default.
        if (style == ERROR_STYLE)
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.colorRed));
        snackbar.show();
    }
}
