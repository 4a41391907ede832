package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.AlertCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;
import com.teamdev.jxbrowser.view.javafx.internal.dialog.MessageDialog;

/**
 * A default implementation of the {@link AlertCallback}. Shows the page's message with an "OK"
 * button in a dialog modal to the view's window. The page gets its answer when the dialog is
 * closed in any way.
 */
public final class DefaultAlertCallback extends DefaultCallback implements AlertCallback {

    /**
     * Creates new instance of this callback.
     *
     * @param parent the parent widget
     */
    public DefaultAlertCallback(BrowserView parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        openDialog(owner ->
                MessageDialog.newBuilder(owner, PageText.shown(params.message()))
                        .title(params.title())
                        .addAction("OK", dialog -> tell.ok())
                        .onClose(tell::ok)
                        .build(), tell::ok);
    }
}
