// Stand-in for the browser core (JxBrowser engine): asks whether to update a saved password that changed.
package com.teamdev.jxbrowser.browser.callback;

import com.teamdev.jxbrowser.callback.internal.CallbackAction;

public interface UpdatePasswordCallback extends BrowserCallback {
    void on(Params params, Action tell);

    record Params(String url, String login) {}

    final class Action extends CallbackAction {
        public void update() { answer("update"); }
        public void dismiss() { answer("dismiss"); }
    }
}
