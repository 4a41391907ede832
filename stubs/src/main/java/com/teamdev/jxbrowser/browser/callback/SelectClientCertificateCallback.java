// Stand-in for the browser core (JxBrowser engine): the callback that the engine calls when a server asks for a client certificate.
package com.teamdev.jxbrowser.browser.callback;

import com.teamdev.jxbrowser.callback.internal.CallbackAction;

import java.util.List;

public interface SelectClientCertificateCallback extends BrowserCallback {
    void on(Params params, Action tell);
    record Params(String host, List<Certificate> certificates) {}
    record Certificate(String subject, String issuer) {}
    final class Action extends CallbackAction {
        public void select(Certificate certificate) { answer("select", certificate); }
        public void cancel() { answer("cancel"); }
    }
}
