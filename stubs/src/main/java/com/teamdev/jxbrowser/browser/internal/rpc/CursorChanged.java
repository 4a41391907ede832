// Stand-in for the browser core (JxBrowser engine): the cursor over the page has changed.
package com.teamdev.jxbrowser.browser.internal.rpc;

public final class CursorChanged {
    private final Type type;

    private CursorChanged(Builder b) {
        type = b.type;
    }

    public Type getType() { return type; }

    public static Builder newBuilder() { return new Builder(); }

    public enum Type {
        POINTER, CROSS, HAND, IBEAM, WAIT, HELP, EAST_RESIZE, NORTH_RESIZE, NORTH_EAST_RESIZE,
        NORTH_WEST_RESIZE, SOUTH_RESIZE, SOUTH_EAST_RESIZE, SOUTH_WEST_RESIZE, WEST_RESIZE,
        NORTH_SOUTH_RESIZE, EAST_WEST_RESIZE, MOVE, NONE, NOT_ALLOWED, GRAB, GRABBING
    }

    public static final class Builder {
        private Type type = Type.POINTER;

        public Builder setType(Type value) { type = value; return this; }

        public CursorChanged build() { return new CursorChanged(this); }
    }
}
