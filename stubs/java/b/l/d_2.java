// Stand-in for the databinding runtime's DataBindingComponent: no binding adapters are used here.
package b.l;

public interface d_2 {
}
