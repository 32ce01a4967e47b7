/*
 * Draws an overlay for the camera area: a filled background with a rounded window cut out of it,
 * outlined by a colored stroke and crossed by guide lines, with an optional solid inner panel. In
 * HIDDEN mode it draws instead a plain background with a centered placeholder face. Margins,
 * colors, radius, inset and stroke width are read from XML attributes when the view is
 * constructed. The frame rectangles are rebuilt in onDraw whenever the canvas size changes, and
 * setStrokeColor and setObscureFaceSettings change state and request a redraw.
 */
package com.veldenia.vvlock.ui.widget;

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

import com.veldenia.tsapplock.R;

/**
 * View that displays a photo frame graphic for recognition feedback.
 * 
 */
public class PhotoFrameFeedbackView extends View {
    /**
     * Shared fill paint; drawFrame changes its transfer mode, color and style during each draw.
     */
    private Paint paint;
    /**
     * Outline paint whose color setStrokeColor changes.
     */
    private Paint strokePaint;

    private int backgroundColor;
    private RectF frameRect;
    private RectF strokeRect;
    private RectF innerRect;
    /**
     * Corner radius in pixels, replaced by the attribute value (default 32).
     */
    private int cornerRadius = 32;
        private int frameLeft;
    private int frameTop;
    private int frameRight;
    private int frameBottom;
    /**
     * Fraction of the height used as the bottom margin; -1 means the fixed frameBottom is used.
     */
    private float bottomRatio;
    private PorterDuffXfermode clearMode;
    private int innerInset;
    private int obscureColor;

    /**
     * Canvas size the rectangles were last built for.
     */
    private int lastHeight;
    private int lastWidth;
    private Bitmap emptyFaceBitmap;
    /**
     * One of CLEAR, DIMMED, OBSCURED or HIDDEN; any other value matches no case in onDraw, so
     * nothing is drawn.
     */
    private String obscureFaceSettings = "CLEAR";

    public PhotoFrameFeedbackView(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public PhotoFrameFeedbackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public PhotoFrameFeedbackView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    private void initAttributes(final Context context, final AttributeSet attrs,
            final int defStyle) {

        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.PhotoFrameFeedbackView, defStyle, 0);

        emptyFaceBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.empty_preview_face);

        backgroundColor = a.getColor(R.styleable.PhotoFrameFeedbackView_photoFrameBackground, 0);
        int strokeColor = a.getColor(R.styleable.PhotoFrameFeedbackView_photoFrameStrokeColor, Color.WHITE);
        cornerRadius = a.getDimensionPixelSize(R.styleable.PhotoFrameFeedbackView_photoFrameCornerRadius, 32);

        frameLeft = a.getDimensionPixelSize(R.styleable.PhotoFrameFeedbackView_photoFrameLeft, 0);
        frameRight = a.getDimensionPixelSize(R.styleable.PhotoFrameFeedbackView_photoFrameRight, 0);
        frameTop = a.getDimensionPixelSize(R.styleable.PhotoFrameFeedbackView_photoFrameTop, 0);
        frameBottom = a.getDimensionPixelSize(R.styleable.PhotoFrameFeedbackView_photoFrameBottom, 0);
        bottomRatio = a.getFloat(R.styleable.PhotoFrameFeedbackView_photoFrameBottomRatio, -1f);

        innerInset = a.getDimensionPixelSize(R.styleable.PhotoFrameFeedbackView_photoFrameInnerInset, 60);
        obscureColor = a.getColor(R.styleable.PhotoFrameFeedbackView_photoFrameObscureColor, Color.WHITE);

        // Read as a plain integer, not a dimension, so the value is used as pixels without density
        // scaling.
        int strokeWidth = a.getInt(R.styleable.PhotoFrameFeedbackView_photoFrameStrokeWidth, 8);

        a.recycle();

        // Used to clear the central area of the frame for the camera feed
        clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);

        // Copied from the fill paint before its style changes, so it inherits anti-aliasing.
        strokePaint = new Paint(paint);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The checks let detach run more than once; onAttachedToWindow decodes the bitmap again.
        if (emptyFaceBitmap != null && !emptyFaceBitmap.isRecycled()) {
            emptyFaceBitmap.recycle();
            emptyFaceBitmap = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The placeholder recycled at detach is decoded again.
        if (emptyFaceBitmap == null) {
            emptyFaceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.empty_preview_face);
        }
    }

    /**
     * Only the stroke paint changes; invalidate schedules a redraw with the new color.
     */
    public void setStrokeColor(int strokeColor) {
        strokePaint.setColor(strokeColor);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = canvas.getWidth();
        int h = canvas.getHeight();

        // Rectangles are rebuilt on the first draw and on any size change. Example: h 1000 with
        // bottomRatio 0.3 sets frameBottom to 300, so the frame ends at y 700; strokeRect grows it
        // by 1 px per side and innerRect shrinks it by innerInset (60 by default) per side.
        if (frameRect == null || lastHeight != h || lastWidth != w) {
            lastWidth = w;
            lastHeight = h;
            if (bottomRatio != -1f) {
                frameBottom = (int) (h * bottomRatio);
            }
            frameRect = new RectF(frameLeft, frameTop, w - frameRight, h
                    - frameBottom);
            strokeRect = new RectF(frameRect.left - 1, frameRect.top - 1,
                    frameRect.right + 1, frameRect.bottom + 1);
            innerRect = new RectF(frameRect.left + innerInset, frameRect.top
                    + innerInset, frameRect.right - innerInset, frameRect.bottom
                    - innerInset);
        }
        switch (obscureFaceSettings) {
        // CLEAR and DIMMED are drawn the same way here.
        case "CLEAR":
        case "DIMMED":
            drawFrame(canvas, w, h, false);
            break;
        case "OBSCURED":
            drawFrame(canvas, w, h, true);
            break;
        case "HIDDEN":
            canvas.drawColor(backgroundColor);
            // Centered horizontally and centered vertically between frameTop and the bottom edge.
            // Example: w 1080, h 1920, frameTop 100 and a 400x400 bitmap give x 340 and y 810.
            canvas.drawBitmap(
                    emptyFaceBitmap,
                    ((w - emptyFaceBitmap.getWidth()) >> 1),
                    ((h + frameTop - emptyFaceBitmap.getHeight()) >> 1),
                    null);
            break;
        }
    }

    private void drawFrame(Canvas c, int w, int h, boolean obscure) {
        // Composed off screen because CLEAR erases pixels to transparent: on this bitmap it cuts a
        // window in the background fill, and the result is drawn over the view so what lies
        // beneath shows through. This takes w*h*4 bytes per draw, about 8.3 MB at 1080x1920, and
        // the bitmap is recycled at the end.
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);

        // Fill the entire background
        paint.setColor(backgroundColor);
        canvas.drawPaint(paint);

        // Clear a rounded rect for the cut-out frame
        paint.setXfermode(clearMode);
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(frameRect, cornerRadius, cornerRadius, paint);

        // Draw a stroke around the clear rectangle
        paint.setXfermode(null);
        // A white outline on frameRect, then the colored stroke one pixel outside it.
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(frameRect, cornerRadius, cornerRadius, paint);
        canvas.drawRoundRect(strokeRect, cornerRadius, cornerRadius, strokePaint);

        canvas.drawLine(strokeRect.centerX(),
                strokeRect.top, strokeRect.centerX(), strokeRect.bottom, paint);
        canvas.drawLine(strokeRect.left, strokeRect.top
                + (frameRect.height() * 0.42f), strokeRect.right,
                strokeRect.top
                        + (frameRect.height() * 0.42f), paint);
        // OBSCURED covers the window's interior, inset by innerInset, with obscureColor.
        if (obscure) {
            paint.setColor(obscureColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(innerRect, cornerRadius, cornerRadius, paint);
        }
        c.drawBitmap(bm, 0, 0, null);
        bm.recycle();
    }

    /**
     * Stored for the switch in onDraw; invalidate redraws with the new mode.
     */
    public void setObscureFaceSettings(String obscureFaceSettings) {
        this.obscureFaceSettings = obscureFaceSettings;
        invalidate();
    }
}
