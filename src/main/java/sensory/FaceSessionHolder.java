/*
 * Face-session holder that Android recreates from a Parcel through CREATOR; SessionHolder does all
 * the field reading and writing.
 */
package sensory;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("WeakerAccess")
public final class FaceSessionHolder extends SessionHolder<MultiAuthenticator, AuthenticationRequest> {
    /**
     * Android needs a public static CREATOR on a Parcelable to rebuild it; createFromParcel passes
     * the Parcel to the SessionHolder constructor.
     */
    public static final Parcelable.Creator<FaceSessionHolder> CREATOR = new Parcelable.Creator<FaceSessionHolder>() {
        @Override
        public FaceSessionHolder createFromParcel(Parcel source) {
            return new FaceSessionHolder(source);
        }

        @Override
        public FaceSessionHolder[] newArray(int size) {
            return new FaceSessionHolder[size];
        }
    };

    // =========================
    // Constructor(s)
    // =========================

    public FaceSessionHolder(AuthenticationRequest config) {
        super(config);
    }

    protected FaceSessionHolder(Parcel parcel) {
        super(parcel);
    }
}
