// Stand-in for the browser core (JxBrowser engine): a rectangle by its top-left origin and size.
package com.teamdev.jxbrowser.ui;

public record Rect(Point origin, Size size) {

    public static Rect of(int x, int y, int width, int height) {
        return new Rect(Point.of(x, y), Size.of(width, height));
    }

    /** A rectangle of the size at (0, 0). */
    public static Rect of(Size size) {
        return new Rect(Point.empty(), size);
    }

    public int x() {
        return origin.x();
    }

    public int y() {
        return origin.y();
    }

    public int width() {
        return size.width();
    }

    public int height() {
        return size.height();
    }
}
