// Stand-in for the browser core (JxBrowser engine): compares points and sizes allowing a difference of one pixel.
package com.teamdev.jxbrowser.ui.internal;

import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.Size;

public final class ApproximateBounds {

    private static final int TOLERANCE = 1;

    private ApproximateBounds() {
    }

    public static boolean fuzzyEqual(Point a, Point b) {
        return near(a.x(), b.x()) && near(a.y(), b.y());
    }

    public static boolean fuzzyEqual(Size a, Size b) {
        return near(a.width(), b.width()) && near(a.height(), b.height());
    }

    private static boolean near(int a, int b) {
        return Math.abs(a - b) <= TOLERANCE;
    }
}
