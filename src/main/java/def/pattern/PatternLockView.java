/*
 * A touch view that records which dots of a 3 x 3 grid a finger passes over and draws them as a
 * path. onTouchEvent feeds each point to track. track maps the point to a cell with cellAt, adds a
 * skipped middle dot, and calls take. take marks the cell in taken, appends it to drawn, vibrates
 * and tells the listener. drawn and taken stay in step and are reset together by clearPattern,
 * which runs on a new touch, on a cancel, or through the delayed clearTask. onDraw reads the same
 * state: first the path through the taken centres, then every dot, larger and coloured when taken.
 */
package def.pattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A 3 x 3 grid of dots. A drawing starts on a dot, takes each dot the finger passes (and a dot
 * jumped over between two taken ones), and ends when the finger is lifted; the listener then gets
 * the cells in order. A dot is taken once per drawing.
 */
public class PatternLockView extends View {
    /** setViewMode: the path in its normal colour. */
    public static final int MODE_CORRECT = 0;
    /** setViewMode: the path in the error colour. */
    public static final int MODE_WRONG = 2;
    /**
     * The row and column count of the grid. Cell, taken and band all rely on it.
     */
    public static final int SIZE = 3;
    /** The share of a cell's width and height around its centre that takes the dot. */
    private static final float HIT_FACTOR = 0.6f;

    /** The pattern views now attached to a window. */
    public static final List<PatternLockView> attachedViews = new ArrayList<>();

    /** Whether a new dot vibrates, when canProcessInput is not answered otherwise. */
    public boolean inputEnabled = true;
    /**
     * May be null; every callback is skipped then.
     */
    public PatternListener patternListener;
    /**
     * ARGB colours. onDraw draws the path at half alpha.
     */
    public int dotColor = 0xFF7E89B0;
    public int pathColor = 0xFF3951FF;
    public int wrongColor = 0xFFF24137;

    /**
     * Cells in the order they were taken. The listener only ever gets copies of this list.
     */
    private final List<Cell> drawn = new ArrayList<>();
    /**
     * taken[row][column] mirrors drawn, so a dot is added at most once per drawing.
     */
    private final boolean[][] taken = new boolean[SIZE][SIZE];
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused for every frame; onDraw rewinds it first.
     */
    private final Path path = new Path();
    /**
     * A single instance, so removeCallbacks cancels exactly the clear that clearPatternLater
     * posted.
     */
    private final Runnable clearTask = this::clearPattern;
    private int viewMode = MODE_CORRECT;
    private boolean stealthMode;
    /**
     * True from ACTION_DOWN until the finger lifts. While it is set, the path runs on to the
     * finger.
     */
    private boolean drawing;
    /**
     * The last point given to track, which is the loose end of the path while drawing.
     */
    private float touchX;
    private float touchY;

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setOnPatternListener(PatternListener listener) {
        this.patternListener = listener;
    }

    /** MODE_CORRECT or MODE_WRONG. */
    public void setViewMode(int mode) {
        this.viewMode = mode;
        invalidate();
    }

    public int getViewMode() {
        return viewMode;
    }

    /** Hides the path and the taken dots, except for a wrong pattern. */
    public void setInStealthMode(boolean stealthMode) {
        this.stealthMode = stealthMode;
        invalidate();
    }

    /** The colour of the dots not taken (the lock theme's dot colour). */
    public void setNormalStateColor(int color) {
        this.dotColor = color;
        invalidate();
    }

    public int getColumnCount() {
        return SIZE;
    }

    /** Whether a new dot vibrates. */
    public boolean canProcessInput() {
        return inputEnabled;
    }

    public void clearPattern() {
        // A pending delayed clear is dropped first, so it cannot later wipe a drawing made after
        // this clear.
        removeCallbacks(clearTask);
        drawn.clear();
        for (boolean[] row : taken) {
            Arrays.fill(row, false);
        }
        drawing = false;
        // The wrong colour ends with the drawing, so the next pattern shows in the normal colour.
        viewMode = MODE_CORRECT;
        if (patternListener != null) {
            patternListener.onPatternCleared();
        }
        invalidate();
    }

    /** Clears the pattern after the delay, unless a new drawing starts first. */
    public void clearPatternLater(long delayMs) {
        // Only one delayed clear is ever pending; a second call restarts the delay.
        removeCallbacks(clearTask);
        postDelayed(clearTask, delayMs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the gesture unconsumed by this view.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each touch starts a new drawing, so the old cells, any pending clear and the
                // wrong mode are removed first.
                clearPattern();
                drawing = true;
                track(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                // Batched historical points are replayed in order, so a fast swipe does not skip a
                // dot between two frames.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    track(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                track(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                // The lift point can still reach a dot before the drawing ends.
                track(event.getX(), event.getY());
                drawing = false;
                invalidate();
                if (!drawn.isEmpty() && patternListener != null) {
                    // A copy is passed, so a later clear does not change the list the listener
                    // holds.
                    patternListener.onPatternDetected(new ArrayList<>(drawn));
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is discarded without onPatternDetected.
                clearPattern();
                return true;
            default:
                return false;
        }
    }

    private void track(float x, float y) {
        touchX = x;
        touchY = y;
        Cell cell = cellAt(x, y);
        // A point outside every hit zone, or on a dot already taken, only moves the loose end.
        if (cell != null && !taken[cell.row][cell.column]) {
            if (!drawn.isEmpty()) {
                Cell last = drawn.get(drawn.size() - 1);
                int rows = cell.row - last.row;
                int columns = cell.column - last.column;
                // A straight or diagonal jump over one dot takes that dot too.
                if (rows % 2 == 0 && columns % 2 == 0) {
                    // Rows and columns lie in 0..2, so both steps being even means each is 0 or
                    // ±2. For example, (0,0) to (2,2) takes (1,1), and (0,0) to (0,2) takes (0,1).
                    // A step of 1 in either direction has no middle dot.
                    Cell middle = Cell.of(last.row + rows / 2, last.column + columns / 2);
                    // A middle dot already in the drawing is passed over, not repeated.
                    if (!taken[middle.row][middle.column]) {
                        take(middle);
                    }
                }
            }
            take(cell);
        }
        invalidate();
    }

    private void take(Cell cell) {
        taken[cell.row][cell.column] = true;
        drawn.add(cell);
        // Runs once per added dot, the middle dot included, so a jump gives two vibrations.
        if (canProcessInput()) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        if (patternListener != null) {
            // onStarted comes once, for the first dot, just before its progress call.
            if (drawn.size() == 1) {
                patternListener.onStarted();
            }
            patternListener.onPatternProgress(new ArrayList<>(drawn));
        }
    }

    /** The cell whose centre part holds the point, or null. */
    public Cell cellAt(float x, float y) {
        // The row comes from the vertical offset and the column from the horizontal offset, both
        // measured inside the padding.
        int row = band(y - getPaddingTop(), cellHeight());
        int column = band(x - getPaddingLeft(), cellWidth());
        return row < 0 || column < 0 ? null : Cell.of(row, column);
    }

    private static int band(float offset, float cellSize) {
        // Each hit zone is the centred 60 % of a cell. With 100 px cells the zones are 20..80,
        // 120..180 and 220..280. Points in the gaps, or beyond the grid, give -1, so a path can
        // pass near a dot without taking it.
        float hit = cellSize * HIT_FACTOR;
        for (int i = 0; i < SIZE; i++) {
            float start = i * cellSize + (cellSize - hit) / 2;
            if (offset >= start && offset <= start + hit) {
                return i;
            }
        }
        return -1;
    }

    private float cellWidth() {
        // Float division, so the cells share the space without rounding loss.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) SIZE;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) SIZE;
    }

    public float centerX(int column) {
        return getPaddingLeft() + (column + 0.5f) * cellWidth();
    }

    public float centerY(int row) {
        return getPaddingTop() + (row + 0.5f) * cellHeight();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The smaller cell side sizes the stroke and the dots, so the dots stay round in a view
        // that is not square.
        float size = Math.min(cellWidth(), cellHeight());
        // Stealth mode hides progress but always shows a wrong pattern.
        boolean showPath = !stealthMode || viewMode == MODE_WRONG;
        int color = viewMode == MODE_WRONG ? wrongColor : pathColor;
        if (showPath && !drawn.isEmpty()) {
            path.rewind();
            for (int i = 0; i < drawn.size(); i++) {
                Cell cell = drawn.get(i);
                if (i == 0) {
                    path.moveTo(centerX(cell.column), centerY(cell.row));
                } else {
                    path.lineTo(centerX(cell.column), centerY(cell.row));
                }
            }
            if (drawing) {
                path.lineTo(touchX, touchY);
            }
            pathPaint.setColor(color);
            // setColor also sets the alpha, so the half alpha has to be set after it.
            pathPaint.setAlpha(128);
            pathPaint.setStrokeWidth(size * 0.08f);
            canvas.drawPath(path, pathPaint);
        }
        for (int row = 0; row < SIZE; row++) {
            for (int column = 0; column < SIZE; column++) {
                // Taken dots are hidden along with the path; they are then drawn in the base
                // colour and small size.
                boolean shown = showPath && taken[row][column];
                dotPaint.setColor(shown ? color : dotColor);
                canvas.drawCircle(centerX(column), centerY(row), size * (shown ? 0.14f : 0.08f), dotPaint);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // The pending clear is removed, so clearTask does not run after the view leaves its
        // window.
        removeCallbacks(clearTask);
        super.onDetachedFromWindow();
    }

    /** One dot of the grid; there is a single instance per row and column. */
    public static final class Cell {
        /**
         * Filled once in the static block. of() hands out these instances, so two equal cells are
         * the same object.
         */
        private static final Cell[][] CELLS = new Cell[SIZE][SIZE];

        static {
            for (int row = 0; row < SIZE; row++) {
                for (int column = 0; column < SIZE; column++) {
                    CELLS[row][column] = new Cell(row, column);
                }
            }
        }

        public final int row;
        public final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public static Cell of(int row, int column) {
            // Coordinates out of range throw rather than return null, so cellAt checks for band's
            // -1 before calling this.
            if (row < 0 || row >= SIZE || column < 0 || column >= SIZE) {
                throw new IllegalArgumentException("no cell at " + row + "," + column);
            }
            return CELLS[row][column];
        }

        @Override
        public String toString() {
            return "(" + row + "," + column + ")";
        }
    }
}
