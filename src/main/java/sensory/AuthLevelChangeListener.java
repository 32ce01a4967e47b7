package sensory;

import android.widget.RadioGroup;

import com.veldenia.tsapplock.R;
import com.veldenia.tsapplock.ui.adapter.ApplicationAdapter;
import com.veldenia.vvlock.model.AuthLevel;

/**
 * Changes the auth level based on the radio button checked.
 */
public final class AuthLevelChangeListener implements RadioGroup.OnCheckedChangeListener {
    private final ApplicationAdapter adapter;
    private final AppLockEntry app;
    private final int position;

    public AuthLevelChangeListener(ApplicationAdapter adapter, AppLockEntry app, int position) {
        this.adapter = adapter;
        this.app = app;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // Called when checked radio button changes
        // A radio id not listed below keeps AuthLevel.getDefault().
        AuthLevel authLevel = AuthLevel.getDefault();
        // Unlocked maps to NONE, convenience to LOW, truly secure to MEDIUM.
        switch (id) {
            case R.id.app_list_item_unlocked_rbt:
                authLevel = AuthLevel.NONE;
                break;
            case R.id.app_list_item_convenience_rbt:
                authLevel = AuthLevel.LOW;
                break;
            case R.id.app_list_item_truly_secure_rbt:
                authLevel = AuthLevel.MEDIUM;
                break;
            default:
                break;
        }
        // The level is stored first, then the row at the position captured at construction is
        // redrawn.
        adapter.appStore.setAuthLevel(app, authLevel);
        adapter.notifyItemChanged(position);
    }
}
