// Stand-in for the browser core (JxBrowser engine): asks whether to save an entered credit card.
package com.teamdev.jxbrowser.browser.callback;

import com.teamdev.jxbrowser.callback.internal.CallbackAction;

public interface SaveCreditCardCallback extends BrowserCallback {
    void on(Params params, Action tell);

    record Params(String cardholder, String lastDigits) {}

    final class Action extends CallbackAction {
        public void save() { answer("save"); }
        public void dismiss() { answer("dismiss"); }
    }
}
