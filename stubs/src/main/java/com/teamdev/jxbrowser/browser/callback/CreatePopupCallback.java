// Stand-in for the browser core (JxBrowser engine): asks whether to create a popup browser that the page opens.
package com.teamdev.jxbrowser.browser.callback;

public interface CreatePopupCallback extends BrowserCallback {
    Response on(Params params);

    record Params() {}

    record Response(String name) {
        public static Response create() { return new Response("create"); }
    }
}
