// Stand-in for the browser core (JxBrowser engine): makes points and rectangles from fractional pixels, rounding.
package com.teamdev.jxbrowser.ui.internal;

import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.Rect;

public final class Geometry {

    private Geometry() {
    }

    public static Point newPoint(double x, double y) {
        return Point.of(round(x), round(y));
    }

    public static Rect newRect(double x, double y, double width, double height) {
        return Rect.of(round(x), round(y), round(width), round(height));
    }

    private static int round(double value) {
        return (int) Math.round(value);
    }
}
