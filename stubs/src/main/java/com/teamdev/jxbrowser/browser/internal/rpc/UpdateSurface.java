// Stand-in for the browser core (JxBrowser engine): the engine gives the page's surface (macOS).
package com.teamdev.jxbrowser.browser.internal.rpc;

public final class UpdateSurface {

    private UpdateSurface() {
    }

    public static final class Request {
        private final long surfaceId;
        private final double scaleFactor;

        private Request(Builder b) {
            surfaceId = b.surfaceId;
            scaleFactor = b.scaleFactor;
        }

        public long getSurfaceId() { return surfaceId; }
        public double getScaleFactor() { return scaleFactor; }

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            private long surfaceId;
            private double scaleFactor = 1.0;

            private Builder() {
            }

            public Builder setSurfaceId(long value) { surfaceId = value; return this; }
            public Builder setScaleFactor(double value) { scaleFactor = value; return this; }

            public Request build() { return new Request(this); }
        }
    }

    public static final class Response {
        private Response(Builder b) {
        }

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            private Builder() {
            }

            public Response build() { return new Response(this); }
        }
    }
}
