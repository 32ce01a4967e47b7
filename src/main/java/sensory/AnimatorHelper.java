/*
 * Pads an AnimatorSet so that, when its children play together, the set runs at least as long as
 * the latest-ending child.
 */
package sensory;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.support.annotation.RestrictTo;

import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class AnimatorHelper {
	// Adds an empty animator lasting as long as the longest child, then plays all together.
	public static void playTogetherWithDelay(AnimatorSet animatorSet, List<Animator> list) {
		int size  = list.size();
		int index = 0;
		long totalDuration = 0;
		while (index < size) {
			Animator animator = list.get(index);
			// The end time includes the start delay, so a delay of 100 ms plus a duration of 300
			// ms ends at 400 ms; an empty list leaves 0.
			totalDuration = Math.max(totalDuration, animator.getStartDelay() + animator.getDuration());
			index++;
		}
		ValueAnimator spacer = ValueAnimator.ofInt(0, 0);
		spacer.setDuration(totalDuration);
		// This changes the caller's list, so that list must support add.
		list.add(0, spacer);
		animatorSet.playTogether(list);
	}
}
