/*
 * Lists the user's recorded audio clips in a RecyclerView. Each row shows the clip's text, a
 * waveform and a play/pause toggle. The constructor injects the media store, then loads and sorts
 * the audio items once; nothing here reloads the list later. Tapping a row's toggle calls the
 * shared playback controls with that row's position and marks the item PLAYING or PAUSED. The
 * player calls back onTrackDone to mark it STOPPED, and each change triggers a rebind that copies
 * audioState into the toggle and waveform. Positions sent to the controller are indices into the
 * sorted list.
 */
package com.veldenia.tsapplock.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.byoutline.secretsauce.views.CheckableFrameLayout;
import com.veldenia.tsapplock.R;
import com.veldenia.tsapplock.VVApplication;
import com.veldenia.vvlock.model.MediaType;
import com.veldenia.vvlock.model.UserMedia;
import com.veldenia.vvlock.ui.widget.WaveformViewGroup;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import javax.inject.Inject;

import sensory.AudioPlayer;
import sensory.AudioPlayerControls;
import sensory.ErrorReporter;
import sensory.MetadataReader;
import sensory.UserMediaStore;

public final class VoiceLibAdapter extends RecyclerView.Adapter
        implements AudioPlayer.PlaybackListener {

    /**
     * Set by injectVoiceLibAdapter in the constructor, and null until that call.
     */
    @Inject public UserMediaStore mediaRepository;
    private final Context context;
    /**
     * Audio items sorted by UserMedia.MediaComparator; each row position indexes straight into
     * this list.
     */
    private ArrayList<UserMedia> mediaList = new ArrayList<>();
    final AudioPlayerControls playbackController;

    public VoiceLibAdapter(Context context, AudioPlayerControls playbackController) {
        this.context = context;
        this.playbackController = playbackController;
        // Injection has to come before listMedia below, because that call reads mediaRepository.
        VVApplication.component.injectVoiceLibAdapter(this);
        mediaList.addAll(mediaRepository.listMedia(MediaType.AUDIO));
        Collections.sort(mediaList, new UserMedia.MediaComparator());
    }

    /**
     * Returns null for any position outside the list, for example -1 or a value equal to size().
     */
    public UserMedia getMedia(int position) {
        if (position >= 0 && position < mediaList.size()) {
            return mediaList.get(position);
        } else {
            return null;
        }
    }

    public UserMedia getTrack(int position) {
        return getMedia(position);
    }

    @Override
    public void onTrackDone(int position) {
        // Expects a position inside the list; the same position selects the item and names the row
        // to refresh.
        getMedia(position).audioState = UserMedia.AudioState.STOPPED;
        // The payload marks a partial update, but only the two-argument onBindViewHolder is
        // overridden, so the row is still rebound in full.
        notifyItemChanged(position, new Object());
    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.voice_lib_list_item, parent, false);
        return new VoiceLibViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        VoiceLibViewHolder holder = (VoiceLibViewHolder) viewHolder;
        UserMedia media = getMedia(position);
        // A missing item binds nothing, so a recycled holder keeps its previous contents.
        if (media == null) {
            return;
        } else {
            holder.dateTv.setText(media.toString());

            // If opening the metadata throws, the error is reported and the toggle and waveform
            // keep whatever state the recycled holder last had.
            try {
                MetadataReader metadataReader = MetadataReader.open(media.file.getPath());

                // Only PLAYING counts as playing; PAUSED and STOPPED both leave the toggle
                // unchecked.
                boolean isPlaying = media.audioState == UserMedia.AudioState.PLAYING;
                holder.playPauseChFl.setChecked(isPlaying);
                holder.waveformView.setIsPlaying(isPlaying);
                holder.waveformView.setSoundFile(metadataReader);
            } catch (IOException e) {
                ErrorReporter.report(e);
            }
        }
    }

    public class VoiceLibViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.voice_lib_item_date_tv)          TextView dateTv;
        @Bind(R.id.voice_lib_item_graph_container)  WaveformViewGroup waveformView;
        @Bind(R.id.voice_lib_item_play)             CheckableFrameLayout playPauseChFl;

        public VoiceLibViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.voice_lib_item_play)
        public void onPlayPauseClick(CheckableFrameLayout playBtn){
            int itemPosition = getAdapterPosition();
            // A checked toggle starts playback of this row's position, and an unchecked one pauses
            // the shared player; either way the item's audioState is updated to match.
            if (playBtn.isChecked()) {
                VoiceLibAdapter.this.playbackController.play(itemPosition);
                getMedia(itemPosition).audioState = UserMedia.AudioState.PLAYING;
            } else {
                VoiceLibAdapter.this.playbackController.pause();
                getMedia(itemPosition).audioState = UserMedia.AudioState.PAUSED;
            }

            // The rebind copies the new audioState back into the toggle and waveform.
            VoiceLibAdapter.this.notifyItemChanged(itemPosition);
        }
    }
}
