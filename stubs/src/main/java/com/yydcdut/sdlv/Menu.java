// Replacement for SlideAndDragListView's Menu (com.yydcdut.sdlv, not served): the buttons behind one row type.
package com.yydcdut.sdlv;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu of the rows whose view type is its index in the list given to setMenu. The ITEM_
 * constants are the answers of OnMenuItemClickListener.
 */
public class Menu {

    /** Slide the row closed. */
    public static final int ITEM_SCROLL_BACK = 1;
    /** Close the row and report it to OnItemDeleteListener. */
    public static final int ITEM_DELETE_FROM_BOTTOM_TO_TOP = 2;

    final List<MenuItem> items = new ArrayList<MenuItem>();

    /** Rows are not dragged here, so neither flag changes anything. */
    public Menu(boolean wannaTransparentWhileDragging, boolean wannaOver) {
    }

    public void addItem(MenuItem item) {
        items.add(item);
    }
}
