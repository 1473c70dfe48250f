// Stand-in for the databinding library's R: the view tag key under which a root view keeps its binding.
package androidx.databinding.library;

public final class R {
    public static final class id {
        public static final int dataBinding = com.callerel.applock.R.id.dataBinding;
    }
}
