// Replacement for com.yydcdut.sdlv.SlideAndDragListView (not served): a ListView whose rows slide open to show menu buttons.
package com.yydcdut.sdlv;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * Each row is wrapped with the buttons of the menu for its view type. A horizontal swipe on a row
 * slides it; released past half the buttons' width it stays open, else it closes. Only one row is
 * open at a time. Rows are not dragged here.
 */
public class SlideAndDragListView<T> extends ListView {

    public interface OnSlideListener {

        void onSlideOpen(View view, View parentView, int position, int direction);

        void onSlideClose(View view, View parentView, int position, int direction);
    }

    public interface OnMenuItemClickListener {

        /** Returns one of the Menu.ITEM_ answers. */
        int onMenuItemClick(View v, int itemPosition, int buttonPosition, int direction);
    }

    public interface OnItemDeleteListener {

        void onItemDelete(View view, int position);
    }

    private final int mTouchSlop;
    private List<Menu> mMenus;
    private OnSlideListener mOnSlideListener;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private OnItemDeleteListener mOnItemDeleteListener;

    // the swipe under way
    private Row mTouchedRow;
    private float mDownX;
    private float mDownY;
    private float mStartOffset;
    private boolean mSliding;
    // the row shown open, if any
    private Row mOpenRow;

    public SlideAndDragListView(Context context) {
        this(context, null);
    }

    public SlideAndDragListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SlideAndDragListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Menu i serves the rows of view type i; call it before setAdapter. */
    public void setMenu(List<Menu> menus) {
        mMenus = menus;
    }

    /** Rows are not dragged here, so the listener is never called. */
    public void setOnDragListener(DragListView.OnDragListener listener, List<T> dataList) {
    }

    public void setOnSlideListener(OnSlideListener listener) {
        mOnSlideListener = listener;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        mOnItemDeleteListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return slide(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return slide(ev) || super.onTouchEvent(ev);
    }

    /** Follows a horizontal swipe on a row; true while the swipe owns the gesture. */
    private boolean slide(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mSliding = false;
            mDownX = ev.getX();
            mDownY = ev.getY();
            View child = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
            mTouchedRow = child instanceof Row ? (Row) child : null;
            if (mOpenRow != null && mOpenRow != mTouchedRow) {
                close(mOpenRow);
            }
            mStartOffset = mTouchedRow == null ? 0 : mTouchedRow.content.getTranslationX();
            return false;
        case MotionEvent.ACTION_MOVE:
            float dx = ev.getX() - mDownX;
            if (!mSliding && mTouchedRow != null && Math.abs(dx) > mTouchSlop
                    && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                mSliding = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                // the list forgets the press it saw begin
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
            if (mSliding) {
                mTouchedRow.setOffset(mStartOffset + dx);
            }
            return mSliding;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (!mSliding) {
                return false;
            }
            mSliding = false;
            float offset = mTouchedRow.content.getTranslationX();
            if (mTouchedRow.rightWidth > 0 && offset <= -mTouchedRow.rightWidth / 2f) {
                open(mTouchedRow, MenuItem.DIRECTION_RIGHT);
            } else if (mTouchedRow.leftWidth > 0 && offset >= mTouchedRow.leftWidth / 2f) {
                open(mTouchedRow, MenuItem.DIRECTION_LEFT);
            } else {
                close(mTouchedRow);
            }
            return true;
        }
        return mSliding;
    }

    private void open(Row row, int direction) {
        // The row jumps straight to its open offset. The library instead scrolls it there with an
        // animation.
        row.setOffset(direction == MenuItem.DIRECTION_RIGHT ? -row.rightWidth : row.leftWidth);
        if (row.direction != direction) {
            row.direction = direction;
            mOpenRow = row;
            if (mOnSlideListener != null) {
                mOnSlideListener.onSlideOpen(row, this, row.position + getHeaderViewsCount(), direction);
            }
        }
    }

    private void close(Row row) {
        // Closing also jumps at once to offset 0. The library animates the row back.
        row.setOffset(0);
        if (row.direction != 0) {
            int direction = row.direction;
            row.direction = 0;
            if (mOpenRow == row) {
                mOpenRow = null;
            }
            if (mOnSlideListener != null) {
                mOnSlideListener.onSlideClose(row, this, row.position + getHeaderViewsCount(), direction);
            }
        }
    }

    private void clickMenuItem(Row row, View button, int buttonPosition, int direction) {
        if (mOnMenuItemClickListener == null) {
            return;
        }
        int answer = mOnMenuItemClickListener.onMenuItemClick(button, row.position, buttonPosition, direction);
        if (answer == Menu.ITEM_SCROLL_BACK) {
            close(row);
        } else if (answer == Menu.ITEM_DELETE_FROM_BOTTOM_TO_TOP) {
            // Here the row is only closed and the delete listener is called. The library also
            // animates the row's removal from bottom to top.
            close(row);
            if (mOnItemDeleteListener != null) {
                mOnItemDeleteListener.onItemDelete(row, row.position + getHeaderViewsCount());
            }
        }
    }

    /** One row: the menu buttons at both edges, the adapter's view on top of them. */
    private static class Row extends FrameLayout {

        final SlideAndDragListView<?> list;

        final LinearLayout left;
        final LinearLayout right;
        int leftWidth;
        int rightWidth;
        View content;
        // adapter position
        int position;
        // side shown open, 0 when closed
        int direction;

        Row(SlideAndDragListView<?> list, Menu menu) {
            super(list.getContext());
            this.list = list;
            left = buttons(menu, MenuItem.DIRECTION_LEFT, Gravity.START);
            right = buttons(menu, MenuItem.DIRECTION_RIGHT, Gravity.END);
            for (MenuItem item : menu.items) {
                if (item.direction == MenuItem.DIRECTION_RIGHT) {
                    rightWidth += item.width;
                } else {
                    leftWidth += item.width;
                }
            }
        }

        private LinearLayout buttons(Menu menu, final int direction, int gravity) {
            LinearLayout layout = new LinearLayout(getContext());
            int buttonPosition = 0;
            for (MenuItem item : menu.items) {
                if (item.direction != direction) {
                    continue;
                }
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                button.setText(item.text);
                button.setTextColor(item.textColor);
                button.setTextSize(item.textSize);
                if (item.background != null) {
                    Drawable.ConstantState state = item.background.getConstantState();
                    button.setBackground(state == null ? item.background : state.newDrawable().mutate());
                }
                final int index = buttonPosition++;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        list.clickMenuItem(Row.this, v, index, direction);
                    }
                });
                layout.addView(button, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
            }
            layout.setVisibility(INVISIBLE);
            addView(layout, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
            return layout;
        }

        void setContent(View view) {
            if (content != view) {
                if (content != null) {
                    removeView(content);
                }
                content = view;
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        lp == null ? LayoutParams.WRAP_CONTENT : lp.height));
            }
        }

        /** Slides the content by x pixels, within the width of the buttons on each side. */
        void setOffset(float x) {
            x = Math.max(-rightWidth, Math.min(leftWidth, x));
            content.setTranslationX(x);
            left.setVisibility(x > 0 ? VISIBLE : INVISIBLE);
            right.setVisibility(x < 0 ? VISIBLE : INVISIBLE);
        }
    }

    /** Hands out the caller's rows wrapped in Rows; its data and observers stay the caller's. */
    private class MenuAdapter extends BaseAdapter {

        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row = convertView instanceof Row ? (Row) convertView
                    : new Row(SlideAndDragListView.this, mMenus.get(mAdapter.getItemViewType(position)));
            // a row handed on to another position does not stay open
            if (row.direction != 0 && row.position != position) {
                close(row);
            }
            row.position = position;
            row.setContent(mAdapter.getView(position, row.content, parent));
            return row;
        }
    }
}
