package app.databinding;

import com.callerel.applock.R;

/**
 * Attribute arrays of CircleView, PinView and RoundIcon; the views read them by index in the
 * styleable's order.
 */
public final class CircleViewStyleables {
    public static final int[] CircleView = R.styleable.CircleView;
    public static final int[] PinView = R.styleable.PinView;
    public static final int[] RoundIcon = R.styleable.RoundIcon;
}
