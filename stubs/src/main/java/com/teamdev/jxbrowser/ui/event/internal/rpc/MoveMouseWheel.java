// Stand-in for the browser core (JxBrowser engine): the engine's mouse wheel call; its Request type is a callback interceptor key.
package com.teamdev.jxbrowser.ui.event.internal.rpc;

public final class MoveMouseWheel {

    private MoveMouseWheel() {
    }

    public static final class Request {
    }
}
