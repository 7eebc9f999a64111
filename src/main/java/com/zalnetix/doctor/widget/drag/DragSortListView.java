package com.zalnetix.doctor.widget.drag;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.zalnetix.doctor.R;

/**
 * A ListView whose rows are moved by pressing their drag_handle view and releasing over
 * another row (DropListener.drop), and removed by clicking their click_remove view
 * (RemoveListener.remove). No floating image is drawn. Positions passed to the listeners
 * are adapter positions (header rows not counted).
 */
public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    public interface RemoveListener {
        void remove(int which);
    }

    private DropListener dropListener;
    private RemoveListener removeListener;
    private boolean dragEnabled = true;
    /** Row under the finger when it went down on a drag handle or a remove view, else -1. */
    private int dragFrom = INVALID_POSITION, removeAt = INVALID_POSITION;

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDropListener(DropListener l) {
        dropListener = l;
    }

    public void setRemoveListener(RemoveListener l) {
        removeListener = l;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    /** Whether (x, y) lies on the shown view with this id inside the row at position. */
    private boolean hit(int position, int id, int x, int y) {
        View row = getChildAt(position - getFirstVisiblePosition());
        View v = row == null ? null : row.findViewById(id);
        if (v == null || !v.isShown()) {
            return false;
        }
        Rect r = new Rect();
        v.getDrawingRect(r);
        offsetDescendantRectToMyCoords(v, r);
        return r.contains(x, y);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            int x = (int) ev.getX(), y = (int) ev.getY();
            int pos = pointToPosition(x, y);
            dragFrom = removeAt = INVALID_POSITION;
            if (pos != INVALID_POSITION) {
                if (dragEnabled && hit(pos, R.id.drag_handle, x, y)) {
                    dragFrom = pos;
                    return true;
                }
                if (hit(pos, R.id.click_remove, x, y)) {
                    removeAt = pos;
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragFrom == INVALID_POSITION && removeAt == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP) {
            int x = (int) ev.getX(), y = (int) ev.getY();
            int headers = getHeaderViewsCount();
            if (dragFrom != INVALID_POSITION) {
                int to = pointToPosition(x, y);
                if (to != INVALID_POSITION && dropListener != null) {
                    dropListener.drop(dragFrom - headers, to - headers);
                }
            } else if (hit(removeAt, R.id.click_remove, x, y) && removeListener != null) {
                removeListener.remove(removeAt - headers);
            }
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragFrom = removeAt = INVALID_POSITION;
        }
        return true;
    }
}
