// The data binding compiler generates this class into every app that uses data binding; this
// build has no such compiler, so it is written here as it would be generated (no binding adapters).
package android.databinding;

public interface DataBindingComponent {
}
