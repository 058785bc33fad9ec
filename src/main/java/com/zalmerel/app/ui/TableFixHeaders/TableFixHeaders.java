/*
 * Lays out a grid that scrolls both ways from a TableAdapter. onMeasure and onLayout read every
 * column width and row height, and populate rebuilds child views for only the cells that intersect
 * the viewport at offsetX and offsetY. Drags and flings move those offsets through scrollTable,
 * which clamps them to the content size, rebuilds the cells and reports the bottom once per
 * arrival. Header cells sit at fixed positions, body cells are shifted by the offsets and are
 * clipped in drawChild so they do not paint over the headers, and children are reused by view type
 * between rebuilds.
 */
package com.zalmerel.app.ui.TableFixHeaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import com.zalmerel.app.ui.TableFixHeaders.adapters.ScrollPosition;
import com.zalmerel.app.ui.TableFixHeaders.adapters.TableAdapter;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * A table whose header row (row -1) and header column (column -1) stay in place while the body
 * cells scroll in both directions. The corner cell is (-1, -1). Only visible cells are created;
 * views leaving the screen are handed back to the adapter as convertView for the same view type.
 */
public class TableFixHeaders extends ViewGroup {

    /**
     * Position and view type stored for each child, so recycleAll can pool the view by type and
     * drawChild can choose its clip area.
     */
    private static final class Cell {
        final int row;
        final int column;
        final int type;

        Cell(int row, int column, int type) {
            this.row = row;
            this.column = column;
            this.type = type;
        }
    }

    private TableAdapter adapter;
    private ScrollPosition scrollPosition;
    /**
     * onChanged keeps the current views for reuse and lays out again; onInvalidated drops the live
     * children and the reuse pool, so no view from before the invalidation is reused.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            endReported = false;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            removeAllViewsInLayout();
            cells.clear();
            recycled.clear();
            endReported = false;
            requestLayout();
            invalidate();
        }
    };

    /** widths[0] is the header column, widths[c + 1] column c; heights likewise for rows. */
    private int[] widths = new int[]{0};
    private int[] heights = new int[]{0};
    /**
     * Body scroll offsets in pixels, kept within 0 to maxScrollX() and 0 to maxScrollY().
     */
    private int offsetX;
    private int offsetY;
    /**
     * Set when a downward scroll reaches the bottom, so scrollerReachToEnd fires once per arrival;
     * cleared when the table moves back up or the data changes.
     */
    private boolean endReported;

    /**
     * Keyed by view identity, mapping each current child to the cell it shows.
     */
    private final Map<View, Cell> cells = new IdentityHashMap<>();
    /**
     * Views removed by recycleAll, grouped by view type; addCell takes from the end of the
     * matching list.
     */
    private final SparseArray<List<View>> recycled = new SparseArray<>();

    private final OverScroller scroller;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int minimumVelocity;
    private final int maximumVelocity;
    private float lastX;
    private float lastY;
    /**
     * True once movement passes touchSlop; while it is true, onInterceptTouchEvent takes the
     * gesture away from the children.
     */
    private boolean dragging;

    public TableFixHeaders(Context context) {
        this(context, null);
    }

    public TableFixHeaders(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
        // Clears the ViewGroup default that skips this view's own drawing pass.
        setWillNotDraw(false);
    }

    public TableAdapter getAdapter() {
        return adapter;
    }

    /**
     * Moves the observer from the old adapter to the new one, stops any fling, resets both offsets
     * to zero and discards every view, since views built for the old adapter's types must not be
     * handed to the new one.
     */
    public void setAdapter(TableAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        scroller.forceFinished(true);
        offsetX = 0;
        offsetY = 0;
        endReported = false;
        recycleAll();
        // recycleAll has just moved the children into the pool; emptying it here keeps any of them
        // from being offered as convertView to the new adapter.
        recycled.clear();
        requestLayout();
        invalidate();
    }

    /** Called when a downward scroll reaches the last row. */
    public void setScrollerPos(ScrollPosition scrollPosition) {
        this.scrollPosition = scrollPosition;
    }

    /**
     * The table's own horizontal offset, kept apart from View.getScrollX().
     */
    public int getTableScrollX() {
        return offsetX;
    }

    public int getTableScrollY() {
        return offsetY;
    }

    // ----- sizes -----

    private void readSizes() {
        // With no adapter, a single zero entry means zero body columns and rows.
        if (adapter == null) {
            widths = new int[]{0};
            heights = new int[]{0};
            return;
        }
        int columns = adapter.getColumnCount();
        int rows = adapter.getRowCount();
        widths = new int[columns + 1];
        heights = new int[rows + 1];
        for (int c = -1; c < columns; c++) {
            widths[c + 1] = adapter.getWidth(c);
        }
        for (int r = -1; r < rows; r++) {
            heights[r + 1] = adapter.getHeight(r);
        }
    }

    private static int sum(int[] values) {
        int total = 0;
        for (int value : values) {
            total += value;
        }
        return total;
    }

    /**
     * Content width minus view width; for example, widths {100, 200, 200, 200} add up to 700, so a
     * 400-px view gives 300, and the result is 0 when everything fits.
     */
    private int maxScrollX() {
        return Math.max(0, sum(widths) - getWidth());
    }

    private int maxScrollY() {
        return Math.max(0, sum(heights) - getHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        readSizes();
        // Asks for the full table size; resolve then limits it by what the parent allows.
        setMeasuredDimension(resolve(widthMeasureSpec, sum(widths)), resolve(heightMeasureSpec, sum(heights)));
    }

    /**
     * EXACTLY returns the parent's size, AT_MOST the smaller of the two (limit 500 and table 700
     * give 500), and UNSPECIFIED the full table size.
     */
    private static int resolve(int spec, int wanted) {
        int size = MeasureSpec.getSize(spec);
        switch (MeasureSpec.getMode(spec)) {
            case MeasureSpec.EXACTLY:
                return size;
            case MeasureSpec.AT_MOST:
                return Math.min(size, wanted);
            default:
                return wanted;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Sizes are read again and the offsets pulled down to the new limits, so shrunk data or a
        // larger view leaves no blank space past the last row or column.
        readSizes();
        offsetX = Math.min(offsetX, maxScrollX());
        offsetY = Math.min(offsetY, maxScrollY());
        populate();
    }

    // ----- cells -----

    private void recycleAll() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Cell cell = cells.get(child);
            if (cell != null && cell.type != TableAdapter.IGNORE_ITEM_VIEW_TYPE) {
                List<View> list = recycled.get(cell.type);
                if (list == null) {
                    list = new ArrayList<>();
                    recycled.put(cell.type, list);
                }
                list.add(child);
            }
        }
        removeAllViewsInLayout();
        cells.clear();
    }

    /** Removes every cell and adds the ones visible at the current scroll offsets. */
    private void populate() {
        recycleAll();
        if (adapter == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        int columns = widths.length - 1;
        int rows = heights.length - 1;

        List<int[]> visibleColumns = new ArrayList<>();
        // Body columns start right after the header column, shifted left by offsetX. A column is
        // kept if it ends past the header's right edge, and the loop stops once x reaches the
        // view's right edge. Example: header 100, columns 200 wide, offsetX 250: column 0 spans
        // -150 to 50 and is skipped, while column 1 spans 50 to 250 and is kept, because drawChild
        // clips it at x = 100.
        int x = widths[0] - offsetX;
        for (int c = 0; c < columns && x < width; c++) {
            if (x + widths[c + 1] > widths[0]) {
                visibleColumns.add(new int[]{c, x});
            }
            x += widths[c + 1];
        }
        List<int[]> visibleRows = new ArrayList<>();
        // Rows follow the same rule vertically, using heights[0] and offsetY.
        int y = heights[0] - offsetY;
        for (int r = 0; r < rows && y < height; r++) {
            if (y + heights[r + 1] > heights[0]) {
                visibleRows.add(new int[]{r, y});
            }
            y += heights[r + 1];
        }

        // Body cells are added first and headers afterwards, so in child order the headers draw on
        // top; the corner is added last and covers both header strips.
        for (int[] row : visibleRows) {
            for (int[] column : visibleColumns) {
                addCell(row[0], column[0], column[1], row[1]);
            }
        }
        for (int[] column : visibleColumns) {
            // Column headers keep top 0 and follow only the horizontal offset; row headers keep
            // left 0 and follow only the vertical one.
            addCell(-1, column[0], column[1], 0);
        }
        for (int[] row : visibleRows) {
            addCell(row[0], -1, 0, row[1]);
        }
        addCell(-1, -1, 0, 0);
    }

    /**
     * Offers the most recently pooled view of the same type as convertView, lets the adapter bind
     * it, then measures and places it at exactly the column width and row height. If the adapter
     * returns null, that cell stays empty.
     */
    private void addCell(int row, int column, int left, int top) {
        int type = adapter.getItemViewType(row, column);
        View convertView = null;
        if (type != TableAdapter.IGNORE_ITEM_VIEW_TYPE) {
            List<View> list = recycled.get(type);
            if (list != null && !list.isEmpty()) {
                convertView = list.remove(list.size() - 1);
            }
        }
        View view = adapter.getView(row, column, convertView, this);
        if (view == null) {
            return;
        }
        LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = generateDefaultLayoutParams();
        }
        // Passing true for preventRequestLayout attaches the child without starting another layout
        // pass while this one is running.
        addViewInLayout(view, -1, params, true);
        int cellWidth = widths[column + 1];
        int cellHeight = heights[row + 1];
        view.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
        view.layout(left, top, left + cellWidth, top + cellHeight);
        cells.put(view, new Cell(row, column, type));
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Body cells are clipped to the area right of and below the headers, column headers to the
     * strip right of the corner, and row headers to the strip below it; the corner is clipped only
     * by the view's bounds. For example, a body cell whose left edge is 50, with a header 100
     * wide, is visible only from x = 100.
     */
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        Cell cell = cells.get(child);
        // save and restore keep each child's clip from carrying over to the next child.
        canvas.save();
        if (cell != null) {
            int left = cell.column >= 0 ? widths[0] : 0;
            int top = cell.row >= 0 ? heights[0] : 0;
            canvas.clipRect(left, top, getWidth(), getHeight());
        }
        boolean result = super.drawChild(canvas, child, drawingTime);
        canvas.restore();
        return result;
    }

    // ----- scrolling -----

    private void scrollTable(int dx, int dy) {
        int maxY = maxScrollY();
        offsetX = Math.max(0, Math.min(offsetX + dx, maxScrollX()));
        offsetY = Math.max(0, Math.min(offsetY + dy, maxY));
        populate();
        invalidate();
        if (offsetY < maxY) {
            endReported = false;
        } else if (dy > 0 && !endReported) {
            endReported = true;
            if (scrollPosition != null) {
                scrollPosition.scrollerReachToEnd();
            }
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTable(scroller.getCurrX() - offsetX, scroller.getCurrY() - offsetY);
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragging = !scroller.isFinished();
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - lastX) > touchSlop || Math.abs(event.getY() - lastY) > touchSlop) {
                    startDrag(event);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    /**
     * Moves the last-touch point to where the drag begins, so the first scroll step does not
     * include the slop distance, and stops ancestors from intercepting the rest of the gesture.
     */
    private void startDrag(MotionEvent event) {
        dragging = true;
        lastX = event.getX();
        lastY = event.getY();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    if (Math.abs(event.getX() - lastX) > touchSlop || Math.abs(event.getY() - lastY) > touchSlop) {
                        startDrag(event);
                    }
                } else {
                    // Deltas run opposite to the finger: moving the finger 30 px left gives dx 30,
                    // which raises offsetX and brings columns further right into view.
                    int dx = Math.round(lastX - event.getX());
                    int dy = Math.round(lastY - event.getY());
                    lastX = event.getX();
                    lastY = event.getY();
                    scrollTable(dx, dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Velocity in pixels per second, capped at maximumVelocity. It is negated for
                    // the fling because finger motion and offset change run in opposite
                    // directions. A fling starts when either axis passes minimumVelocity and is
                    // bounded by the same 0-to-max range as dragging.
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    int velocityX = (int) velocityTracker.getXVelocity();
                    int velocityY = (int) velocityTracker.getYVelocity();
                    if (Math.abs(velocityX) > minimumVelocity || Math.abs(velocityY) > minimumVelocity) {
                        scroller.fling(offsetX, offsetY, -velocityX, -velocityY, 0, maxScrollX(), 0, maxScrollY());
                        postInvalidateOnAnimation();
                    }
                }
                endTouch();
                break;
            case MotionEvent.ACTION_CANCEL:
                endTouch();
                break;
        }
        return true;
    }

    /**
     * Clears the drag flag and gives the VelocityTracker back to the platform pool; onTouchEvent
     * obtains a new one for the next gesture.
     */
    private void endTouch() {
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
