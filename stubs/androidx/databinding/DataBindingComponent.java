// Stand-in for androidx.databinding.DataBindingComponent (the data-binding runtime, not served from
// Maven Central). The app declares no binding adapters, so the component carries no members.
package androidx.databinding;

public interface DataBindingComponent {
}
