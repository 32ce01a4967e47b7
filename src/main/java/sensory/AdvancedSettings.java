/*
 * Immutable snapshot of three advanced settings: face visibility, the upload flag and the liveness
 * flag. create builds an AdvancedSettingsValue, which rejects a null faceVisibility.
 */
package sensory;

import com.veldenia.tsapplock.model.FaceVisibility;

public abstract class AdvancedSettings {
    public static AdvancedSettings create(
            FaceVisibility faceVisibility,
            boolean isUploadImagesAndAudio,
            boolean isLivenessDetectionActive) {
        return new AdvancedSettingsValue(faceVisibility, isUploadImagesAndAudio, isLivenessDetectionActive);
    }

    public abstract FaceVisibility faceVisibility();

    public abstract boolean isUploadImagesAndAudio();

    public abstract boolean isLivenessDetectionActive();
}
