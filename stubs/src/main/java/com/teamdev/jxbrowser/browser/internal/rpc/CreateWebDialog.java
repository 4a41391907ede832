// Stand-in for the browser core (JxBrowser engine): the engine asks the view to show a new web dialog.
package com.teamdev.jxbrowser.browser.internal.rpc;

import com.teamdev.jxbrowser.ui.internal.rpc.Rect;

public final class CreateWebDialog {

    private CreateWebDialog() {
    }

    public static final class Request {
        private final int webDialogId;
        private final Rect initialBounds;

        private Request(Builder b) {
            webDialogId = b.webDialogId;
            initialBounds = b.initialBounds;
        }

        public int getWebDialogId() { return webDialogId; }
        /**
         * Returns null when no bounds were set, whereas a protobuf-generated getter for a message
         * field returns the field's default instance.
         */
        public Rect getInitialBounds() { return initialBounds; }

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            private int webDialogId;
            private Rect initialBounds;

            public Builder setWebDialogId(int value) { webDialogId = value; return this; }
            public Builder setInitialBounds(Rect value) { initialBounds = value; return this; }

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
