// Replacement for SlideAndDragListView's MenuItem (com.yydcdut.sdlv, not served): one button of a row menu.
package com.yydcdut.sdlv;

import android.graphics.drawable.Drawable;

public class MenuItem {

    /** Shown at the row's left edge, by sliding the row right. */
    public static final int DIRECTION_LEFT = 1;
    /** Shown at the row's right edge, by sliding the row left. */
    public static final int DIRECTION_RIGHT = -1;

    int width;
    Drawable background;
    String text;
    int direction = DIRECTION_LEFT;
    int textColor;
    int textSize;

    public static class Builder {

        private final MenuItem item = new MenuItem();

        /** Width in pixels. */
        public Builder setWidth(int width) {
            item.width = width;
            return this;
        }

        public Builder setBackground(Drawable background) {
            item.background = background;
            return this;
        }

        public Builder setText(String text) {
            item.text = text;
            return this;
        }

        public Builder setDirection(int direction) {
            item.direction = direction;
            return this;
        }

        public Builder setTextColor(int textColor) {
            item.textColor = textColor;
            return this;
        }

        /** Size in sp. */
        public Builder setTextSize(int textSize) {
            item.textSize = textSize;
            return this;
        }

        public MenuItem build() {
            return item;
        }
    }
}
