// Stand-in for the browser core (JxBrowser engine): the engine has painted a frame of a web dialog.
package com.teamdev.jxbrowser.browser.internal.rpc;

public final class PaintDialog {

    private PaintDialog() {
    }

    public static final class Request {
        private final PaintRequest paintRequest;

        private Request(Builder b) {
            paintRequest = b.paintRequest;
        }

        /**
         * Null when unset, unlike protobuf's default instance.
         */
        public PaintRequest getPaintRequest() { return paintRequest; }

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            private PaintRequest paintRequest;

            public Builder setPaintRequest(PaintRequest value) { paintRequest = value; return this; }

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
