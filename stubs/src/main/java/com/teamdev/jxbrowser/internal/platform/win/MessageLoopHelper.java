// Stand-in for the browser core (JxBrowser engine): the native Windows message loop helper, not supported here.
package com.teamdev.jxbrowser.internal.platform.win;

public final class MessageLoopHelper {

    private MessageLoopHelper() {
    }

    public static boolean isSupported() {
        return false;
    }

    public static void markAsMessageLoopThread() {
    }
}
