// Stand-in for the browser core (JxBrowser engine): a display's scale factor; no native library here knows it, so 1.
package com.teamdev.jxbrowser.internal;

public final class ScaleFactor {

    private ScaleFactor() {
    }

    public static double forDisplay(String displayId) {
        return 1.0;
    }
}
