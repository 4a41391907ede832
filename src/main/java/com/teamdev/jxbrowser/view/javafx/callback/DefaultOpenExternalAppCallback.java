package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.OpenExternalAppCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;
import com.teamdev.jxbrowser.view.javafx.internal.dialog.MessageDialog;

/**
 * A default implementation of the {@link OpenExternalAppCallback}. Asks whether to open the
 * application in a dialog modal to the view's window. Closing the dialog cancels.
 */
public final class DefaultOpenExternalAppCallback extends DefaultCallback
        implements OpenExternalAppCallback {

    /**
     * Creates new instance of this callback.
     *
     * @param parent the parent widget
     */
    public DefaultOpenExternalAppCallback(BrowserView parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        openDialog(owner ->
                MessageDialog.newBuilder(owner, "Open " + params.appName() + "?")
                        .title("Open External Application")
                        .addAction("Open", dialog -> tell.open())
                        .addAction("Cancel", dialog -> tell.cancel())
                        .onClose(tell::cancel)
                        .build(), tell::cancel);
    }
}
