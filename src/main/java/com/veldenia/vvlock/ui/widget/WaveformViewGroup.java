/*
 * Draws a fixed bar chart made of child views, one per entry in a preset height table, sized to
 * fill the measured width. setSoundFile loads the table and clears barsDrawn. refreshBars then
 * builds the bars at the first attach, measure or draw that has a non-zero width, and after that
 * does nothing until setSoundFile is called again. Bar color comes from the playing flag at build
 * time.
 */
package com.veldenia.vvlock.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.veldenia.tsapplock.R;

import sensory.MetadataReader;

/**
 * View group containing Bars that simulate a waveform of an audio clip
 */
public class WaveformViewGroup extends LinearLayout {
    private Paint paint;
    private MetadataReader soundFile;
    /**
     * Fifty relative heights between 0.1 and 1.0, each multiplied by barMaxHeight.
     */
    private static final double[] DEFAULT_HEIGHTS = {1.0, 0.9, 0.8, 0.3, 0.4, 0.5, 1.0, 0.85, 0.75, 0.95, 1.0, 0.5, 0.15, 0.1, 0.2, 0.55, 1.0, 0.9, 0.8, 0.3, 0.4, 0.5,
                                                    1.0, 0.8, 0.7, 0.9, 1.0, 0.5, 0.2, 0.1, 0.2, 0.5, 1.0, 0.9, 0.7, 0.4, 0.5, 0.6, 1.0, 0.8, 0.7,
                                                    0.9, 1.0, 0.5, 0.3, 0.15, 0.2, 0.5, 1.0, 0.9};
    private double[] barHeights;
    private boolean barsDrawn;
    /**
     * Pixel height of a 1.0 bar, read from a dimension resource.
     */
    private int barMaxHeight;
    private int playbackPosition;
    private boolean playing;

    public void setIsPlaying(boolean isPlaying){
        // Read only when bars are built, so this call alone does not recolor bars already shown.
        this.playing = isPlaying;
    }

    public void setSoundFile(MetadataReader soundFile) {
        this.soundFile = soundFile;
        // Assigns the same shared array each time; barsDrawn is reset so the next refresh rebuilds
        // the bars.
        barHeights = DEFAULT_HEIGHTS;
        barsDrawn = false;
        refreshBars();
    }

    public WaveformViewGroup(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.BOTTOM);
        barMaxHeight = getResources().getDimensionPixelSize(R.dimen.voice_lib_graph_height);
        setFocusable(false);

        paint = new Paint();
        paint.setAntiAlias(false);
        paint.setColor(ContextCompat.getColor(context, R.color.waveform_unselected));
        soundFile = null;
        playbackPosition = 0;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        refreshBars();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        refreshBars();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The first call with a measured width builds the bars; later calls return at once because
        // barsDrawn is set.
        refreshBars();
    }

    private void refreshBars() {
        // Before setSoundFile, barHeights is null, so nothing is built.
        if (!barsDrawn && barHeights != null && barHeights.length > 0) {
            int measuredWidth = getMeasuredWidth();
            int maxHeight = barMaxHeight;
            // Integer division: a width of 520 with 50 bars gives 10 pixels each and leaves 20
            // pixels unused.
            int barWidth = measuredWidth / barHeights.length;

            // Not measured yet, so this returns before removing views and a later measure or draw
            // can retry.
            if (maxHeight == 0 || measuredWidth == 0) {
                return;
            }
            removeAllViews();

            for (double barHeight : barHeights) {
                View bar = inflate(getContext(), R.layout.graph_bar, null);
                if(playing){
                    bar.setBackgroundResource(R.drawable.primary_bar_bg);    // Playing bar color
                } else {
                    bar.setBackgroundResource(R.drawable.gray_bar_bg);      // Normal bar color
                }
                // Height scales with the table, for example 0.55 of a 200-pixel maximum gives 110
                // pixels; bars sit at the bottom because of the BOTTOM gravity.
                addView(bar, new LinearLayout.LayoutParams(barWidth, (int) (maxHeight * barHeight)));
            }
            // Set only after a full build, so an early return above leaves the next call free to
            // try again.
            barsDrawn = true;
        }
    }
}
