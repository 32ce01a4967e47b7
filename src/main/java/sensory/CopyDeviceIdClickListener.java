/*
 * Click handler that copies a device ID shown in a legal-notices header. It highlights the full ID
 * in its EditText, puts it on the clipboard as plain text labelled "DeviceID", then shows a long
 * toast.
 */
package sensory;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.veldenia.tsapplock.R;
import com.veldenia.tsapplock.ui.adapter.LegalNoticesAdapter;

public final class CopyDeviceIdClickListener implements View.OnClickListener {
    private final LegalNoticesAdapter.HeaderViewHolder viewHolder;
    private final EditText deviceIdView;
    private final String deviceId;

    public CopyDeviceIdClickListener(final LegalNoticesAdapter.HeaderViewHolder viewHolder, final EditText deviceIdView, final String deviceId) {
        this.viewHolder = viewHolder;
        this.deviceIdView = deviceIdView;
        this.deviceId = deviceId;
    }

    @Override
    public final void onClick(final View view) {
        final LegalNoticesAdapter.HeaderViewHolder viewHolder = this.viewHolder;
        final EditText deviceIdView = this.deviceIdView;
        final String deviceId = this.deviceId;
        deviceIdView.setSelection(0, deviceId.length());
        ((ClipboardManager)viewHolder.adapter.context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("DeviceID", deviceId));
        // The toast, like the clipboard service above, uses the context held by the view holder's
        // adapter, not the clicked view's context.
        Toast.makeText(viewHolder.adapter.context, R.string.dev_id_copied_to_clipboard, Toast.LENGTH_LONG).show();
    }
}
