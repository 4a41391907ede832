package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.SavePasswordCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;
import com.teamdev.jxbrowser.view.javafx.internal.dialog.MessageDialog;

/**
 * The default implementation of the {@link SavePasswordCallback} that asks the user
 * whether to save the password entered into a login form. Closing the dialog answers as
 * "Not now" does.
 *
 * @see SavePasswordCallback
 */
public final class DefaultSavePasswordCallback extends DefaultCallback
        implements SavePasswordCallback {

    /**
     * Creates new instance of the callback.
     *
     * @param parent the parent widget
     */
    public DefaultSavePasswordCallback(BrowserView parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        String message = String.format("Save the password for %s on %s?",
                params.login(), params.url());
        openDialog(owner -> MessageDialog
                .newBuilder(owner, message)
                .title("Save password")
                .addAction("Save", dialog -> tell.save())
                .addAction("Not now", dialog -> tell.dismiss())
                .onClose(tell::dismiss)
                .build(), tell::dismiss);
    }
}
