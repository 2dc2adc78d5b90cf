// Replacement for SlideAndDragListView's DragListView (com.yydcdut.sdlv, not served): holds the drag listener type.
package com.yydcdut.sdlv;

/**
 * Rows are not dragged in this replacement, so the listener is never called.
 */
public class DragListView {

    public interface OnDragListener {

        void onDragViewStart(int position);

        void onDragViewMoving(int position);

        void onDragViewDown(int position);
    }
}
