// Stand-in for the browser core (JxBrowser engine): an underlined span of an IME composition.
package com.teamdev.jxbrowser.browser.internal.rpc;

public final class ImeTextSpan {
    private final int startOffset;
    private final int endOffset;
    private final boolean thick;

    private ImeTextSpan(Builder b) {
        startOffset = b.startOffset;
        endOffset = b.endOffset;
        thick = b.thick;
    }

    public int getStartOffset() { return startOffset; }
    public int getEndOffset() { return endOffset; }
    public boolean getThick() { return thick; }

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private int startOffset;
        private int endOffset;
        private boolean thick;

        public Builder setStartOffset(int value) { startOffset = value; return this; }
        public Builder setEndOffset(int value) { endOffset = value; return this; }
        public Builder setThick(boolean value) { thick = value; return this; }

        public ImeTextSpan build() { return new ImeTextSpan(this); }
    }
}
