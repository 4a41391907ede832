// Stand-in for the browser core (JxBrowser engine): asks the embedder to show the popup of an extension's action.
package com.teamdev.jxbrowser.browser.callback;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.callback.internal.CallbackAction;

public interface OpenExtensionActionPopupCallback extends BrowserCallback {
    void on(Params params, Action tell);

    record Params(Browser popupBrowser) {}

    final class Action extends CallbackAction {
        public void proceed() { answer("proceed"); }
    }
}
