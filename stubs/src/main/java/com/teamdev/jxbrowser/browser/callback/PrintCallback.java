// Stand-in for the browser core (JxBrowser engine): asks before the page prints.
package com.teamdev.jxbrowser.browser.callback;

public interface PrintCallback extends BrowserCallback {
    Response on(Params params);

    record Params() {}

    record Response(String name) {
        public static Response proceed() { return new Response("proceed"); }
    }
}
