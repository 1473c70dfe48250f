// Stand-in for the databinding runtime's DataBindingComponent: no binding adapters are used here.
package androidx.databinding;

public interface DataBindingComponent {
}
