// Stand-in for the browser core (JxBrowser engine): the callback that the engine calls when a page's <input type=color> asks for a colour.
package com.teamdev.jxbrowser.browser.callback;

import com.teamdev.jxbrowser.callback.internal.CallbackAction;
import com.teamdev.jxbrowser.ui.Color;

public interface SelectColorCallback extends BrowserCallback {
    void on(Params params, Action tell);
    record Params(Color defaultColor) {}
    final class Action extends CallbackAction {
        public void select(Color color) { answer("select", color); }
        public void cancel() { answer("cancel"); }
    }
}
