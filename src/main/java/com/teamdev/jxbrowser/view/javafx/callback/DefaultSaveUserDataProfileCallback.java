package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.SaveUserDataProfileCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;
import com.teamdev.jxbrowser.view.javafx.internal.dialog.MessageDialog;

/**
 * The default implementation of the {@link SaveUserDataProfileCallback} that asks the user
 * whether to save the entered address. Closing the dialog answers as "Not now" does.
 *
 * @see SaveUserDataProfileCallback
 */
public final class DefaultSaveUserDataProfileCallback extends DefaultCallback
        implements SaveUserDataProfileCallback {

    /**
     * Creates new instance of the callback.
     *
     * @param parent the parent widget
     */
    public DefaultSaveUserDataProfileCallback(BrowserView parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        String message = String.format("Save the address of %s: %s?",
                params.fullName(), params.address());
        openDialog(owner -> MessageDialog
                .newBuilder(owner, message)
                .title("Save address")
                .addAction("Save", dialog -> tell.save())
                .addAction("Not now", dialog -> tell.dismiss())
                .onClose(tell::dismiss)
                .build(), tell::dismiss);
    }
}
