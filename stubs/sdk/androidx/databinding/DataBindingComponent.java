// Stand-in for the androidx data binding runtime (not served): the component that binding adapters come from.
package androidx.databinding;

public interface DataBindingComponent {
}
