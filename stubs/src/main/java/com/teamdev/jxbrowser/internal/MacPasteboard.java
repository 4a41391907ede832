// Stand-in for the browser core (JxBrowser engine): the native macOS pasteboard, which holds nothing here.
package com.teamdev.jxbrowser.internal;

public final class MacPasteboard {

    private static final MacPasteboard INSTANCE = new MacPasteboard();

    private MacPasteboard() {
    }

    public static MacPasteboard instance() {
        return INSTANCE;
    }

    public byte[] readCustomData() {
        return new byte[0];
    }
}
