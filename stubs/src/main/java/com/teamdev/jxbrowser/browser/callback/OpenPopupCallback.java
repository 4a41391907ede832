// Stand-in for the browser core (JxBrowser engine): asks the embedder to show a created popup browser.
package com.teamdev.jxbrowser.browser.callback;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.ui.Rect;

public interface OpenPopupCallback extends BrowserCallback {
    Response on(Params params);

    record Params(Browser popupBrowser, Rect initialBounds) {}

    record Response(String name) {
        public static Response proceed() { return new Response("proceed"); }
    }
}
