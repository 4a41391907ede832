// Stand-in for the browser core (JxBrowser engine): a size message.
package com.teamdev.jxbrowser.ui.internal.rpc;

/**
 * Immutable width and height from a builder; unset, each stays 0.
 */
public final class Size {

    private final int width;
    private final int height;

    private Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public static final class Builder {

        private int width;
        private int height;

        private Builder() {
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Size build() {
            return new Size(width, height);
        }
    }
}
