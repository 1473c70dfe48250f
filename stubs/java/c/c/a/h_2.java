// Stand-in for the colour picker's R.layout (the resources are in stubs/res).
package c.c.a;

public final class h_2 {
    public static final int picker_edit = com.callerel.applock.R.layout.picker_edit;
    public static final int color_preview = com.callerel.applock.R.layout.color_preview;
    public static final int color_selector = com.callerel.applock.R.layout.color_selector;
}
