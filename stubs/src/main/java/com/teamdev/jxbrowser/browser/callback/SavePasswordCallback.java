// Stand-in for the browser core (JxBrowser engine): asks whether to save the password of a sent login form.
package com.teamdev.jxbrowser.browser.callback;

import com.teamdev.jxbrowser.callback.internal.CallbackAction;

public interface SavePasswordCallback extends BrowserCallback {
    void on(Params params, Action tell);

    record Params(String url, String login) {}

    final class Action extends CallbackAction {
        public void save() { answer("save"); }
        public void dismiss() { answer("dismiss"); }
    }
}
