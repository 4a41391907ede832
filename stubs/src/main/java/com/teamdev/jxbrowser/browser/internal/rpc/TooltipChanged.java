// Stand-in for the browser core (JxBrowser engine): the page's tooltip text has changed ("" hides it).
package com.teamdev.jxbrowser.browser.internal.rpc;

public final class TooltipChanged {
    private final String text;

    private TooltipChanged(Builder b) {
        text = b.text;
    }

    public String getText() { return text; }

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private String text = "";

        /**
         * Accepts null, unlike a protobuf setter, which throws NullPointerException.
         */
        public Builder setText(String value) { text = value; return this; }

        public TooltipChanged build() { return new TooltipChanged(this); }
    }
}
