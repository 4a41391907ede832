// Stand-in for the browser core (JxBrowser engine): a size in pixels.
package com.teamdev.jxbrowser.ui;

public record Size(int width, int height) {

    public static Size of(int width, int height) {
        return new Size(width, height);
    }

    /** True when there is no area: the width or the height is not positive. */
    public boolean isEmpty() {
        return width <= 0 || height <= 0;
    }
}
