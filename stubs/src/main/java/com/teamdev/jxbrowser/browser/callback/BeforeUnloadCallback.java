// Stand-in for the browser core (JxBrowser engine): the callback that the engine calls when leaving a page that asks the user to stay.
package com.teamdev.jxbrowser.browser.callback;

import com.teamdev.jxbrowser.callback.internal.CallbackAction;

public interface BeforeUnloadCallback extends BrowserCallback {
    void on(Params params, Action tell);
    record Params(String title, String message) {}
    final class Action extends CallbackAction {
        public void leave() { answer("leave"); }
        public void stay() { answer("stay"); }
    }
}
