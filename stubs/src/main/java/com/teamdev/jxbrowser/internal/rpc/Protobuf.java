// Stand-in for the browser core (JxBrowser engine): the empty message.
package com.teamdev.jxbrowser.internal.rpc;

public final class Protobuf {

    private static final Empty EMPTY = new Empty();

    private Protobuf() {}

    public static Empty empty() {
        return EMPTY;
    }

    public static final class Empty {
        private Empty() {}
    }
}
