package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.RequestPdfDocumentPasswordCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;
import com.teamdev.jxbrowser.view.javafx.internal.dialog.PromptDialog;

/**
 * A default implementation of the {@link RequestPdfDocumentPasswordCallback}. Asks for the
 * document's password in a dialog modal to the view's window. "OK" gives the password;
 * "Cancel" or closing the dialog cancels.
 */
public final class DefaultRequestPdfDocumentPasswordCallback extends DefaultCallback
        implements RequestPdfDocumentPasswordCallback {

    /**
     * Creates new instance of this callback.
     *
     * @param parent the parent widget
     */
    public DefaultRequestPdfDocumentPasswordCallback(BrowserView parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        openDialog(owner ->
                PromptDialog.newBuilder(owner, "Enter the password to open "
                                + params.fileName() + ".")
                        .title("Password Required")
                        .initialText("")
                        .addAction("OK", dialog -> tell.password(dialog.userInput()))
                        .addAction("Cancel", dialog -> tell.cancel())
                        .onClose(tell::cancel)
                        .build(), tell::cancel);
    }
}
