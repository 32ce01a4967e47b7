/*
 * A whole-array byte store that can travel in a Parcel.
 */
package sensory;

import android.os.Parcelable;

public interface MediaStore extends Parcelable {
    byte[] getBytes();

    void setBytes(byte[] bytes);

    @Override
    String toString();
}
