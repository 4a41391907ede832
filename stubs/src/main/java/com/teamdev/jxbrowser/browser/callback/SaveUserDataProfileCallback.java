// Stand-in for the browser core (JxBrowser engine): asks whether to save an entered address.
package com.teamdev.jxbrowser.browser.callback;

import com.teamdev.jxbrowser.callback.internal.CallbackAction;

public interface SaveUserDataProfileCallback extends BrowserCallback {
    void on(Params params, Action tell);

    record Params(String fullName, String address) {}

    final class Action extends CallbackAction {
        public void save() { answer("save"); }
        public void dismiss() { answer("dismiss"); }
    }
}
