// Stand-in for the browser core (JxBrowser engine): a rectangle message, read as the view's Point and Size.
package com.teamdev.jxbrowser.ui.internal.rpc;

import com.teamdev.jxbrowser.internal.Preconditions;
import com.teamdev.jxbrowser.ui.Point;

/**
 * Immutable origin and size from a builder; unset, they stay Point.empty() and 0 by 0, and setters
 * reject null.
 */
public final class Rect {

    private final Point origin;
    private final com.teamdev.jxbrowser.ui.Size size;

    private Rect(Builder builder) {
        origin = builder.origin;
        size = builder.size;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public Point getOrigin() {
        return origin;
    }

    public com.teamdev.jxbrowser.ui.Size size() {
        return size;
    }

    public static final class Builder {

        private Point origin = Point.empty();
        private com.teamdev.jxbrowser.ui.Size size = com.teamdev.jxbrowser.ui.Size.of(0, 0);

        private Builder() {
        }

        public Builder setOrigin(Point origin) {
            this.origin = Preconditions.checkNotNull(origin);
            return this;
        }

        public Builder setSize(com.teamdev.jxbrowser.ui.Size size) {
            this.size = Preconditions.checkNotNull(size);
            return this;
        }

        public Rect build() {
            return new Rect(this);
        }
    }
}
