// Stand-in for the browser core (JxBrowser engine): a display by its id and scale factor.
package com.teamdev.jxbrowser.internal;

public record Display(String id, double scaleFactor) {

    public static Display newInstance(String id, double scaleFactor) {
        return new Display(id, scaleFactor);
    }

    /** The primary display; no native library here tells its id, so it is empty, at scale 1. */
    public static Display primaryDisplay() {
        return new Display("", 1.0);
    }
}
