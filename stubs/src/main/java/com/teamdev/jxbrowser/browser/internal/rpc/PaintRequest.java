// Stand-in for the browser core (JxBrowser engine): a painted frame: BGRA premultiplied pixels, rows of viewSize.width(), in the shared memory section memoryId.
package com.teamdev.jxbrowser.browser.internal.rpc;

import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.Size;

public final class PaintRequest {
    private final Size viewSize;
    private final Rect dirtyRect;
    private final long memoryId;
    private final double scaleFactor;

    private PaintRequest(Builder b) {
        viewSize = b.viewSize;
        dirtyRect = b.dirtyRect;
        memoryId = b.memoryId;
        scaleFactor = b.scaleFactor;
    }

    public Size getViewSize() { return viewSize; }
    public Rect getDirtyRect() { return dirtyRect; }
    public long getMemoryId() { return memoryId; }
    public double getScaleFactor() { return scaleFactor; }

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private Size viewSize;
        private Rect dirtyRect;
        private long memoryId;
        /**
         * Defaults to 1.0 here, where an unset protobuf double reads 0.0.
         */
        private double scaleFactor = 1.0;

        public Builder setViewSize(Size value) { viewSize = value; return this; }
        public Builder setDirtyRect(Rect value) { dirtyRect = value; return this; }
        public Builder setMemoryId(long value) { memoryId = value; return this; }
        public Builder setScaleFactor(double value) { scaleFactor = value; return this; }

        public PaintRequest build() { return new PaintRequest(this); }
    }
}
