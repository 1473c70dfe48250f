// Stand-in for the databinding library's R.id: the view tag key under which a root view keeps its binding.
package b.l.g;

public final class a_2 {
    public static final int dataBinding = com.callerel.applock.R.id.dataBinding;
}
