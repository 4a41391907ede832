// Stand-in for the browser core (JxBrowser engine): the callback that the engine calls when a page calls prompt().
package com.teamdev.jxbrowser.browser.callback;

import com.teamdev.jxbrowser.callback.internal.CallbackAction;

public interface PromptCallback extends BrowserCallback {
    void on(Params params, Action tell);
    record Params(String title, String message, String defaultText) {}
    final class Action extends CallbackAction {
        public void ok(String text) { answer("ok", text); }
        public void cancel() { answer("cancel"); }
    }
}
