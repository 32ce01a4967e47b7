/*
 * Data binding for the navigation drawer layout: it shows an enable or disable label on a toggle
 * text view and routes clicks on it to a global protection controller. The setters and
 * onFieldChange record changes as bits in dirtyFlags and request a rebind. executeBindings then
 * snapshots and clears those bits and updates just the views whose inputs changed. Bit 0x1 tracks
 * the enabled field, 0x2 the controller and 0x4 a full first binding.
 */
package sensory;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Build;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.byoutline.secretsauce.views.CustomFontTextView;
import com.byoutline.shadow.ObservableField;
import com.veldenia.tsapplock.R;
import com.veldenia.tsapplock.service.TaskWatcherService;

public final class FragmentNavigationDrawerBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the menu list's id to slot 2 of the views array so mapBindings finds it by id rather
     * than by binding tag.
     */
    private static final SparseIntArray sViewsWithIds;
    private ObservableField<Boolean> appLockEnabled;
    private GlobalProtectionController appLockController;
    /**
     * Created on the first binding with a controller and then reused, with only its controller
     * reference swapped.
     */
    private AppLockClickListener clickHandler;
    private long dirtyFlags;
    public final CustomFontTextView toggleView;
    private final LinearLayout rootLayout;
    public final ListView menuItems;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.menu_items, 2);
    }

    public FragmentNavigationDrawerBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 tells the base class this binding observes one local field, registered in
        // setAppLockEnabled.
        super(bindingComponent, root, 1);
        this.dirtyFlags = -1L;

        // Slot 0 is the root, slot 1 the toggle found by its binding tag, slot 2 the list found by
        // id; clearing tags drops the binding markers from the tagged views.
        final Object[] views = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.toggleView = (CustomFontTextView)views[1];
        this.toggleView.setTag(null);
        this.rootLayout = (LinearLayout)views[0];
        this.rootLayout.setTag(null);
        this.menuItems = (ListView)views[2];
        this.setRootTag(root);
        synchronized (this) {
            // Replaces the -1 set above with only the full-binding bit 0x4, which both masks in
            // executeBindings include, so the first pass touches both views.
            this.dirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    public final void setAppLockEnabled(ObservableField<Boolean> appLockEnabled) {
        // Registers the field as local field 0, so changes inside the ObservableField come back
        // through onFieldChange(0, field, fieldId).
        this.updateRegistration(0, appLockEnabled);
        this.appLockEnabled = appLockEnabled;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(2);
        super.requestRebind();
    }

    public final void setAppLockController(GlobalProtectionController appLockController) {
        this.appLockController = appLockController;
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0: {
            return this.onAppLockEnabledChanged(fieldId);
        }
        default: {
            return false;
        }
        }
    }

    private boolean onAppLockEnabledChanged(int fieldId) {
        switch (fieldId) {
        // Only field id 0 marks the label dirty; any other id is reported as unhandled by
        // returning false.
        case 0: {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        default: {
            return false;
        }
        }
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        // Takes and clears the flags under the lock so a setter running during this pass sets
        // fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final ObservableField<Boolean> appLockEnabled = this.appLockEnabled;
        final GlobalProtectionController appLockController = this.appLockController;
        // 0x5 selects the enabled field or the full-binding bit; a first pass with flags 4 gives 4
        // & 5 = 4, so the label is computed.
        final long dirtyFlags2 = dirtyFlags & 0x5L;
        CharSequence s = null;
        if (dirtyFlags2 != 0L) {
            Boolean appLockEnabledGet;
            if (appLockEnabled != null) {
                appLockEnabledGet = appLockEnabled.get();
            }
            else {
                appLockEnabledGet = null;
            }
            final boolean safeUnbox;
            if (appLockEnabledGet == null) {
                safeUnbox = false;
            }
            else {
                safeUnbox = appLockEnabledGet;
            }
            long n;
            // The 0x10 and 0x8 bits only record which label branch was taken; neither mask below
            // includes them.
            if (dirtyFlags2 != 0L) {
                if (safeUnbox) {
                    dirtyFlags |= 0x10L;
                    n = dirtyFlags;
                }
                else {
                    dirtyFlags |= 0x8L;
                    n = dirtyFlags;
                }
            }
            else{ n = dirtyFlags;}
            // For example an enabled value of true shows disable_applock, while false, a null
            // value or a null field shows enable_applock.
            if (safeUnbox) {
                s = this.toggleView.getResources().getString(R.string.disable_applock);
                dirtyFlags = n;
            }
            else {
                s = this.toggleView.getResources().getString(R.string.enable_applock);
                dirtyFlags = n;
            }
        }
        // 0x6 selects the controller or the full-binding bit, so the listener is set on the first
        // pass and after setAppLockController.
        final long dirtyFlags3 = dirtyFlags & 0x6L;
        AppLockClickListener clickHandler = null;
        // With a null controller the listener stays null, and the call below clears any earlier
        // handler.
        if (dirtyFlags3 != 0L && appLockController != null) {
            if (this.clickHandler == null) {
                final AppLockClickListener appLockClickListener = new AppLockClickListener();
                this.clickHandler = appLockClickListener;
                clickHandler = appLockClickListener;
            }
            else {
                clickHandler = this.clickHandler;
            }
            clickHandler.controller = appLockController;
            if (appLockController == null) {
                clickHandler = null;
            }
        }
        if (dirtyFlags3 != 0L) {
            this.toggleView.setOnClickListener(clickHandler);
        }
        // Each unchanged-text check below returns from the method, so this text step has to stay
        // the last one in executeBindings.
        if ((dirtyFlags & 0x5L) != 0x0L) {
            // Only update the view when the new text really differs from the shown one.
            final TextView textView = this.toggleView;
            final CharSequence oldText = textView.getText();
            // Same object, or a null label over an empty shown text, counts as unchanged.
            if (s == oldText || (s == null && oldText.length() == 0)) {
                return;
            }
            // Spanned text compares with equals; plain text compares length, then each character,
            // so equal contents skip setText.
            if (s instanceof Spanned) {
                if (s.equals(oldText)) {
                    return;
                }
            }
            else {
                boolean changed = true;
                if ((s == null) == (oldText == null)) {
                    if (s == null) {
                        changed = false;
                    }
                    else {
                        final int length = s.length();
                        if (length == oldText.length()) {
                            changed = false;
                            for (int index = 0; index < length; index++) {
                                if (s.charAt(index) != oldText.charAt(index)) {
                                    changed = true;
                                    break;
                                }
                            }
                        }
                    }
                }
                if (!changed) {
                    return;
                }
            }
            textView.setText(s);
        }
    }

    /**
     * Accepts only a view whose tag is the layout's binding tag; any other tag throws a
     * RuntimeException naming it.
     */
    public static FragmentNavigationDrawerBinding bind(View inflate) {
        final DataBindingComponent bindingComponent = DataBindingUtil.getDefaultComponent();
        if (!"layout/fragment_navigation_drawer_0".equals(inflate.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + inflate.getTag());
        }
        return new FragmentNavigationDrawerBinding(bindingComponent, inflate);
    }

    /**
     * executeBindings attaches this listener only after assigning it a non-null controller.
     */
    public static final class AppLockClickListener implements View.OnClickListener
    {
        GlobalProtectionController controller;

        @Override
        public final void onClick(View view) {
            final GlobalProtectionController controller = this.controller;
            // The requested state is the opposite of the controller's current protectionEnabled
            // value.
            final boolean enable = !controller.protectionEnabled.get().booleanValue();
            final Context context = view.getContext();
            final boolean taskWatcherRunning = GlobalProtectionController.isTaskWatcherRunning(context);
            // Disabling with the watcher running turns protection off and stops it; disabling
            // without a running watcher only reaches the listener call at the end.
            if (taskWatcherRunning && !enable) {
                controller.setGlobalProtection(false);
                GlobalProtectionController.stopTaskWatcher(context);
            }
            else if (enable) {
                // A running watcher is stopped before protection is set and the service started
                // again.
                if (taskWatcherRunning) {
                    ViewUtils.log("stopping task watcher that was already running");
                    context.stopService(new Intent(context, TaskWatcherService.class));
                }
                controller.setGlobalProtection(true);
                final Intent intent = new Intent(context, TaskWatcherService.class);
                intent.putExtra("startReason", controller.getClass().getCanonicalName());
                // Above API 25 a background start must use startForegroundService; older versions
                // call startService.
                if (Build.VERSION.SDK_INT > 25) {
                    context.startForegroundService(intent);
                }
                else {
                    context.startService(intent);
                }
                Toast.makeText(context, context.getString(R.string.applock_running), 0).show();
            }
            // Reached on every click, whichever branch ran, with the requested state.
            controller.listener.onProtectionChanged(enable);
        }
    }
}
