// Stand-in for the browser core (JxBrowser engine): the native toolkit library, which does nothing and finds nothing here.
package com.teamdev.jxbrowser.internal;

public final class ToolkitLibrary {

    private static final ToolkitLibrary INSTANCE = new ToolkitLibrary();

    private ToolkitLibrary() {
    }

    public static ToolkitLibrary instance() {
        return INSTANCE;
    }

    public String getDisplayIdForWindowAndScale(long windowHandle, double scaleFactor) {
        return "";
    }

    public void endImeComposition(long windowHandle) {
    }

    public void focusHWND(long windowHandle) {
    }

    public long findNsViewByAxLink(String link) {
        return 0;
    }
}
