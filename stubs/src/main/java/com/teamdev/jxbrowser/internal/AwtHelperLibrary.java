// Stand-in for the browser core (JxBrowser engine): the native AWT helper, which finds no window here.
package com.teamdev.jxbrowser.internal;

public final class AwtHelperLibrary {

    private static final AwtHelperLibrary INSTANCE = new AwtHelperLibrary();

    private AwtHelperLibrary() {
    }

    public static AwtHelperLibrary instance() {
        return INSTANCE;
    }

    /** Returns the native handle of the AWT window: 0, none is found here. */
    public long getWindowHandle(java.awt.Window window) {
        return 0;
    }
}
