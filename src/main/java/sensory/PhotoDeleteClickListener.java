/*
 * Deletes one face-library photo. It finds the media at the holder's current adapter position,
 * removes its entry from the native enroller state, saves that state and deletes the file. It then
 * drops the row, queues a DELETE_IMAGE event and copies the enrollment store file to the
 * data-logging queue under one UTC timestamp. The dialog is dismissed afterwards either way.
 */
package sensory;

import android.content.DialogInterface;

import com.veldenia.datalogging.DataLoggingService;
import com.veldenia.smma.smmaJNI;
import com.veldenia.tsapplock.R;
import com.veldenia.tsapplock.ui.adapter.FaceLibAdapter;
import com.veldenia.vvlock.logging.VVEventType;
import com.veldenia.vvlock.model.UserMedia;

import java.io.File;

public final class PhotoDeleteClickListener implements DialogInterface.OnClickListener {
    private final FaceLibAdapter.FaceLibViewHolder viewHolder;

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        final FaceLibAdapter.FaceLibViewHolder viewHolder = this.viewHolder;
        final int adapterPosition = viewHolder.getAdapterPosition();
        final UserMedia media = viewHolder.adapter.getMedia(adapterPosition);
        try {
            final EnrollmentRequest request = AlternativeUnlockFactory.create(viewHolder.adapter.context);
            try {
                final MultiEnroller enroller = request.buildEnrollmentState();
                final File file = new File(media.path);
                // Example: a media path ending in photo1.jpg gives the entry
                // "default/images/photo1.jpg".
                final String enrollData = "default/images/" + file.getName();
                smmaJNI.MultiEnroller_deleteEnrollmentFile(enroller.nativePtr, enroller, 2, "default", enrollData);
                request.saveResults(viewHolder.adapter.context, enroller);
                FileUtils.delete(file);
            }
            catch (RuntimeException ex2) {
                viewHolder.adapter.logger.error("deletePhotoFile: {}", ex2.toString());
                // Nothing was deleted, so the row stays and no deletion is logged.
                throw ex2;
            }
            viewHolder.adapter.media.remove(adapterPosition);
            viewHolder.adapter.notifyItemRemoved(adapterPosition);
            final LoggedEvent analyticsEvent = new LoggedEvent(VVEventType.DELETE_IMAGE);
            analyticsEvent.addAttribute("imageDateTime", new File(media.path).getName());
            final String utcTimestamp = DataLoggingService.getUtcTimestamp();
            analyticsEvent.addAttribute("session", utcTimestamp);
            viewHolder.adapter.eventLogger.sendEvent(analyticsEvent);
            DataLoggingService.copyFileToQueue(viewHolder.adapter.context, "enrollments", ((FileMediaStore)request.getMediaStore()).getFile(), utcTimestamp);
        }
        catch (RuntimeException ex) {
            SpanTextFactory.showMessage(R.string.remove_last_images_msg);
        }
        dialogInterface.dismiss();
    }

    public PhotoDeleteClickListener(final FaceLibAdapter.FaceLibViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }
}
