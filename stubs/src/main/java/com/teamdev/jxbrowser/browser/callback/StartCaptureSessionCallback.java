// Stand-in for the browser core (JxBrowser engine): asks before the page captures the screen.
package com.teamdev.jxbrowser.browser.callback;

import com.teamdev.jxbrowser.callback.internal.CallbackAction;

public interface StartCaptureSessionCallback extends BrowserCallback {
    void on(Params params, Action tell);

    record Params() {}

    final class Action extends CallbackAction {
        public void cancel() { answer("cancel"); }
    }
}
