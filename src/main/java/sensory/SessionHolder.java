/*
 * Keeps a session's exit reason, config, output file and recognizer together so they can cross a
 * Parcel. The recognizer itself is not written: writeToParcel stores the id that ParcelRegistry
 * gives it, and the Parcel constructor looks that id up again, reading the fields in the same
 * order they were written.
 */
package sensory;

import android.os.Parcel;
import android.os.Parcelable;

import com.veldenia.smma.session.ExitReason;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A holder object  for the recognition listener to persist core components across context/activity
 * changes.
 */
@SuppressWarnings("WeakerAccess")
public abstract class SessionHolder<T extends MultiRecognizer, P extends BaseSessionConfig<T>>
        implements Parcelable {
    public static final String KEY = "adv";
    Logger logger = LoggerFactory.getLogger(getClass());
    public T session;
    public P config;
    public File outputFile;
    /**
      * The reason for session termination.
      */
    public ExitReason exitReason = ExitReason.None;

    protected SessionHolder(Parcel parcel) {
        final ClassLoader loader = getClass().getClassLoader();
        exitReason = (ExitReason) parcel.readSerializable();
        config = parcel.readParcelable(loader);
        String path = parcel.readString();
        // A null output file travels as a null string and comes back as null.
        outputFile = path == null ? null : new File(path);
        String sessionId = parcel.readString();
        // A null id, written when there is no session, restores a null session without consulting
        // the registry.
        session = sessionId != null ? (T) ParcelRegistry.getInstance().get(sessionId) : null;
    }

    public SessionHolder(P config) {
        this.config = config;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(exitReason);
        dest.writeParcelable(config, flags);
        dest.writeString(outputFile == null ? null : outputFile.toString());
        dest.writeString(session == null ? null : ParcelRegistry.getInstance().idOf(session));
    }
}
