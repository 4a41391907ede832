// Stand-in for the browser core (JxBrowser engine): the page asks the view to take the focus for an accessibility client.
package com.teamdev.jxbrowser.browser.internal.rpc;

public final class AccessibilityRequestFocus {

    private AccessibilityRequestFocus() {
    }

    public static final class Request {
        private Request(Builder b) {}

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            public Request build() { return new Request(this); }
        }
    }

    public static final class Response {
        private Response(Builder b) {}

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            /**
             * Ignores the value, unlike a protobuf builder, which stores it.
             */
            public Builder setFocusAcquired(boolean value) { return this; }

            public Response build() { return new Response(this); }
        }
    }
}
