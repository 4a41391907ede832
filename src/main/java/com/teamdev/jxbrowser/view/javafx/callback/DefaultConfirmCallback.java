package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.ConfirmCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;
import com.teamdev.jxbrowser.view.javafx.internal.dialog.MessageDialog;

/**
 * A default implementation of the {@link ConfirmCallback}. Shows the page's message with "OK"
 * and "Cancel" buttons in a dialog modal to the view's window. Closing the dialog cancels.
 */
public final class DefaultConfirmCallback extends DefaultCallback implements ConfirmCallback {

    /**
     * Creates new instance of this callback.
     *
     * @param parent the parent widget
     */
    public DefaultConfirmCallback(BrowserView parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        openDialog(owner ->
                MessageDialog.newBuilder(owner, PageText.shown(params.message()))
                        .title(params.title())
                        .addAction("OK", dialog -> tell.ok())
                        .addAction("Cancel", dialog -> tell.cancel())
                        .onClose(tell::cancel)
                        .build(), tell::cancel);
    }
}
