// Stand-in for the browser core (JxBrowser engine): asks the embedder to show a popup that an extension opens.
package com.teamdev.jxbrowser.extensions.callback;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.callback.internal.CallbackAction;

public interface OpenExtensionPopupCallback {
    void on(Params params, Action tell);

    record Params(Browser popupBrowser) {}

    final class Action extends CallbackAction {
        public void proceed() { answer("proceed"); }
    }
}
