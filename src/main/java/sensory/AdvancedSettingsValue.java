/*
 * Value class behind AdvancedSettings.create. It stores the three fields, rejects a null
 * faceVisibility at construction, and defines equality, hashing and a readable string over all
 * three.
 */
package sensory;

import com.veldenia.tsapplock.model.FaceVisibility;

final class AdvancedSettingsValue extends AdvancedSettings {
  private final FaceVisibility faceVisibility;

  private final boolean isUploadImagesAndAudio;

  private final boolean isLivenessDetectionActive;

  AdvancedSettingsValue(
      FaceVisibility faceVisibility,
      boolean isUploadImagesAndAudio,
      boolean isLivenessDetectionActive) {
    // Rejecting null here lets equals and hashCode call faceVisibility methods without null
    // checks.
    if (faceVisibility == null) {
      throw new NullPointerException("Null faceVisibility");
    }
    this.faceVisibility = faceVisibility;
    this.isUploadImagesAndAudio = isUploadImagesAndAudio;
    this.isLivenessDetectionActive = isLivenessDetectionActive;
  }

  @Override
  public final FaceVisibility faceVisibility() {
    return faceVisibility;
  }

  @Override
  public final boolean isUploadImagesAndAudio() {
    return isUploadImagesAndAudio;
  }

  @Override
  public final boolean isLivenessDetectionActive() {
    return isLivenessDetectionActive;
  }

  @Override
  public final String toString() {
    // Prints under the label AdvancedSettingsPrefs rather than the class name.
    return "AdvancedSettingsPrefs{"
        + "faceVisibility=" + faceVisibility + ", "
        + "uploadImagesAndAudio=" + isUploadImagesAndAudio + ", "
        + "livenessDetectionActive=" + isLivenessDetectionActive
        + "}";
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares against any AdvancedSettings through its accessors, so another subclass with equal
    // fields counts as equal.
    if (o instanceof AdvancedSettings) {
      AdvancedSettings that = (AdvancedSettings) o;
      return (this.faceVisibility.equals(that.faceVisibility()))
           && (this.isUploadImagesAndAudio == that.isUploadImagesAndAudio())
           && (this.isLivenessDetectionActive == that.isLivenessDetectionActive());
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Multiplies by the prime 1000003 and XORs in each field in turn. Booleans use
    // Boolean.hashCode's 1231 for true and 1237 for false. The same three fields drive equals, so
    // equal objects get equal hashes.
    int h = 1;
    h *= 1000003;
    h ^= faceVisibility.hashCode();
    h *= 1000003;
    h ^= isUploadImagesAndAudio ? 1231 : 1237;
    h *= 1000003;
    h ^= isLivenessDetectionActive ? 1231 : 1237;
    return h;
  }

}
