/*
 * Builds tables mapping a level from 0 to 3 to the FeedbackState for enrollment noise, light and
 * face checks. Every call returns a new HashMap, so changes to one map never reach the next. The
 * three tables share one shape. Levels 0 and 1 pass 0 instead of a string resource and use the ok
 * icon. Level 2 shows a message in the primary colour, and level 3 shows one in the error colour.
 */
package sensory;

import com.veldenia.vvutils.R;

import java.util.HashMap;
import java.util.Map;

public final class FeedbackMessageFactory {

    /**
     * These colour resource ids are read at each call, so changing them affects only maps built
     * afterwards.
     */
    int primaryColor = R.color.vvutils_primary;
    int errorColor = R.color.vvutils_error;

    public FeedbackMessageFactory() {
    }

    public final Map<Integer, FeedbackState> getEnrollMessages() {
        Map<Integer, FeedbackState> mapping = new HashMap<>();
        mapping.put(0, new FeedbackState(0, R.drawable.ok_ic, primaryColor, 2));
        mapping.put(3, new FeedbackState(R.string.noise_move_to_quiter, R.drawable.error_ic, errorColor, 1));
        mapping.put(2, new FeedbackState(R.string.noise_speak_louder, R.drawable.error_ic, primaryColor, 2));
        mapping.put(1, new FeedbackState(0, R.drawable.ok_ic, primaryColor, 3));
        return mapping;
    }

    public final Map<Integer, FeedbackState> getLightMessages() {
        Map<Integer, FeedbackState> mapping = new HashMap<>();
        mapping.put(0, new FeedbackState(0, R.drawable.ok_ic, primaryColor, 2));
        mapping.put(3, new FeedbackState(R.string.light_move_to_lit, R.drawable.error_ic, errorColor, 1));
        mapping.put(2, new FeedbackState(R.string.light_move_to_lit, R.drawable.error_ic, primaryColor, 2));
        mapping.put(1, new FeedbackState(0, R.drawable.ok_ic, primaryColor, 3));
        return mapping;
    }

    public final Map<Integer, FeedbackState> getFaceMessages() {
        Map<Integer, FeedbackState> mapping = new HashMap<>();
        mapping.put(0, new FeedbackState(0, R.drawable.ok_ic, primaryColor, 2));
        mapping.put(3, new FeedbackState(R.string.face_dont_see, R.drawable.error_ic, errorColor, 1));
        mapping.put(2, new FeedbackState(R.string.face_poor, R.drawable.error_ic, primaryColor, 2));
        mapping.put(1, new FeedbackState(0, R.drawable.ok_ic, primaryColor, 3));
        return mapping;
    }
}
