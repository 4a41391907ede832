// Stand-in for the browser core (JxBrowser engine): asks whether to update a saved address that changed.
package com.teamdev.jxbrowser.browser.callback;

import com.teamdev.jxbrowser.callback.internal.CallbackAction;

public interface UpdateUserDataProfileCallback extends BrowserCallback {
    void on(Params params, Action tell);

    record Params(String fullName, String address) {}

    final class Action extends CallbackAction {
        public void update() { answer("update"); }
        public void dismiss() { answer("dismiss"); }
    }
}
