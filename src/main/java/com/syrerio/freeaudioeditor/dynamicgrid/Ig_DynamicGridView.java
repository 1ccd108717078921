/*
 * While startEditMode has set a drag position, the grid handles every touch itself. Each move onto
 * another cell reports the old and new positions to the drag listener, then follows the dragged
 * item there; lifting or cancelling ends the drag. Without a drag position, touches go to the
 * normal GridView handling.
 */
package com.syrerio.freeaudioeditor.dynamicgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.GridView;

/** A grid whose cells the user drags to a new place after startEditMode. */
public class Ig_DynamicGridView extends GridView {

    public interface OnDropListener {
        void onActionDrop();
    }

    public interface OnDragListener {
        void onDragStarted(int position);

        void onDragPositionsChanged(int oldPosition, int newPosition);
    }

    private OnDropListener onDropListener;
    private OnDragListener onDragListener;
    /**
     * The cell the dragged item now occupies; INVALID_POSITION means no drag is in progress.
     */
    private int dragPosition = AdapterView.INVALID_POSITION;

    public Ig_DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDropListener(OnDropListener listener) {
        onDropListener = listener;
    }

    public void setOnDragListener(OnDragListener listener) {
        onDragListener = listener;
    }

    public void startEditMode(int position) {
        dragPosition = position;
        if (onDragListener != null) onDragListener.onDragStarted(position);
    }

    public void stopEditMode() {
        dragPosition = AdapterView.INVALID_POSITION;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragPosition == AdapterView.INVALID_POSITION) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int target = pointToPosition((int) event.getX(), (int) event.getY());
                // Reports one step per change of cell: moving from cell 2 onto 3 and then onto 4
                // reports (2,3) and then (3,4), so the listener must move its item each time.
                if (target != AdapterView.INVALID_POSITION && target != dragPosition) {
                    if (onDragListener != null) onDragListener.onDragPositionsChanged(dragPosition, target);
                    dragPosition = target;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With a drop listener set, ending edit mode is left to it; until stopEditMode
                // runs, later touches keep dragging.
                if (onDropListener != null) onDropListener.onActionDrop();
                else stopEditMode();
                break;
        }
        // Every action is consumed, including ACTION_DOWN, so scrolling and item clicks are off
        // while editing.
        return true;
    }
}
