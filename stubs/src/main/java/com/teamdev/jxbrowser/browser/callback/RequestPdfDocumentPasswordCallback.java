// Stand-in for the browser core (JxBrowser engine): the callback that the engine calls when a PDF document needs its password.
package com.teamdev.jxbrowser.browser.callback;

import com.teamdev.jxbrowser.callback.internal.CallbackAction;

public interface RequestPdfDocumentPasswordCallback extends BrowserCallback {
    void on(Params params, Action tell);
    record Params(String fileName) {}
    final class Action extends CallbackAction {
        public void password(String password) { answer("password", password); }
        public void cancel() { answer("cancel"); }
    }
}
