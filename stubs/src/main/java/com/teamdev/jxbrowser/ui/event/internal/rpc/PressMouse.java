// Stand-in for the browser core (JxBrowser engine): the engine's mouse press call; its Request type is a callback interceptor key.
package com.teamdev.jxbrowser.ui.event.internal.rpc;

public final class PressMouse {

    private PressMouse() {
    }

    public static final class Request {
    }
}
