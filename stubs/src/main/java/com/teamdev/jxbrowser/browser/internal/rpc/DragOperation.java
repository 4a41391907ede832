// Stand-in for the browser core (JxBrowser engine): drag operations, numbered as bits of a mask.
package com.teamdev.jxbrowser.browser.internal.rpc;

public enum DragOperation {
    OPERATION_NONE(0),
    OPERATION_COPY(1),
    OPERATION_LINK(2),
    OPERATION_MOVE(16);

    private final int number;

    DragOperation(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }
}
