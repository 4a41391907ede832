package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.BeforeFormRepostCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;
import com.teamdev.jxbrowser.view.javafx.internal.dialog.MessageDialog;

/**
 * A default implementation of the {@link BeforeFormRepostCallback}. Asks whether to send the
 * page's form again in a dialog modal to the view's window. Closing the dialog cancels.
 */
public final class DefaultBeforeFormRepostCallback extends DefaultCallback
        implements BeforeFormRepostCallback {

    /**
     * Creates new instance of this callback.
     *
     * @param parent the parent widget
     */
    public DefaultBeforeFormRepostCallback(BrowserView parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        String message = "The page " + params.url() + " was sent with information that you"
                + " entered. Sending it again may repeat any action the page took.";
        openDialog(owner ->
                MessageDialog.newBuilder(owner, message)
                        .title("Confirm Form Resubmission")
                        .addAction("Resend", dialog -> tell.resend())
                        .addAction("Cancel", dialog -> tell.cancel())
                        .onClose(tell::cancel)
                        .build(), tell::cancel);
    }
}
