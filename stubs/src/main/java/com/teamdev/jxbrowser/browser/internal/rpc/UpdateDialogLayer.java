// Stand-in for the browser core (JxBrowser engine): the engine gives a web dialog's layer (macOS).
package com.teamdev.jxbrowser.browser.internal.rpc;

public final class UpdateDialogLayer {

    private UpdateDialogLayer() {
    }

    public static final class Request {
        private final long contextId;
        private final double scaleFactor;

        private Request(Builder b) {
            contextId = b.contextId;
            scaleFactor = b.scaleFactor;
        }

        public long getContextId() { return contextId; }
        public double getScaleFactor() { return scaleFactor; }

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            private long contextId;
            /**
             * Defaults to 1.0 here, where an unset protobuf double reads 0.0.
             */
            private double scaleFactor = 1.0;

            public Builder setContextId(long value) { contextId = value; return this; }
            public Builder setScaleFactor(double value) { scaleFactor = value; return this; }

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
