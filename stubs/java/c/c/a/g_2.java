// Stand-in for the colour picker's R.id (the resources are in stubs/res).
package c.c.a;

public final class g_2 {
    public static final int image_preview = com.callerel.applock.R.id.image_preview;
}
