// Stand-in for the browser core (JxBrowser engine): a point in pixels.
package com.teamdev.jxbrowser.ui;

public record Point(int x, int y) {

    public static Point of(int x, int y) {
        return new Point(x, y);
    }

    public static Point empty() {
        return new Point(0, 0);
    }
}
