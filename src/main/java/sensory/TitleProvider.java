/*
 * Supplies a string resource id that BaseFragment.onResume turns into the MainActivity title.
 */
package sensory;

public interface TitleProvider {

    int getTitleResId();

}
