// Stand-in for the colour picker's R.dimen (the resources are in stubs/res).
package c.c.a;

public final class f_2 {
    public static final int default_slider_height = com.callerel.applock.R.dimen.default_slider_height;
}
