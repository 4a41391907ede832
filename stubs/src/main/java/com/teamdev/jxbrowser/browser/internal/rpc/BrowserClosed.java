// Stand-in for the browser core (JxBrowser engine): the browser has been closed (engine message).
package com.teamdev.jxbrowser.browser.internal.rpc;

public final class BrowserClosed {
    private BrowserClosed(Builder b) {}

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        public BrowserClosed build() { return new BrowserClosed(this); }
    }
}
