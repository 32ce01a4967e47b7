/*
 * View model for the get-ready guide page: it switches between a start screen, a video player and
 * a final screen held by a binding, and drives play, pause and seeking of the guide video. Guide
 * progress is recorded on the shared WizardFlowManager. playerHost must be set before any method
 * except showVideoError runs, since each of them reads views from it.
 */
package com.veldenia.tsapplock.model;

import android.view.View;

import com.veldenia.tsapplock.R;
import com.veldenia.tsapplock.managers.WizardFlowManager;

import javax.inject.Inject;

import com.squareup.otto.Bus;
import sensory.GetReadyBinding;
import sensory.ViewUtils2;

public class GetReadyFragmentModel {
    @Inject
    public GetReadyFragmentModel(WizardFlowManager wizardFlowManager, Bus bus) {
        this.wizardFlowManager = wizardFlowManager;
        this.bus = bus;
    }

    public final WizardFlowManager wizardFlowManager;

    public final Bus bus;

    public GetReadyBinding playerHost;

    /**
     * When true, the next toggleVideoPlayback first moves to the VIDEO step and starts playback.
     * It is cleared before that call because showGuideStep(VIDEO) calls toggleVideoPlayback again.
     */
    public boolean autoPlay;

    /**
     * Set when the guide video has played to its end.
     */
    public boolean videoCompleted;

    public final void stopVideo() {
        // The button is reset to the play icon only if playback was running.
        if (playerHost.videoView.isPlaying()) {
            playerHost.videoView.stopPlayback();
            playerHost.fab.setImageResource(R.drawable.ic_play);
        }
    }

    public enum GuideStep {
        START,
        VIDEO,
        FINAL
    }

    /**
     * Shows exactly one of scrollView, videoView or videoFrame. The action button is hidden only
     * on START, and the title shows only on VIDEO. It marks the guide STARTED on every step,
     * unless the video already played to its end (COMPLETED).
     */
    public final void showGuideStep(GuideStep step) {
        View currentFrame = null;
        boolean buttonVisible = true, videoVisible = false;
        switch (step) {
            case START:
                currentFrame = playerHost.startContainer;
                buttonVisible = false;
                break;
            case VIDEO:
                videoVisible = true;
                currentFrame = playerHost.videoView;
                break;
            case FINAL:
                currentFrame = playerHost.finalScreenFrame;
                break;
        }
        ViewUtils2.setVisible(playerHost.startContainer, currentFrame == playerHost.startContainer);
        ViewUtils2.setVisible(playerHost.videoView, currentFrame == playerHost.videoView);
        // Entering VIDEO always toggles playback, which starts a stopped video or pauses a running
        // one.
        if (videoVisible) {
            toggleVideoPlayback();
        }
        ViewUtils2.setVisible(playerHost.playerNavigationBar, buttonVisible);
        ViewUtils2.setVisible(playerHost.finalScreenFrame, currentFrame == playerHost.finalScreenFrame);
        ViewUtils2.setVisible(playerHost.titleView, videoVisible);
        if (wizardFlowManager.enrollGuideStatus != WizardFlowManager.ViewEnrollGuideStatus.COMPLETED) {
            wizardFlowManager.enrollGuideStatus = WizardFlowManager.ViewEnrollGuideStatus.STARTED;
        }
    }

    /**
     * Always returns false after showing the movie error message.
     */
    public static final boolean showVideoError() {
        ViewUtils2.showMessage(R.string.discover_movie_error);
        return false;
    }

    /**
     * VideoView positions are in milliseconds, so each call moves 15 seconds, and only when the
     * player reports that seeking is possible in that direction.
     */
    public final void seekVideo(boolean forward) {
        if (forward) {
            if (playerHost.videoView.canSeekForward())
                playerHost.videoView.seekTo(playerHost.videoView.getCurrentPosition() + 15000);
        } else {
            if (playerHost.videoView.canSeekBackward())
                playerHost.videoView.seekTo(playerHost.videoView.getCurrentPosition() - 15000);
        }
    }

    public final void toggleVideoPlayback() {
        if (autoPlay) {
            autoPlay = false;
            showGuideStep(GetReadyFragmentModel.GuideStep.VIDEO);
            playerHost.videoView.start();
        }

        // The button shows the action the next tap will take: pause while playing, play while
        // stopped.
        if (!playerHost.videoView.isPlaying()) {
            playerHost.fab.setImageResource(R.drawable.ic_pause);
            playerHost.videoView.start();
        } else {
            playerHost.fab.setImageResource(R.drawable.ic_play);
            playerHost.videoView.pause();
        }
    }
}
