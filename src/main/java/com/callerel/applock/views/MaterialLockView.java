package com.callerel.applock.views;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import app.ui.lockview.ClearCellListener;
import app.ui.lockview.PatternCellAnimator;
import app.ui.lockview.ResetPatternRunnable;

import com.callerel.applock.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 pattern lock: draws the dots and the path, follows the finger and reports the drawn pattern
 * as the 1-based cell numbers row by row (top left is "1", bottom right is "9").
 */
public class MaterialLockView extends View {

    /**
     * Wrong turns the path and the selected dots red and shows them even in stealth mode;
     * clearPattern puts the mode back to Correct.
     */
    public enum DisplayMode { Correct, Wrong }

    /**
     * One cell of the grid, as reported to the listener.
     */
    public static class PatternCell {
        public final int row;
        public final int column;

        public PatternCell(int row, int column) {
            this.row = row;
            this.column = column;
        }
    }

    /**
     * Drawing state of one cell: the end of the path line towards it while its animator runs.
     */
    public static class PatternCell2 {
        public final int row;
        public final int column;
        /**
         * Current end point of the line drawn into this cell; onDraw uses it only while animator
         * is non-null, and the cell centre otherwise.
         */
        public float x;
        public float y;
        public ValueAnimator animator;

        public PatternCell2(int row, int column) {
            this.row = row;
            this.column = column;
        }
    }

    public interface PatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternChanged(List<PatternCell> pattern, String simplePattern);

        void onPatternDetected(List<PatternCell> pattern, String simplePattern);
    }

    /**
     * Latest touch position, -1 before any touch; the trailing line goes here while inProgress.
     */
    public float currentX = -1;
    public float currentY = -1;
    public Interpolator interpolator = new DecelerateInterpolator();

    public PatternListener listener;
    /**
     * Ordered cells of the current pattern; selected mirrors it as a grid so that no cell is added
     * twice.
     */
    public List<PatternCell> pattern = new ArrayList<>();
    public boolean[][] selected = new boolean[3][3];
    /**
     * One record per cell, made in the constructor and reused across patterns.
     */
    public PatternCell2[][] cellStates = new PatternCell2[3][3];
    public DisplayMode displayMode = DisplayMode.Correct;
    /**
     * True between touch down and lift or cancel; only then is the line to the finger drawn.
     */
    public boolean inProgress;
    public boolean inStealthMode;
    public int regularColor;
    public int wrongColor = Color.RED;
    public Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MaterialLockView(Context context) {
        this(context, null);
    }

    public MaterialLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int row = 0; row < 3; row++)
            for (int column = 0; column < 3; column++)
                cellStates[row][column] = new PatternCell2(row, column);
        regularColor = getResources().getColor(R.color.colorAccent);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        // 6 dp wide, e.g. 18 pixels at density 3.
        pathPaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void setOnPatternListener(PatternListener listener) {
        this.listener = listener;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    public void setInStealthMode(boolean inStealthMode) {
        this.inStealthMode = inStealthMode;
        invalidate();
    }

    public void setmRegularColor(int color) {
        this.regularColor = color;
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        // A fresh array rather than clearing in place; inProgress is left alone, and reset covers
        // that.
        selected = new boolean[3][3];
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    /**
     * Drops a drawing in progress as well as the drawn pattern.
     */
    public void reset() {
        inProgress = false;
        clearPattern();
    }

    /**
     * Moves the path end of the cell from (startX, startY) to the cell's centre.
     */
    public void animateCell(float startX, float startY, long duration, Interpolator interpolator,
                            PatternCell2 cell, Animator.AnimatorListener endListener) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        // The animator runs from 0 to 1, and PatternCellAnimator gets the start and the centre
        // coordinates to move between.
        animator.addUpdateListener(new PatternCellAnimator(this, cell, startX, centerX(cell.column), startY, centerY(cell.row)));
        animator.addListener(new ClearCellListener(this, cell));
        if (endListener != null) animator.addListener(endListener);
        animator.setInterpolator(interpolator);
        animator.setDuration(duration);
        // Stored on the cell so that onDraw uses the animated end point.
        cell.animator = animator;
        animator.start();
    }

    public float cellWidth() {
        // Padding is taken off first, e.g. a width of 780 with 30 px padding on each side gives
        // 720 / 3 = 240 per cell.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    public float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    public float centerX(int column) {
        // With those numbers, column 1 has its centre at 30 + 240 + 120 = 390.
        return getPaddingLeft() + column * cellWidth() + cellWidth() / 2f;
    }

    public float centerY(int row) {
        return getPaddingTop() + row * cellHeight() + cellHeight() / 2f;
    }

    public String simplePattern() {
        StringBuilder builder = new StringBuilder();
        // Each cell becomes a single digit, so the string is unambiguous: (0,0), (1,0), (2,0),
        // (2,1) gives "1478".
        for (PatternCell cell : pattern) builder.append(cell.row * 3 + cell.column + 1);
        return builder.toString();
    }

    /**
     * Adds the cell under (x, y), and first a cell jumped over on the straight line to it.
     */
    public boolean addCellAt(float x, float y) {
        // A touch must land within 35% of the smaller cell side from a centre, e.g. 84 px for 240
        // px cells, so points in the gaps between cells pick nothing.
        float radius = Math.min(cellWidth(), cellHeight()) * 0.35f;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                // Selected cells are skipped, so crossing a cell again adds nothing.
                if (selected[row][column] || Math.hypot(x - centerX(column), y - centerY(row)) > radius)
                    continue;
                if (!pattern.isEmpty()) {
                    PatternCell last = pattern.get(pattern.size() - 1);
                    int middleRow = (last.row + row) / 2, middleColumn = (last.column + column) / 2;
                    // Both sums are even only when the cells are 0 or 2 apart on each axis, so a
                    // cell lies exactly between them: (0,0) to (2,2) adds (1,1) first, and (0,0)
                    // to (0,2) adds (0,1), but (0,0) to (2,1) has an odd column sum and adds
                    // nothing.
                    if ((last.row + row) % 2 == 0 && (last.column + column) % 2 == 0 && !selected[middleRow][middleColumn])
                        addCell(middleRow, middleColumn);
                }
                addCell(row, column);
                // Stops at the first hit, so one point adds at most one touched cell plus its
                // jumped-over middle.
                return true;
            }
        }
        return false;
    }

    public void addCell(int row, int column) {
        selected[row][column] = true;
        pattern.add(new PatternCell(row, column));
        // Posted to run on the UI thread after the current event, not immediately.
        post(new ResetPatternRunnable(this, cellStates[row][column]));
        // The listener gets a copy, so later additions do not change a list it kept.
        if (listener != null) listener.onPatternChanged(new ArrayList<>(pattern), simplePattern());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view returns false so the event can go to other views.
        if (!isEnabled()) return false;
        currentX = event.getX();
        currentY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch wipes the last pattern and any Wrong mode before the first point is
                // tested.
                clearPattern();
                inProgress = true;
                if (listener != null) listener.onPatternStart();
                addCellAt(currentX, currentY);
                break;
            case MotionEvent.ACTION_MOVE:
                // Points batched since the last event are tested in order first, so a fast swipe
                // still picks up the cells it crossed.
                for (int i = 0; i < event.getHistorySize(); i++)
                    addCellAt(event.getHistoricalX(i), event.getHistoricalY(i));
                addCellAt(currentX, currentY);
                break;
            case MotionEvent.ACTION_UP:
                // The pattern stays drawn after the lift until the next touch or a reset.
                inProgress = false;
                if (listener != null) {
                    if (pattern.isEmpty()) listener.onPatternCleared();
                    else listener.onPatternDetected(new ArrayList<>(pattern), simplePattern());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                reset();
                if (listener != null) listener.onPatternCleared();
                break;
            // Other actions return without invalidate and leave the event unconsumed.
            default:
                return false;
        }
        invalidate();
        return true;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (260 * getResources().getDisplayMetrics().density);
        // Asks for 260 dp each way, and resolveSize honours the parent: at density 2 the 520 px
        // are cut to 400 under an at-most-400 limit, and an exact size replaces them.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // In stealth mode the path shows only for a wrong pattern.
        boolean showPath = !inStealthMode || displayMode == DisplayMode.Wrong;
        int pathColor = displayMode == DisplayMode.Wrong ? wrongColor : regularColor;
        float dotRadius = Math.min(cellWidth(), cellHeight()) / 10f;
        if (showPath && !pattern.isEmpty()) {
            pathPaint.setColor(pathColor);
            // setColor resets alpha from the colour, so the half transparency of 128 must be set
            // after it.
            pathPaint.setAlpha(128);
            for (int i = 1; i < pattern.size(); i++) {
                PatternCell from = pattern.get(i - 1), to = pattern.get(i);
                PatternCell2 end = cellStates[to.row][to.column];
                // Each segment ends at the animated point while that cell's animator exists, so a
                // newly added segment follows its animation.
                canvas.drawLine(centerX(from.column), centerY(from.row),
                        end.animator != null ? end.x : centerX(to.column),
                        end.animator != null ? end.y : centerY(to.row), pathPaint);
            }
            PatternCell last = pattern.get(pattern.size() - 1);
            // The trailing segment to the finger is drawn only during a gesture.
            if (inProgress)
                canvas.drawLine(centerX(last.column), centerY(last.row), currentX, currentY, pathPaint);
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                boolean highlight = showPath && selected[row][column];
                dotPaint.setColor(highlight ? pathColor : regularColor);
                // Dots are a tenth of the smaller cell side; selected ones, when the path shows,
                // get 1.6 times that and the path colour.
                canvas.drawCircle(centerX(column), centerY(row), highlight ? dotRadius * 1.6f : dotRadius, dotPaint);
            }
        }
    }
}
