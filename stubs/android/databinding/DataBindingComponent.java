// Stand-in for com.android.databinding:library 3.1.4 (not served): DataBindingComponent. The data-binding
// compiler generates it per app with getters for instance binding adapters; this app has none, so it is empty.
package android.databinding;

public interface DataBindingComponent {
}
