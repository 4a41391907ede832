package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.SaveCreditCardCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;
import com.teamdev.jxbrowser.view.javafx.internal.dialog.MessageDialog;

/**
 * The default implementation of the {@link SaveCreditCardCallback} that asks the user
 * whether to save the entered credit card. Closing the dialog answers as "Not now" does.
 *
 * @see SaveCreditCardCallback
 */
public final class DefaultSaveCreditCardCallback extends DefaultCallback
        implements SaveCreditCardCallback {

    /**
     * Creates new instance of the callback.
     *
     * @param parent the parent widget
     */
    public DefaultSaveCreditCardCallback(BrowserView parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        String message = String.format("Save the card of %s ending in %s?",
                params.cardholder(), params.lastDigits());
        openDialog(owner -> MessageDialog
                .newBuilder(owner, message)
                .title("Save card")
                .addAction("Save", dialog -> tell.save())
                .addAction("Not now", dialog -> tell.dismiss())
                .onClose(tell::dismiss)
                .build(), tell::dismiss);
    }
}
