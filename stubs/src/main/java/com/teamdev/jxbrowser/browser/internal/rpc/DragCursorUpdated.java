// Stand-in for the browser core (JxBrowser engine): the drag operation that the page accepts at the cursor has changed.
package com.teamdev.jxbrowser.browser.internal.rpc;

public final class DragCursorUpdated {
    private final DragOperation dragOperation;

    private DragCursorUpdated(Builder b) {
        dragOperation = b.dragOperation;
    }

    public DragOperation getDragOperation() { return dragOperation; }

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private DragOperation dragOperation = DragOperation.OPERATION_NONE;

        public Builder setDragOperation(DragOperation value) { dragOperation = value; return this; }

        public DragCursorUpdated build() { return new DragCursorUpdated(this); }
    }
}
