// Stand-in for the browser core (JxBrowser engine): the callback that the engine calls when reloading a page that was sent by POST.
package com.teamdev.jxbrowser.browser.callback;

import com.teamdev.jxbrowser.callback.internal.CallbackAction;

public interface BeforeFormRepostCallback extends BrowserCallback {
    void on(Params params, Action tell);
    record Params(String url) {}
    final class Action extends CallbackAction {
        public void resend() { answer("resend"); }
        public void cancel() { answer("cancel"); }
    }
}
