// Stand-in for the browser core (JxBrowser engine): the callback that the engine calls when a link opens another program.
package com.teamdev.jxbrowser.browser.callback;

import com.teamdev.jxbrowser.callback.internal.CallbackAction;

public interface OpenExternalAppCallback extends BrowserCallback {
    void on(Params params, Action tell);
    record Params(String appName) {}
    final class Action extends CallbackAction {
        public void open() { answer("open"); }
        public void cancel() { answer("cancel"); }
    }
}
