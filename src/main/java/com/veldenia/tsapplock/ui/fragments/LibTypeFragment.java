/*
 * Shows either the face or the voice library, chosen by the LibType that newInstance stores as an
 * argument and onCreate reads back. onCreateView builds only the matching adapter and layout
 * manager: a two-column grid for faces or a fixed-size vertical list for voices. It then posts a
 * LibTypeSetupRunnable to run 300 ms later. For voice, the AudioPlayer made with the view is
 * linked to the voice adapter, and its player is created on each resume and released on each
 * pause. updateEmptyState, which EmptyStateObserver calls, compares the current adapter's item
 * count with zero.
 */
package com.veldenia.tsapplock.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veldenia.tsapplock.R;
import com.veldenia.tsapplock.ui.adapter.FaceLibAdapter;
import com.veldenia.tsapplock.ui.adapter.VoiceLibAdapter;

import sensory.AudioPlayer;
import sensory.BaseFragment;
import sensory.LibTypeSetupRunnable;
import sensory.ViewUtils2;

/**
 * Fragment that displays either the face or the voice library list.
 */
public class LibTypeFragment extends BaseFragment {
    // Arguments
    private static final String EXTRA_LIB_TYPE = "lib_type_arg";

    public enum LibType {FACE, VOICE}

    @Bind(R.id.lib_recycler) public RecyclerView list;
    @Bind(R.id.empty_progress) View progressView;
    /**
     * Set only in onCreate, and stays null when the arguments lack EXTRA_LIB_TYPE.
     */
    private LibType libType;

    private FaceLibAdapter faceAdapter;
    private VoiceLibAdapter voiceAdapter;
    private AudioPlayer voiceController;

    /**
     * Kept on the fragment instance and handed to each FaceLibAdapter that onCreateView builds.
     */
    FaceLibAdapter.FaceLibConfig faceLibConfig = new FaceLibAdapter.FaceLibConfig();

    public static LibTypeFragment newInstance(LibType type) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(EXTRA_LIB_TYPE, type);
        LibTypeFragment fragment = new LibTypeFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey(EXTRA_LIB_TYPE)) {
                libType = (LibType) arguments.getSerializable(EXTRA_LIB_TYPE);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // voiceController is built in onCreateView, which runs before onResume, so it exists by
        // the time the player is created here.
        if (libType == LibType.VOICE) {
            voiceController.createPlayer();
        }
    }

    @Override
    public final void onPause() {
        if (libType == LibType.VOICE) {
            voiceController.release();
        }
        super.onPause();
    }

    /**
     * Only the adapter for the current libType is ever built, so this returns that one; the other
     * field stays null.
     */
    public final RecyclerView.Adapter getAdapter() {
        switch (libType) {
            case FACE: return faceAdapter;
            case VOICE: return voiceAdapter;
            default: return null;
        }
    }

    public final void updateEmptyState() {
        RecyclerView.Adapter adapter = getAdapter();
        // Passes true for progressView when getAdapter gives null or an adapter with zero items,
        // and false otherwise.
        ViewUtils2.setVisible(progressView, adapter == null || adapter.getItemCount() == 0);
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_face_voice_lib, container, false);
        ButterKnife.bind(this, view);
        voiceController = new AudioPlayer();
        switch (libType){
            case FACE:
                faceAdapter = new FaceLibAdapter(getContext(), faceLibConfig);
                // Two spans per row with the first item spanning both, so five items fill rows of
                // 1, 2 and 2.
                GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public final int getSpanSize(int position) {
                        // the first item takes two spans, every other item one
                        boolean headerPosition = position == 0;
                        return headerPosition ? 2 : 1;
                    }
                });
                list.setLayoutManager(layoutManager);
                break;
            case VOICE:
                voiceAdapter = new VoiceLibAdapter(getContext(), voiceController);
                // Links the player back to the voice adapter, so the adapter and the player refer
                // to each other.
                voiceController.listener = voiceAdapter;
                LinearLayoutManager manager = new LinearLayoutManager(getContext());
                list.setHasFixedSize(true);
                list.setLayoutManager(manager);
        }


        // Handler() binds to the current thread's looper, which is the main thread during
        // onCreateView; the runnable is given this fragment and runs 300 ms after the view is
        // returned.
        new Handler().postDelayed(new LibTypeSetupRunnable(this), 300);
        return view;
    }

    @Override
    public final int getTitleResId() {
        return R.string.title_enrlomment_lib;
    }
}
