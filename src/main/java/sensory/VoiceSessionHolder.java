/*
 * Enrollment-session holder that Android rebuilds from a Parcel through CREATOR; SessionHolder
 * does all the field reading and writing.
 */
package sensory;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class VoiceSessionHolder extends SessionHolder<MultiEnroller, EnrollmentRequest> {
    // Android needs this public static CREATOR to recreate the holder; createFromParcel passes the
    // Parcel to the SessionHolder constructor, and newArray sizes arrays.
    public static final Parcelable.Creator<VoiceSessionHolder> CREATOR = new Parcelable.Creator<VoiceSessionHolder>() {

        @Override
        public VoiceSessionHolder createFromParcel(Parcel source) {
            return new VoiceSessionHolder(source);
        }

        @Override
        public VoiceSessionHolder[] newArray(int size) {
            return new VoiceSessionHolder[size];
        }
    };

    // =========================
    // Constructor(s)
    // =========================

    public VoiceSessionHolder(EnrollmentRequest config) {
        super(config);
    }

    protected VoiceSessionHolder(Parcel parcel) {
        super(parcel);
    }
}
