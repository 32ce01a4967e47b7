/*
 * Plays a video on the Discover screen, with a floating button that toggles between play and
 * pause. Video setup is handed to DiscoverVideoInitializer, posted 300 ms after the view is
 * created. videoView is public, and the static showMovieError shows an error message. Pausing the
 * fragment stops any running playback and resets the icon to play.
 */
package com.veldenia.tsapplock.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldenia.tsapplock.R;

import sensory.BaseFragment;
import sensory.DiscoverVideoInitializer;
import sensory.ViewUtils2;

public class DiscoverFragment extends BaseFragment {
    @Bind(R.id.discover_play_movie_fab) FloatingActionButton playMovieFab;
    @Bind(R.id.video_view) public VideoView videoView;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // new Handler() uses the calling thread's looper, so the initializer runs on that thread
        // after 300 ms.
        new Handler().postDelayed(new DiscoverVideoInitializer(this), 300);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final int getTitleResId() {
        return R.string.title_discover;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_discover, container, false);
        ButterKnife.bind(this, fragmentView);
        return fragmentView;
    }

    /**
     * Shows the movie error message and always returns false.
     */
    public final static boolean showMovieError() {
        ViewUtils2.showMessage(R.string.discover_movie_error);
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // stopPlayback, unlike pause, releases the player, so the video has to be set up again
        // before it can play.
        if (videoView.isPlaying()) {
            videoView.stopPlayback();
            setPlayIcon(false);
        }
    }

    @OnClick(R.id.discover_play_movie_fab)
    public void onPlayPauseMovie() {
        boolean isPlaying = videoView.isPlaying();
        // The icon reflects the state after the toggle: starting playback shows pause, and pausing
        // shows play.
        setPlayIcon(!isPlaying);
        if (isPlaying) {
            videoView.pause();
        } else {
            videoView.start();
        }
    }

    public final void setPlayIcon(boolean isPlaying) {
        if (!isPlaying) {
            playMovieFab.setImageResource(android.R.drawable.ic_media_play);
        } else {
            playMovieFab.setImageResource(android.R.drawable.ic_media_pause);
        }
    }

}
