package com.veldenia.smma.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.veldenia.vvutils.R;

/**
 * Draws a rectangular shaped view with transparent center that is maintained
 * when it is redrawn. This will allow any image to be drawn into the view, and
 * then rendered onscreen with a transparent window in the center.
 *
 * @see #setFrameTransparency(FrameTransparency)
 */
public class TransparentFrameView extends View {

    /**
     * States the transparent frame can be in.
     */
    public enum FrameTransparency {
        /**
         * Frame center is transparent.
         */
        CLEAR,
        /**
         * Frame center is covered with the mask color.
         */
        OBSCURED,
        /**
         * Frame is filled and shows a placeholder face image.
         */
        HIDDEN
    }

    protected int cornerRadius = 32;
    protected RectF bounds;   // inset rect
    protected RectF outline;  // stroke center of inset rect
    protected FrameTransparency transparency = FrameTransparency.CLEAR;
    protected Paint fillPaint, strokePaint;
    protected int background;
    protected int paddingTop, paddingLeft, paddingRight, paddingBottom;
    protected float paddingBottomFactor;
    protected int maskGap;
    protected int lastHeight;
    protected int lastWidth;
    protected PorterDuffXfermode clearMode;
    protected int maskColor;
    protected RectF maskBounds;
    protected Bitmap previewBitmap;

    public TransparentFrameView(Context context) {
        this(context, null);
    }

    public TransparentFrameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransparentFrameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // get view properties from styled attributes.
        final TypedArray attributes = context.obtainStyledAttributes(attrs,
                R.styleable.TransparentFrameView, defStyle, 0);

        background = attributes.getColor(R.styleable.TransparentFrameView_frameBackground, Color.TRANSPARENT);
        cornerRadius = attributes.getDimensionPixelSize(R.styleable.TransparentFrameView_frameCornerRadius, 32);
        paddingLeft = attributes.getDimensionPixelSize(R.styleable.TransparentFrameView_framePaddingLeft, 0);
        paddingRight = attributes.getDimensionPixelSize(R.styleable.TransparentFrameView_framePaddingRight, 0);
        paddingTop = attributes.getDimensionPixelSize(R.styleable.TransparentFrameView_framePaddingTop, 0);
        paddingBottom = attributes.getDimensionPixelSize(R.styleable.TransparentFrameView_framePaddingBottom, 0);
        // -1 means use the fixed bottom padding; any other value is a fraction of view height, so
        // 0.2 at height 1000 gives 200 pixels.
        paddingBottomFactor = attributes.getFloat(R.styleable.TransparentFrameView_framePaddingBottomFactor, -1);
        maskGap = attributes.getDimensionPixelSize(R.styleable.TransparentFrameView_photoMaskGap, 60);
        maskColor = attributes.getColor(R.styleable.TransparentFrameView_photoMaskColor, 0xFFFFFFFF);
        int strokeColor = attributes.getColor(R.styleable.TransparentFrameView_photoStrokeColor, 0xFFFFFFFF);
        int strokeWidth = attributes.getInt(R.styleable.TransparentFrameView_photoStrokeWidth, 8);
        attributes.recycle();

        clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(background);
        fillPaint.setStyle(Paint.Style.FILL);

        // Copies fillPaint, so the stroke is anti-aliased too.
        strokePaint = new Paint(fillPaint);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Required to release resources.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Recycling frees the placeholder's pixels; clearing the field makes a later HIDDEN draw
        // decode it again.
        if (previewBitmap != null && !previewBitmap.isRecycled()) {
            previewBitmap.recycle();
            previewBitmap = null;
        }
    }

    /**
     * Sets the frame stroke color so that you can signal states through
     * border color changes.
     *
     * @param strokeColor new outline stroke color.
     */
    public void setStrokeColor(int strokeColor) {
        // strokePaint is only read in onDraw, so the new color shows after the redraw.
        strokePaint.setColor(strokeColor);
        // redraw on color change.
        invalidate();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Draws the frame. Uses the previously specified frame transparency to set to frame state.
     *
     * @param canvas canvas to draw frame on.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = canvas.getHeight();
        int width = canvas.getWidth();
        if (width == 0 || height == 0)
            return;

        // Geometry is cached and rebuilt only on the first draw or a size change; paddingBottom is
        // overwritten here when a factor is set.
        if (bounds == null || lastHeight != height || lastWidth != width) {
            lastWidth = width;
            lastHeight = height;
            if (paddingBottomFactor != -1)
                paddingBottom = (int) (paddingBottomFactor * height);
            bounds = new RectF(paddingLeft, paddingTop, width - paddingRight, height - paddingBottom);
            // The outline sits one pixel outside bounds on every side.
            outline = new RectF(bounds.left - 1, bounds.top - 1,
                    bounds.right + 1, bounds.bottom + 1);
            // The mask is inset by maskGap on each side: 600-wide bounds with the default gap of
            // 60 leave 480.
            maskBounds = new RectF(bounds.left + maskGap, bounds.top + maskGap,
                    bounds.right - maskGap, bounds.bottom - maskGap);
        }

        // draw into an offscreen bitmap first, then copy it to the view's canvas.
        Bitmap centerBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas offScreenCanvas = new Canvas(centerBitmap);
        // fill with the background color.
        fillPaint.setColor(background);
        // drawPaint fills the whole bitmap regardless of paint style.
        offScreenCanvas.drawPaint(fillPaint);

        if (transparency != FrameTransparency.HIDDEN) {
            // clear the center of the frame.
            fillPaint.setXfermode(clearMode);
            fillPaint.setColor(background);
            fillPaint.setStyle(Paint.Style.FILL);
            offScreenCanvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);
            // clear so we don't override our center transparency.
        }

        // The xfermode must be reset before the white stroke or the stroke would clear too; since
        // this always runs, the next draw's background fill starts without CLEAR.
        fillPaint.setXfermode(null);
        fillPaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.STROKE);
        offScreenCanvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);

        // draw outline with optional strokeColor, defaults to white.
        offScreenCanvas.drawRoundRect(outline, cornerRadius, cornerRadius, strokePaint);

        // add crop line markings if not hidden mode
        if (transparency != FrameTransparency.HIDDEN) {
            // draw a cross-hair for cropping indicator
            offScreenCanvas.drawLine(outline.centerX(), outline.top, outline.centerX(), outline.bottom, fillPaint);
            // Both cross-hair lines use fillPaint's white stroke settings from above.
            offScreenCanvas.drawLine(outline.left, outline.centerY(), outline.right, outline.centerY(), fillPaint);
        }

        if (transparency == FrameTransparency.OBSCURED) {
            // mask the center of the image w/ color.
            // restore paint properties, prepare for rect/circle drawing
            fillPaint.setColor(maskColor);
            fillPaint.setStyle(Paint.Style.FILL);
            offScreenCanvas.drawRoundRect(maskBounds, cornerRadius, cornerRadius, fillPaint);
        } else if (transparency == FrameTransparency.HIDDEN) {
            // HIDDEN covers the whole window with opaque grey before the face icon.
            fillPaint.setColor(0xFF7B7B7B);
            fillPaint.setStyle(Paint.Style.FILL);
            offScreenCanvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);
            // draw a face icon to portray non-functional preview area
            if (previewBitmap == null) {
                // Decoded once and kept until detach. It is drawn centred and lowered by half of
                // paddingTop: width 1080 with a 200-pixel icon gives x 440; height 1920 with
                // paddingTop 100 gives y 910.
                previewBitmap = BitmapFactory.decodeResource(
                        getResources(), R.drawable.empty_preview_face);
            }

            // Draw the bitmap centered within the view, shifted down by half the top padding
            offScreenCanvas.drawBitmap(previewBitmap,
                    (width - previewBitmap.getWidth()) >> 1,
                    (height - previewBitmap.getHeight() + paddingTop) >> 1, null);
        }
        // draw marking bitmap to screen ready bitmap
        canvas.drawBitmap(centerBitmap, 0, 0, null);
        // The bitmap is recycled right away because the next draw allocates a fresh one.
        centerBitmap.recycle();
    }

    /**
     * Sets the frame transparency.
     *
     * @param state new frame transparency setting.
     */
    public void setFrameTransparency(FrameTransparency state) {
        this.transparency = state;
        invalidate();
    }

}
