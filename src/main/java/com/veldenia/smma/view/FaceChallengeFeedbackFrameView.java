/*
 * Draws face-challenge guide markers inside a padded frame: a dashed central oval for step 1 and,
 * for steps 2 to 5, markers on the top, bottom, right and left edges of the inset bounds. onDraw
 * rebuilds the inset rectangle on every pass and hands off to drawSteps, which picks a colour for
 * each step from the shared state, and drawStep, which draws one marker. A resource flag chooses
 * bars or half-discs for the edge markers. Of the state, only currentStep, targetStep, distance
 * and done are read while drawing.
 */
package com.veldenia.smma.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.veldenia.vvutils.R;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class FaceChallengeFeedbackFrameView extends View {
    /**
     * Created in the constructor; if it is null, drawSteps falls back to idle markers only.
     */
    ChallengeState state;
    /**
     * Inset drawing rectangle, null until the first onDraw with a non-zero canvas; the edge
     * markers in drawStep read it, so they depend on onDraw setting it first.
     */
    RectF bounds;
    /**
     * Step numbers visited in this order: 1 is the central oval, 2 to 5 are the top, bottom, right
     * and left edge markers.
     */
    protected static final int[] steps = {
            1, 2, 3, 4, 5
    };
    /**
     * When false, steps 2 to 5 are drawn only while they are the current or target step.
     */
    protected boolean showAll = true;
    /**
     * Works only with showAll on: paints the other edge markers in targetColor until some step is
     * current or the challenge is done.
     */
    protected boolean highlightIdle = false;
    /**
     * Read once per instance; true draws edge markers as bars, false as half-discs.
     */
    Boolean useRectTarget = getResources().getBoolean(R.bool.flc_use_rect_target);
    /**
     * Read from the TransparentFrameView styleable and used only to inset bounds.
     */
    protected int paddingTop, paddingLeft, paddingRight, paddingBottom;
    protected int targetColor, neutralColor, idleColor;

    public final class ChallengeState{
        public boolean active = false;
        public boolean done = false;
        /**
         * Drawn in targetColor; zero or less means no step is current.
         */
        public int currentStep = 0;
        /**
         * Drawn in neutralColor while distance is below Float.MAX_VALUE, otherwise in idleColor.
         */
        public int targetStep = 0;
        public ArrayList<Integer> history = new ArrayList<>();
        public int lastStep = -1;
        public PointF position = null;
        /**
         * Setting Float.MAX_VALUE switches the target marker to idleColor.
         */
        public float distance = 3.0f;
        public int count = 0;
        public int offset = 0;
        public int maxSteps = 8;
        public int progress = 0;
        /** Last challenge status, feedback and failure status reported by the recognizer. */
        public int status = 0;
        public int feedback = 0;
        public int failureStatus = 0;

        public ChallengeState(){

        }
    }

    public FaceChallengeFeedbackFrameView(Context context) {
        this(context, null);
    }

    public FaceChallengeFeedbackFrameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaceChallengeFeedbackFrameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // get view properties from styled attributes.
        final TypedArray attributes = context.obtainStyledAttributes(attrs,
                R.styleable.TransparentFrameView, defStyle, 0);

        // Only the four padding values come from the shared frame attributes, each defaulting to 0
        // px.
        paddingLeft = attributes.getDimensionPixelSize(R.styleable.TransparentFrameView_framePaddingLeft, 0);
        paddingRight = attributes.getDimensionPixelSize(R.styleable.TransparentFrameView_framePaddingRight, 0);
        paddingTop = attributes.getDimensionPixelSize(R.styleable.TransparentFrameView_framePaddingTop, 0);
        paddingBottom = attributes.getDimensionPixelSize(R.styleable.TransparentFrameView_framePaddingBottom, 0);
        attributes.recycle();
        targetColor = context.getResources().getColor(R.color.flc_target);
        neutralColor = context.getResources().getColor(R.color.flc_target_neutral);
        idleColor = context.getResources().getColor(R.color.flc_target_neutral);

        state = new ChallengeState();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = canvas.getHeight();
        int width = canvas.getWidth();

        // A zero-size canvas draws nothing and leaves bounds unchanged.
        if (width == 0 || height == 0){
            return;
        }

        // Rebuilt on each draw so that size changes apply; e.g. a 400x800 canvas with 20 px
        // padding on every side gives (20,20,380,780).
        bounds = new RectF(paddingLeft, paddingTop, width - paddingRight, height - paddingBottom);
        drawSteps(canvas);
    }

    /**
     * Chooses one colour per step and draws it; e.g. with currentStep 2 and targetStep 4, step 2
     * gets targetColor, step 4 neutralColor, and steps 1, 3 and 5 idleColor.
     */
    private void drawSteps(Canvas canvas) {
        int currentStep =0, targetStep = 0;
        if (state != null) {
            currentStep = state.currentStep;
            targetStep = state.targetStep;
            // The checks run in order, so the current step wins over the target step, and step 1
            // is drawn even when showAll is off.
            for (int i=0; i< steps.length; i++){
                if (steps[i] == currentStep) {
                    drawStep(canvas, steps[i], targetColor);
                }
                else if (steps[i] == targetStep){
                    if (state.distance < Float.MAX_VALUE) {
                        drawStep(canvas, steps[i], neutralColor);
                    }
                    else{
                        drawStep(canvas, steps[i], idleColor);
                    }
                }
                else if (steps[i] == 1){
                    drawStep(canvas, steps[i], idleColor);
                }
                else if (showAll){
                    int color = idleColor;
                    // A currentStep of 0 or less means nothing has started yet.
                    if (highlightIdle && currentStep <= 0 && ! state.done){
                        color = targetColor;
                    }
                    drawStep(canvas, steps[i], color);
                }
            }
        }
        else{
            // Without state, only step 1 and, with showAll, the edge markers are drawn, all idle.
            for (int i=0; i< steps.length; i++){
                if (steps[i]==1){
                    drawStep(canvas,steps[i], idleColor);
                }
                else if (showAll){
                    drawStep(canvas, steps[i], idleColor);
                }
            }
        }
    }

    /**
     * Step 1 uses only the canvas size; steps 2 to 5 also need bounds, and a new Paint is built on
     * each call.
     */
    private void drawStep(Canvas canvas, int step, int color) {
        if (step == 1){
            float height = canvas.getHeight();
            float width = canvas.getWidth();
            float cX = width / 2.0f;
            float cY = height / 2.0f;
            float min = Math.min(height, width);
            // make a paintbrush
            Paint paintBrush = new Paint();
            paintBrush.setStyle(Paint.Style.STROKE);
            paintBrush.setStrokeWidth(10);
            paintBrush.setColor(color);
            paintBrush.setPathEffect(new DashPathEffect(new float[]{30,10}, 0));
            // Radii are a quarter of the canvas width and height, so on a 400x800 canvas the oval
            // spans (100,200) to (300,600), ignoring padding.
            float rW = cX / 2.0f;
            float rH = cY / 2.0f;
            canvas.drawOval(new RectF(cX - rW, cY -rH, cX + rW, cY + rH), paintBrush);
        }
        else {
            // Bar thickness as a fraction of the shorter side of bounds.
            float damping = 0.08f;
            // make a paintbrush
            Paint paintBrush = new Paint();
            paintBrush.setStyle(Paint.Style.FILL_AND_STROKE);
            paintBrush.setStrokeWidth(6);
            paintBrush.setColor(color);

            if (useRectTarget) {

                float height = canvas.getHeight();
                float width = canvas.getWidth();
                // The centre comes from the whole canvas, not bounds, so uneven padding shifts the
                // markers off the frame's centre.
                float cX = width / 2.0f;
                float cY = height / 2.0f;
                float bW = bounds.width();
                float bH = bounds.height();
                float minX = bounds.left;
                float maxX = bounds.right;
                float minY = bounds.top;
                float maxY = bounds.bottom;
                float min = Math.min(bH, bW);
                float dampingOffset = min * damping;
                // With 360x760 bounds, min is 360, so bars are 28.8 px thick and 108 px long.
                float dampingTarget = min * 0.30f;
                float leftX = 0;
                float topY = 0;
                float rightX = 0;
                float bottomY = 0;

                if (step == 2) {
                    topY = minY;
                    bottomY = minY + dampingOffset;
                    rightX = cX + dampingTarget / 2.0f;
                    leftX = cX - dampingTarget / 2.0f;
                } else if (step == 3) {
                    bottomY = maxY;
                    topY = maxY - dampingOffset;
                    rightX = cX + dampingTarget /2.0f;
                    leftX = cX - dampingTarget / 2.0f;
                } else if (step == 4) {
                    rightX = maxX;
                    leftX = maxX - dampingOffset;
                    topY = cY - dampingTarget / 2.f;
                    bottomY = cY + dampingTarget / 2.f;
                } else if (step == 5) {
                    leftX = minX;
                    rightX = minX + dampingOffset;
                    topY = cY - dampingTarget / 2.0f;
                    bottomY = cY + dampingTarget / 2.0f;
                }

                // A step outside 2 to 5 leaves all four coordinates at 0, so nothing is drawn.
                if (leftX != 0 || topY != 0 || rightX != 0 || bottomY != 0) {
                    canvas.drawRoundRect(new RectF(leftX, topY, rightX, bottomY), 4, 4, paintBrush);
                }
            } else {
                float height = canvas.getHeight();
                float width = canvas.getWidth();
                float minX = bounds.left;
                float maxX = bounds.right;
                float minY = bounds.top;
                float maxY = bounds.bottom;
                float bW = bounds.width();
                float bH = bounds.height();
                float min = Math.min(bH, bW);
                // Half-disc diameter is a quarter of the shorter side; e.g. min 360 gives rC 45.
                float dampingTarget = min * 0.25f;
                float rC = dampingTarget / 2.0f;

                float cX = width / 2.0f;
                float cY = height / 2.0f;
                // get the bounds of the half circle's oval
                float startAngle = 0;
                float top = 0;
                float left = 0;
                // Each centre sits on an edge midpoint; with angles clockwise from the x axis in
                // screen coordinates, start angles 0, 180, 90 and 270 turn the curved side toward
                // the frame's inside.
                if (step == 2) {
                    top = minY;
                    left = cX;
                    startAngle = 0f;
                    left -= rC;
                    top -= rC;
                } else if (step == 3) {
                    top = maxY;
                    left = cX;
                    startAngle = 180f;
                    left -= rC;
                    top -= rC;
                } else if (step == 4) {
                    top = cY;
                    left = maxX;
                    startAngle = 90f;
                    left -= rC;
                    top -= rC;
                } else if (step == 5) {
                    top = cY;
                    left = minX;
                    startAngle = 270f;
                    left -= rC;
                    top -= rC;
                } else {
                    // Steps other than 2 to 5 draw nothing.
                    return;
                }

                // Passing true for useCenter closes the arc through its centre, so the fill makes
                // a solid half-disc.
                canvas.drawArc(new RectF(left, top, left + 2 * rC, top + 2 * rC), startAngle, 180, true, paintBrush);

            }
        }

    }
}
