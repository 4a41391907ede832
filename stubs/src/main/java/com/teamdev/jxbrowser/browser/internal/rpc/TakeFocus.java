// Stand-in for the browser core (JxBrowser engine): the page gives the focus away (Tab past its last element, or Shift+Tab before its first: reverse).
package com.teamdev.jxbrowser.browser.internal.rpc;

import com.teamdev.jxbrowser.internal.rpc.Protobuf;

public final class TakeFocus {

    private TakeFocus() {
    }

    public static final class Request {
        private final boolean reverse;

        private Request(Builder b) {
            reverse = b.reverse;
        }

        public boolean getReverse() { return reverse; }

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            private boolean reverse;

            public Builder setReverse(boolean value) { reverse = value; return this; }

            public Request build() { return new Request(this); }
        }
    }

    public static final class Response {
        private final Protobuf.Empty take;

        private Response(Builder b) {
            take = b.take;
        }

        /**
         * Null when unset, where protobuf returns Empty's default instance.
         */
        public Protobuf.Empty getTake() { return take; }

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            private Protobuf.Empty take;

            public Builder setTake(Protobuf.Empty value) { take = value; return this; }

            public Response build() { return new Response(this); }
        }
    }
}
