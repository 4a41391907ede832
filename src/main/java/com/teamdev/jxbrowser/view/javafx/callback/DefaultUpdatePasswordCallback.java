package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.UpdatePasswordCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;
import com.teamdev.jxbrowser.view.javafx.internal.dialog.MessageDialog;

/**
 * The default implementation of the {@link UpdatePasswordCallback} that asks the user
 * whether to update a saved password that changed. Closing the dialog answers as "Not now" does.
 *
 * @see UpdatePasswordCallback
 */
public final class DefaultUpdatePasswordCallback extends DefaultCallback
        implements UpdatePasswordCallback {

    /**
     * Creates new instance of the callback.
     *
     * @param parent the parent widget
     */
    public DefaultUpdatePasswordCallback(BrowserView parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        String message = String.format("Update the saved password for %s on %s?",
                params.login(), params.url());
        openDialog(owner -> MessageDialog
                .newBuilder(owner, message)
                .title("Update password")
                .addAction("Update", dialog -> tell.update())
                .addAction("Not now", dialog -> tell.dismiss())
                .onClose(tell::dismiss)
                .build(), tell::dismiss);
    }
}
