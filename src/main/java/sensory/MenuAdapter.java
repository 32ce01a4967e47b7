/*
 * Backs a menu list of eight fixed options built in the constructor. They are two tabs of
 * AppListMyLockManageFragment, an option built with no arguments, fragment entries for the
 * enrollment library, advanced settings, about and help, and a rate-app action. Each option's
 * priority chooses between two row layouts in getView. The enrollment entry overrides
 * getBadgeCount to read the injected provider, and onBadgeEvent clears a stored preference,
 * refreshes the notification and redraws the rows.
 */
package sensory;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.byoutline.secretsauce.views.CheckableCustomFontTextView;
import com.veldenia.tsapplock.R;
import com.veldenia.tsapplock.VVApplication;
import com.veldenia.tsapplock.events.BadgeCountChangedEvent;
import com.veldenia.tsapplock.ui.adapter.MenuOptionAppLock;
import com.veldenia.tsapplock.ui.fragments.AboutFragment;
import com.veldenia.tsapplock.ui.fragments.AdvancedSettingsFragment;
import com.veldenia.tsapplock.ui.fragments.AppListMyLockManageFragment;
import com.veldenia.tsapplock.ui.fragments.EnrollmentLibraryFragment;
import com.veldenia.tsapplock.ui.fragments.HelpFragment;
import com.veldenia.vvlock.preference.Pref;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;
import javax.inject.Provider;

public final class MenuAdapter extends ArrayAdapter<MenuOption>
{
    @Inject
    SharedPreferences sharedPreferences;
    /**
     * Held as a provider rather than a value, so each getBadgeCount call reads the current count.
     */
    @Inject
    Provider<Integer> badgeCountProvider;
    private final LayoutInflater inflater;
    
    public MenuAdapter(final Context context) {
        super(context, android.R.layout.simple_list_item_1);
        this.inflater = LayoutInflater.from(this.getContext());
        // Fills the injected fields before any row is drawn; the enrollment option's badge
        // override reads badgeCountProvider when getView runs.
        VVApplication.component.injectMenuAdapter(this);
        this.add(createFragmentOption(context, R.string.title_applications, R.drawable.applications_ico_selector, 0));
        this.add(createFragmentOption(context, R.string.title_my_lock, R.drawable.my_lock_ico_selector, 1));
        this.add(new MenuOptionAppLock());
        this.add(new MenuOptionAppLock(context.getString(R.string.title_enrlomment_lib), EnrollmentLibraryFragment.class, R.drawable.enroll_ico_selector) {
            @Override
            public final int getBadgeCount() {
                return MenuAdapter.this.badgeCountProvider.get();
            }
        });
        this.add(new MenuOptionAppLock(context.getString(R.string.title_advanced_settings), AdvancedSettingsFragment.class, R.drawable.advanced_settings_ico_selector));
        this.add(new MenuOptionAppLock(context.getString(R.string.title_about), AboutFragment.class, R.drawable.about_ico_selector));
        this.add(new MenuOptionAppLock(context.getString(R.string.title_help), HelpFragment.class, R.drawable.help_ico_selector));
        this.add(new MenuOptionAppLock(context.getString(R.string.title_rate_applock), com.veldenia.tsapplock.ui.adapter.MenuOptionAppLock.CustomAction.RATE_APP, (byte)0));
    }
    
    @Override
    public final MenuOption getItem(final int n) {
        return getMenuOption(n);
    }
    
    /**
     * Stores the tab index in a Bundle under "tab_index_arg" and builds an
     * AppListMyLockManageFragment option with the given title and icon.
     */
    private static MenuOptionAppLock createFragmentOption(final Context context, final int titleRes, final int iconRes, final int tabIndex) {
        final Bundle bundle = new Bundle();
        bundle.putInt("tab_index_arg", tabIndex);
        return new MenuOptionAppLock(context.getString(titleRes), AppListMyLockManageFragment.class, iconRes, bundle);
    }
    
    /**
     * Casts the item to MenuOptionAppLock; every option added in the constructor is one, so the
     * cast holds.
     */
    private MenuOptionAppLock getMenuOption(final int n) {
        return (MenuOptionAppLock)super.getItem(n);
    }
    
    /**
     * ListView recycles only views of the same type, so every option's priority, used as the type,
     * must be 0 or 1.
     */
    public final int getViewTypeCount() {
        return 2;
    }
    
    public final int getItemViewType(final int n) {
        return getMenuOption(n).priority;
    }
    
    public final android.view.View getView(final int n, android.view.View view, final ViewGroup viewGroup) {
        switch (this.getItemViewType(n)) {
            case 0: {
                android.view.View view2;
                MenuViewHolder menuViewHolder;
                // A new row stores its holder as the tag, so a recycled row of the same type gives
                // the holder back without view lookups.
                if (view == null) {
                    view2 = this.inflater.inflate(R.layout.menu_list_item, viewGroup, false);
                    menuViewHolder = new MenuViewHolder(view2, 0);
                    view2.setTag(menuViewHolder);
                }
                else {
                    menuViewHolder = (MenuViewHolder)view.getTag();
                    view2 = view;
                }
                final MenuOptionAppLock menuOption2 = this.getMenuOption(n);
                menuViewHolder.titleView.setText(menuOption2.toString());
                menuViewHolder.iconView.setImageResource(menuOption2.iconRes);
                // The counter shows only for a positive badge count and is hidden otherwise, so a
                // recycled row keeps no old number. For the enrollment entry each getBadgeCount
                // call queries the provider, so the count is read twice here.
                if (menuOption2.getBadgeCount() > 0) {
                    ViewUtils.setVisible(menuViewHolder.counterView, true);
                    menuViewHolder.counterView.setText(Integer.toString(menuOption2.getBadgeCount()));
                    return view2;
                }
                ViewUtils.setVisible(menuViewHolder.counterView, false);
                return view2;
            }
            case 1: {
                // Divider rows use their own layout and a holder with no view fields set.
                if (view == null) {
                    final android.view.View inflate = this.inflater.inflate(R.layout.menu_divider_list_item, viewGroup, false);
                    inflate.setTag(new MenuViewHolder(inflate, 1));
                    view = inflate;
                }
                else {
                    view.getTag();
                }
                this.getMenuOption(n);
                return view;
            }
            default: {
                return view;
            }
        }
    }
    
    /**
     * Otto calls this when a BadgeCountChangedEvent is posted on a bus the adapter is registered
     * with. It removes the stored ENROLLMENT_FACE_ADAPTED_COUNT entry and reshows the notification
     * only while the task watcher runs. It then redraws the rows so the badge re-reads its
     * provider.
     */
    @Subscribe
    public final void onBadgeEvent(final BadgeCountChangedEvent badgeCountChangedEvent) {
        this.sharedPreferences.edit().remove(Pref.ENROLLMENT_FACE_ADAPTED_COUNT.getValue()).apply();
        if (GlobalProtectionController.isTaskWatcherRunning(this.getContext())) {
            NotificationHelper.showNotification(this.getContext(), false);
        }
        this.notifyDataSetChanged();
    }
    
    /**
     * Caches row views for type 0; for any other type all fields stay null. The counter view is
     * cast to CheckableCustomFontTextView but stored as a TextView.
     */
    public static final class MenuViewHolder
    {
        public ImageView iconView;
        public CheckableCustomFontTextView titleView;
        public TextView counterView;
        public View rootView;
        
        public MenuViewHolder(final View rootView, final int n) {
            if (n == 0) {
                this.iconView = (ImageView)rootView.findViewById(R.id.menu_item_ico_iv);
                this.titleView = (CheckableCustomFontTextView)rootView.findViewById(R.id.menu_item_name_tv);
                this.counterView = (CheckableCustomFontTextView)rootView.findViewById(R.id.menu_item_counter_tv);
                this.rootView = rootView;
            }
        }
    }
}
