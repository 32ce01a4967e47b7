/*
 * When the guide video finishes, this swaps the button to a replay icon and marks both the video
 * and the enroll guide as completed. It then stops playback and moves the model to the final guide
 * step, which is done last.
 */
package sensory;

import android.media.MediaPlayer;

import com.veldenia.tsapplock.R;
import com.veldenia.tsapplock.managers.WizardFlowManager;
import com.veldenia.tsapplock.model.GetReadyFragmentModel;

public final class ReplayCompletionListener implements MediaPlayer.OnCompletionListener {
   private final GetReadyFragmentModel model;

   public final void onCompletion(MediaPlayer player) {
      GetReadyFragmentModel model = this.model;
      model.playerHost.fab.setImageResource(R.drawable.ic_replay);
      model.videoCompleted = true;
      model.wizardFlowManager.enrollGuideStatus = WizardFlowManager.ViewEnrollGuideStatus.COMPLETED;
      model.playerHost.videoView.stopPlayback();
      model.showGuideStep(GetReadyFragmentModel.GuideStep.FINAL);
   }

   public ReplayCompletionListener(GetReadyFragmentModel model) {
      this.model = model;
   }
}
