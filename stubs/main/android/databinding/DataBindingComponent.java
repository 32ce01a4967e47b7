// Stand-in for android.databinding.DataBindingComponent, which the data-binding compiler generates
// for each app (and which no Maven registry serves). The app declares no binding adapters that
// need instance methods, so, as generated for such an app, it has no members.
package android.databinding;

/**
 * Holds the instance binding adapters of an app; passed to every generated binding.
 */
public interface DataBindingComponent {
}
