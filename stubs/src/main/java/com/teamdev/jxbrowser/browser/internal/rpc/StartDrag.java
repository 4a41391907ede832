// Stand-in for the browser core (JxBrowser engine): the page starts dragging.
package com.teamdev.jxbrowser.browser.internal.rpc;

import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.internal.rpc.Bitmap;

public final class StartDrag {

    private StartDrag() {
    }

    public static final class Request {
        private final DropData dropData;
        private final Point dragImageOffset;
        private final Bitmap dragImage;
        private final Bitmap dragImage1X;

        private Request(Builder b) {
            dropData = b.dropData;
            dragImageOffset = b.dragImageOffset;
            dragImage = b.dragImage;
            dragImage1X = b.dragImage1X;
        }

        /**
         * Unset fields read as null here, where protobuf returns default instances.
         */
        public DropData getDropData() { return dropData; }
        public Point getDragImageOffset() { return dragImageOffset; }
        public Bitmap getDragImage() { return dragImage; }
        public Bitmap getDragImage1X() { return dragImage1X; }

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            private DropData dropData;
            private Point dragImageOffset;
            private Bitmap dragImage;
            private Bitmap dragImage1X;

            public Builder setDropData(DropData value) { dropData = value; return this; }
            public Builder setDragImageOffset(Point value) { dragImageOffset = value; return this; }
            public Builder setDragImage(Bitmap value) { dragImage = value; return this; }
            public Builder setDragImage1X(Bitmap value) { dragImage1X = value; return this; }

            public Request build() { return new Request(this); }
        }
    }

    public static final class Response {
        private Response(Builder b) {}

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            public Response build() { return new Response(this); }
        }
    }
}
