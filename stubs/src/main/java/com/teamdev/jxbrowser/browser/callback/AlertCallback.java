// Stand-in for the browser core (JxBrowser engine): the callback that the engine calls when a page calls alert().
package com.teamdev.jxbrowser.browser.callback;

import com.teamdev.jxbrowser.callback.internal.CallbackAction;

public interface AlertCallback extends BrowserCallback {
    void on(Params params, Action tell);
    record Params(String title, String message) {}
    final class Action extends CallbackAction { public void ok() { answer("ok"); } }
}
