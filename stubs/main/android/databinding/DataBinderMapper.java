// Stand-in for android.databinding.DataBinderMapper, the class that the data-binding compiler
// generates for each app (not served by any registry). It maps the app's binding layouts to the
// binding classes in package sensory, as the generated mapper does; written from those classes
// (their layout names, root tags and constructors).
package android.databinding;

import android.view.View;

import com.veldenia.tsapplock.R;

import sensory.AdvancedSettingsBinding;
import sensory.ChoosePhraseBinding;
import sensory.FaceVisibilityBinding;
import sensory.FragmentNavigationDrawerBinding;
import sensory.GetReadyBinding;
import sensory.PagerBinding;
import sensory.PhraseItemBinding;
import sensory.SnappyRecyclerBinding;
import sensory.SuccessfulDialogBinding;

class DataBinderMapper {

    public DataBinderMapper() {
    }

    /**
     * Creates the binding for {@code layoutId} over its inflated root. The root must carry the tag
     * the layout's root gets from the data-binding compiler ({@code layout/<name>_0}).
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.fragment_advanced_settings) {
            checkTag(view, "layout/fragment_advanced_settings_0");
            return new AdvancedSettingsBinding(bindingComponent, view);
        } else if (layoutId == R.layout.fragment_choose_phrase) {
            checkTag(view, "layout/fragment_choose_phrase_0");
            return new ChoosePhraseBinding(bindingComponent, view);
        } else if (layoutId == R.layout.fragment_get_ready) {
            checkTag(view, "layout/fragment_get_ready_0");
            return new GetReadyBinding(bindingComponent, view);
        } else if (layoutId == R.layout.fragment_navigation_drawer) {
            checkTag(view, "layout/fragment_navigation_drawer_0");
            return new FragmentNavigationDrawerBinding(bindingComponent, view);
        } else if (layoutId == R.layout.successful_dialog_content) {
            checkTag(view, "layout/successful_dialog_content_0");
            return new SuccessfulDialogBinding(bindingComponent, view);
        } else if (layoutId == R.layout.protection_time_preference) {
            checkTag(view, "layout/protection_time_preference_0");
            return new SnappyRecyclerBinding(bindingComponent, view);
        } else if (layoutId == R.layout.face_visibility_preference) {
            checkTag(view, "layout/face_visibility_preference_0");
            return new FaceVisibilityBinding(bindingComponent, view);
        } else if (layoutId == R.layout.choose_phrase_item) {
            checkTag(view, "layout/choose_phrase_item_0");
            return new PhraseItemBinding(bindingComponent, view);
        } else if (layoutId == R.layout.bottom_bar) {
            // bottom_bar is a merge layout: its binding takes all of its roots
            return new PagerBinding(bindingComponent, new View[] {view});
        }
        return null;
    }

    /** Same for a merge layout inflated into several roots. */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        if (layoutId == R.layout.bottom_bar) {
            return new PagerBinding(bindingComponent, views);
        }
        return null;
    }

    private static void checkTag(View view, String expected) {
        if (!expected.equals(view.getTag())) {
            throw new IllegalArgumentException("The tag for " + expected.substring(7, expected.length() - 2)
                    + " is invalid. Received: " + view.getTag());
        }
    }
}
