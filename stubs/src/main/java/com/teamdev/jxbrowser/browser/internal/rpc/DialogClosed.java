// Stand-in for the browser core (JxBrowser engine): a web dialog has closed.
package com.teamdev.jxbrowser.browser.internal.rpc;

public final class DialogClosed {
    private DialogClosed(Builder b) {}

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        public DialogClosed build() { return new DialogClosed(this); }
    }
}
