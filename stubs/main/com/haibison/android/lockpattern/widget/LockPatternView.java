// Stand-in for com.haibison.android.lockpattern.widget.LockPatternView (haibison's
// android-lockpattern library), which no Maven registry serves. Written from its callers
// (UnlockView, AlternativeUnlockView, RegisterAlternativeUnlockView, PINPatternFragment,
// UnlockFragment, ConfirmPatternClickListener); only the members they call, doing the real work:
// a 3x3 grid that turns touches into the ordered list of cells and draws it with a Canvas.
package com.haibison.android.lockpattern.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays and detects the user's unlock attempt, which is a drag of a finger across 9 regions of
 * the screen. The cells touched, in order, are reported to the {@link OnPatternListener} when the
 * finger is lifted.
 */
public class LockPatternView extends View {

    /** Number of rows and columns of the grid. */
    public static final int MATRIX_WIDTH = 3;
    public static final int MATRIX_SIZE = MATRIX_WIDTH * MATRIX_WIDTH;

    /** How long each cell is shown in {@link DisplayMode#Animate} before the next one appears. */
    private static final int MILLIS_PER_CIRCLE_ANIMATING = 700;

    /** Part of a square's size that counts as a hit on its cell. */
    private static final float HIT_FACTOR = 0.6f;

    /**
     * Represents a cell in the matrix of the unlock pattern view.
     */
    public static class Cell {
        private final int mRow;
        private final int mColumn;

        private static final Cell[][] sCells = new Cell[MATRIX_WIDTH][MATRIX_WIDTH];
        static {
            for (int i = 0; i < MATRIX_WIDTH; i++) {
                for (int j = 0; j < MATRIX_WIDTH; j++) {
                    sCells[i][j] = new Cell(i, j);
                }
            }
        }

        private Cell(int row, int column) {
            checkRange(row, column);
            this.mRow = row;
            this.mColumn = column;
        }

        /** The id of a cell, {@code row * 3 + column}, from 0 (top left) to 8. */
        public int getId() {
            return mRow * MATRIX_WIDTH + mColumn;
        }

        public int getRow() {
            return mRow;
        }

        public int getColumn() {
            return mColumn;
        }

        /**
         * @param row the row of the cell, 0 to 2.
         * @param column the column of the cell, 0 to 2.
         */
        public static Cell of(int row, int column) {
            checkRange(row, column);
            return sCells[row][column];
        }

        /** The cell of a given {@link #getId() id}. */
        public static Cell of(int id) {
            return of(id / MATRIX_WIDTH, id % MATRIX_WIDTH);
        }

        private static void checkRange(int row, int column) {
            if (row < 0 || row > MATRIX_WIDTH - 1) {
                throw new IllegalArgumentException("row must be in range 0-" + (MATRIX_WIDTH - 1));
            }
            if (column < 0 || column > MATRIX_WIDTH - 1) {
                throw new IllegalArgumentException("column must be in range 0-" + (MATRIX_WIDTH - 1));
            }
        }
    }

    /**
     * How to display the current pattern.
     */
    public enum DisplayMode {
        /** The pattern drawn is correct (i.e draw it in a friendly color) */
        Correct,
        /** Animate the pattern (for demo, and help). */
        Animate,
        /** The pattern is wrong (i.e draw a foreboding color) */
        Wrong
    }

    /**
     * The callback interface for detection of patterns.
     */
    public interface OnPatternListener {
        /** A new pattern has begun. */
        void onPatternStart();

        /**
         * A pattern was detected from the user.
         *
         * @param pattern The pattern, the cells in the order they were touched.
         */
        void onPatternDetected(List<Cell> pattern);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mCurrentPath = new Path();

    private OnPatternListener mOnPatternListener;
    private final ArrayList<Cell> mPattern = new ArrayList<>(MATRIX_SIZE);

    /**
     * Lookup table for the cells of the current pattern, to tell quickly whether a cell is
     * already in it.
     */
    private final boolean[][] mPatternDrawLookup = new boolean[MATRIX_WIDTH][MATRIX_WIDTH];

    /** The position of the finger while drawing, or -1 when it is not down. */
    private float mInProgressX = -1;
    private float mInProgressY = -1;

    private long mAnimatingPeriodStart;

    private DisplayMode mPatternDisplayMode = DisplayMode.Correct;
    private boolean mInStealthMode = false;
    private boolean mEnableHapticFeedback = true;
    private boolean mPatternInProgress = false;

    private float mSquareWidth;
    private float mSquareHeight;

    private final int mRegularColor = Color.LTGRAY;
    private final int mSuccessColor = Color.rgb(0x33, 0xb5, 0xe5);
    private final int mErrorColor = Color.rgb(0xe5, 0x39, 0x35);

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        mPathPaint.setStyle(Paint.Style.STROKE);
        mPathPaint.setStrokeJoin(Paint.Join.ROUND);
        mPathPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Set whether the view is in stealth mode. If true, there will be no visible feedback as the
     * user enters the pattern (a wrong pattern is still shown).
     */
    public void setInStealthMode(boolean inStealthMode) {
        mInStealthMode = inStealthMode;
        invalidate();
    }

    /**
     * Set whether the view will use tactile feedback. If true, there will be tactile feedback as
     * the user enters the pattern.
     */
    public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
        mEnableHapticFeedback = tactileFeedbackEnabled;
    }

    /**
     * Set the call back for pattern detection.
     */
    public void setOnPatternListener(OnPatternListener onPatternListener) {
        mOnPatternListener = onPatternListener;
    }

    /**
     * Set the pattern explicitly (rather than waiting for the user to input a pattern).
     *
     * @param displayMode How to display the pattern.
     * @param pattern The pattern.
     */
    public void setPattern(DisplayMode displayMode, List<Cell> pattern) {
        mPattern.clear();
        mPattern.addAll(pattern);
        clearPatternDrawLookup();
        for (Cell cell : pattern) {
            mPatternDrawLookup[cell.getRow()][cell.getColumn()] = true;
        }
        setDisplayMode(displayMode);
    }

    /**
     * Set the display mode of the current pattern. This can be useful, for instance, after
     * detecting a pattern to tell this view whether to change the in progress result to correct
     * or wrong.
     */
    public void setDisplayMode(DisplayMode displayMode) {
        mPatternDisplayMode = displayMode;
        if (displayMode == DisplayMode.Animate) {
            if (mPattern.size() == 0) {
                throw new IllegalStateException(
                        "you must have a pattern to animate if you want to set the display mode to animate");
            }
            mAnimatingPeriodStart = SystemClock.elapsedRealtime();
            final Cell first = mPattern.get(0);
            mInProgressX = getCenterXForColumn(first.getColumn());
            mInProgressY = getCenterYForRow(first.getRow());
            clearPatternDrawLookup();
        }
        invalidate();
    }

    /**
     * Clear the pattern.
     */
    public void clearPattern() {
        resetPattern();
    }

    private void resetPattern() {
        mPattern.clear();
        clearPatternDrawLookup();
        mPatternDisplayMode = DisplayMode.Correct;
        mInProgressX = -1;
        mInProgressY = -1;
        invalidate();
    }

    private void clearPatternDrawLookup() {
        for (int i = 0; i < MATRIX_WIDTH; i++) {
            for (int j = 0; j < MATRIX_WIDTH; j++) {
                mPatternDrawLookup[i][j] = false;
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        final int width = w - getPaddingLeft() - getPaddingRight();
        mSquareWidth = width / (float) MATRIX_WIDTH;
        final int height = h - getPaddingTop() - getPaddingBottom();
        mSquareHeight = height / (float) MATRIX_WIDTH;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int minimumWidth = getSuggestedMinimumWidth();
        final int minimumHeight = getSuggestedMinimumHeight();
        int viewWidth = resolveMeasured(widthMeasureSpec, minimumWidth);
        int viewHeight = resolveMeasured(heightMeasureSpec, minimumHeight);
        // the grid is square
        viewWidth = viewHeight = Math.min(viewWidth, viewHeight);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    private int resolveMeasured(int measureSpec, int desired) {
        final int specSize = MeasureSpec.getSize(measureSpec);
        switch (MeasureSpec.getMode(measureSpec)) {
            case MeasureSpec.UNSPECIFIED:
                return desired;
            case MeasureSpec.AT_MOST:
                return Math.max(specSize, desired);
            case MeasureSpec.EXACTLY:
            default:
                return specSize;
        }
    }

    /**
     * Determines whether the point x, y will add a new point to the current pattern (in addition
     * to finding the cell, also makes heuristic choices such as filling in gaps based on current
     * pattern).
     */
    private Cell detectAndAddHit(float x, float y) {
        final Cell cell = checkForNewHit(x, y);
        if (cell == null) {
            return null;
        }
        // check for gaps in existing pattern: a straight move from a cell to the one two steps
        // away passes the cell between them, which is added first if not yet used
        Cell fillInGapCell = null;
        final ArrayList<Cell> pattern = mPattern;
        if (!pattern.isEmpty()) {
            final Cell lastCell = pattern.get(pattern.size() - 1);
            int dRow = cell.getRow() - lastCell.getRow();
            int dColumn = cell.getColumn() - lastCell.getColumn();

            int fillInRow = lastCell.getRow();
            int fillInColumn = lastCell.getColumn();

            if (Math.abs(dRow) == 2 && Math.abs(dColumn) != 1) {
                fillInRow = lastCell.getRow() + ((dRow > 0) ? 1 : -1);
            }
            if (Math.abs(dColumn) == 2 && Math.abs(dRow) != 1) {
                fillInColumn = lastCell.getColumn() + ((dColumn > 0) ? 1 : -1);
            }
            fillInGapCell = Cell.of(fillInRow, fillInColumn);
        }

        if (fillInGapCell != null && !mPatternDrawLookup[fillInGapCell.getRow()][fillInGapCell.getColumn()]) {
            addCellToPattern(fillInGapCell);
        }
        addCellToPattern(cell);
        if (mEnableHapticFeedback) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
                            | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
        return cell;
    }

    private void addCellToPattern(Cell newCell) {
        mPatternDrawLookup[newCell.getRow()][newCell.getColumn()] = true;
        mPattern.add(newCell);
    }

    /** Returns the cell at x, y if it is a hit and not yet in the pattern, else null. */
    private Cell checkForNewHit(float x, float y) {
        final int rowHit = hit(y, mSquareHeight, getPaddingTop());
        if (rowHit < 0) {
            return null;
        }
        final int columnHit = hit(x, mSquareWidth, getPaddingLeft());
        if (columnHit < 0) {
            return null;
        }
        if (mPatternDrawLookup[rowHit][columnHit]) {
            return null;
        }
        return Cell.of(rowHit, columnHit);
    }

    /**
     * The row (or column) that a coordinate falls into, given the squares' size along it and the
     * padding before them, or -1 when it is outside the hit area of every one.
     */
    private static int hit(float position, float squareSize, int padding) {
        float hitSize = squareSize * HIT_FACTOR;
        float offset = padding + (squareSize - hitSize) / 2f;
        for (int i = 0; i < MATRIX_WIDTH; i++) {
            final float hitStart = offset + squareSize * i;
            if (position >= hitStart && position <= hitStart + hitSize) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handleActionDown(event);
                return true;
            case MotionEvent.ACTION_UP:
                handleActionUp(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                handleActionMove(event);
                return true;
            case MotionEvent.ACTION_CANCEL:
                mPatternInProgress = false;
                resetPattern();
                return true;
            default:
                return false;
        }
    }

    private void handleActionDown(MotionEvent event) {
        resetPattern();
        final float x = event.getX();
        final float y = event.getY();
        final Cell hitCell = detectAndAddHit(x, y);
        if (hitCell != null) {
            mPatternInProgress = true;
            mPatternDisplayMode = DisplayMode.Correct;
            notifyPatternStarted();
        } else {
            mPatternInProgress = false;
        }
        mInProgressX = x;
        mInProgressY = y;
        invalidate();
    }

    private void handleActionMove(MotionEvent event) {
        // Handle all recent motion events so we don't skip any cells even when the device is busy
        final int historySize = event.getHistorySize();
        for (int i = 0; i < historySize + 1; i++) {
            final float x = i < historySize ? event.getHistoricalX(i) : event.getX();
            final float y = i < historySize ? event.getHistoricalY(i) : event.getY();
            final int patternSizePreHitDetect = mPattern.size();
            final Cell hitCell = detectAndAddHit(x, y);
            if (hitCell != null && patternSizePreHitDetect == 0) {
                mPatternInProgress = true;
                notifyPatternStarted();
            }
            mInProgressX = x;
            mInProgressY = y;
        }
        invalidate();
    }

    private void handleActionUp(MotionEvent event) {
        // report pattern detected
        if (!mPattern.isEmpty()) {
            mPatternInProgress = false;
            notifyPatternDetected();
        }
        invalidate();
    }

    private void notifyPatternStarted() {
        if (mOnPatternListener != null) {
            mOnPatternListener.onPatternStart();
        }
    }

    private void notifyPatternDetected() {
        if (mOnPatternListener != null) {
            mOnPatternListener.onPatternDetected(new ArrayList<>(mPattern));
        }
    }

    private float getCenterXForColumn(int column) {
        return getPaddingLeft() + column * mSquareWidth + mSquareWidth / 2f;
    }

    private float getCenterYForRow(int row) {
        return getPaddingTop() + row * mSquareHeight + mSquareHeight / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final ArrayList<Cell> pattern = mPattern;
        final int count = pattern.size();
        final boolean[][] drawLookup = mPatternDrawLookup;

        if (mPatternDisplayMode == DisplayMode.Animate) {
            // figure out which circles to draw: one more each period, then start again
            final int oneCycle = (count + 1) * MILLIS_PER_CIRCLE_ANIMATING;
            final int spotInCycle = (int) (SystemClock.elapsedRealtime() - mAnimatingPeriodStart) % oneCycle;
            final int numCircles = spotInCycle / MILLIS_PER_CIRCLE_ANIMATING;

            clearPatternDrawLookup();
            for (int i = 0; i < numCircles; i++) {
                final Cell cell = pattern.get(i);
                drawLookup[cell.getRow()][cell.getColumn()] = true;
            }

            // the finger position moves from the last shown cell towards the next one
            final boolean needToUpdateInProgressPoint = numCircles > 0 && numCircles < count;
            if (needToUpdateInProgressPoint) {
                final float percentageOfNextCircle = ((float) (spotInCycle % MILLIS_PER_CIRCLE_ANIMATING))
                        / MILLIS_PER_CIRCLE_ANIMATING;
                final Cell currentCell = pattern.get(numCircles - 1);
                final float centerX = getCenterXForColumn(currentCell.getColumn());
                final float centerY = getCenterYForRow(currentCell.getRow());
                final Cell nextCell = pattern.get(numCircles);
                final float dx = percentageOfNextCircle * (getCenterXForColumn(nextCell.getColumn()) - centerX);
                final float dy = percentageOfNextCircle * (getCenterYForRow(nextCell.getRow()) - centerY);
                mInProgressX = centerX + dx;
                mInProgressY = centerY + dy;
            }
            postInvalidateOnAnimation();
        }

        final float squareWidth = mSquareWidth;
        final float squareHeight = mSquareHeight;
        final float radius = Math.min(squareWidth, squareHeight) * 0.1f;
        final boolean drawPath = !mInStealthMode || mPatternDisplayMode == DisplayMode.Wrong;
        final int activeColor = mPatternDisplayMode == DisplayMode.Wrong ? mErrorColor : mSuccessColor;

        // the path first, so the circles are drawn over it
        if (drawPath && count > 0) {
            mPathPaint.setColor(activeColor);
            mPathPaint.setStrokeWidth(radius * 0.8f);
            final Path currentPath = mCurrentPath;
            currentPath.rewind();
            boolean anyCircles = false;
            float lastX = 0f;
            float lastY = 0f;
            for (int i = 0; i < count; i++) {
                final Cell cell = pattern.get(i);
                // only draw the part of the pattern stored in the lookup table (this is only
                // different in the case of animation)
                if (!drawLookup[cell.getRow()][cell.getColumn()]) {
                    break;
                }
                anyCircles = true;
                final float centerX = getCenterXForColumn(cell.getColumn());
                final float centerY = getCenterYForRow(cell.getRow());
                if (i == 0) {
                    currentPath.moveTo(centerX, centerY);
                } else {
                    currentPath.lineTo(centerX, centerY);
                }
                lastX = centerX;
                lastY = centerY;
            }
            // add last in progress section
            if ((mPatternInProgress || mPatternDisplayMode == DisplayMode.Animate) && anyCircles
                    && mInProgressX >= 0) {
                currentPath.moveTo(lastX, lastY);
                currentPath.lineTo(mInProgressX, mInProgressY);
            }
            canvas.drawPath(currentPath, mPathPaint);
        }

        // the grid of circles
        for (int i = 0; i < MATRIX_WIDTH; i++) {
            final float centerY = getCenterYForRow(i);
            for (int j = 0; j < MATRIX_WIDTH; j++) {
                final float centerX = getCenterXForColumn(j);
                final boolean partOfPattern = drawLookup[i][j] && drawPath;
                mPaint.setColor(partOfPattern ? activeColor : mRegularColor);
                canvas.drawCircle(centerX, centerY, partOfPattern ? radius * 1.5f : radius, mPaint);
            }
        }
    }
}
