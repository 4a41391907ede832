// Stand-in for the browser core (JxBrowser engine): a web dialog has moved or been resized; bounds in the view.
package com.teamdev.jxbrowser.browser.internal.rpc;

import com.teamdev.jxbrowser.ui.Rect;

public final class DialogBoundsUpdated {
    private final Rect bounds;

    private DialogBoundsUpdated(Builder b) {
        bounds = b.bounds;
    }

    public Rect getBounds() { return bounds; }

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private Rect bounds;

        public Builder setBounds(Rect value) { bounds = value; return this; }

        public DialogBoundsUpdated build() { return new DialogBoundsUpdated(this); }
    }
}
