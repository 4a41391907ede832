package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.UpdateUserDataProfileCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;
import com.teamdev.jxbrowser.view.javafx.internal.dialog.MessageDialog;

/**
 * The default implementation of the {@link UpdateUserDataProfileCallback} that asks the user
 * whether to update a saved address that changed. Closing the dialog answers as "Not now" does.
 *
 * @see UpdateUserDataProfileCallback
 */
public final class DefaultUpdateUserDataProfileCallback extends DefaultCallback
        implements UpdateUserDataProfileCallback {

    /**
     * Creates new instance of the callback.
     *
     * @param parent the parent widget
     */
    public DefaultUpdateUserDataProfileCallback(BrowserView parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        String message = String.format("Update the saved address of %s to %s?",
                params.fullName(), params.address());
        openDialog(owner -> MessageDialog
                .newBuilder(owner, message)
                .title("Update address")
                .addAction("Update", dialog -> tell.update())
                .addAction("Not now", dialog -> tell.dismiss())
                .onClose(tell::dismiss)
                .build(), tell::dismiss);
    }
}
