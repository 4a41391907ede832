// Stand-in for the browser core (JxBrowser engine): asks the embedder to show the macOS text replacement menu.
package com.teamdev.jxbrowser.browser.callback.internal;

import com.teamdev.jxbrowser.browser.callback.BrowserCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.ShowTextReplacementMenu;

public interface ShowTextReplacementMenuCallback extends BrowserCallback {
    Response on(ShowTextReplacementMenu.Request params);

    record Response(String name, String suggestion) {
        public static Response select(String suggestion) { return new Response("select", suggestion); }
        public static Response dismiss() { return new Response("dismiss", null); }
    }
}
