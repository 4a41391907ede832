// Stand-in for the browser core (JxBrowser engine): a bitmap message: size and BGRA premultiplied pixels, 4 bytes each, top row first.
package com.teamdev.jxbrowser.ui.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.ByteString;
import com.teamdev.jxbrowser.internal.Preconditions;

/**
 * Immutable size and pixels from a builder; unset, they stay 0 by 0 and empty, and setSize
 * converts to the view Size.
 */
public final class Bitmap {

    private final com.teamdev.jxbrowser.ui.Size size;
    private final ByteString pixels;

    private Bitmap(Builder builder) {
        size = builder.size;
        pixels = builder.pixels;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public com.teamdev.jxbrowser.ui.Size size() {
        return size;
    }

    public ByteString getPixels() {
        return pixels;
    }

    public static final class Builder {

        private com.teamdev.jxbrowser.ui.Size size = com.teamdev.jxbrowser.ui.Size.of(0, 0);
        private ByteString pixels = ByteString.EMPTY;

        private Builder() {
        }

        public Builder setSize(Size size) {
            this.size = com.teamdev.jxbrowser.ui.Size.of(size.getWidth(), size.getHeight());
            return this;
        }

        public Builder setPixels(ByteString pixels) {
            this.pixels = Preconditions.checkNotNull(pixels);
            return this;
        }

        public Bitmap build() {
            return new Bitmap(this);
        }
    }
}
