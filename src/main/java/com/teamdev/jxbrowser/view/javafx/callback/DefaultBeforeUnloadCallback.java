package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.BeforeUnloadCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;
import com.teamdev.jxbrowser.view.javafx.internal.dialog.MessageDialog;

/**
 * A default implementation of the {@link BeforeUnloadCallback}. Asks whether to leave the page
 * in a dialog modal to the view's window. Closing the dialog stays on the page.
 */
public final class DefaultBeforeUnloadCallback extends DefaultCallback
        implements BeforeUnloadCallback {

    /**
     * Creates new instance of this callback.
     *
     * @param parent the parent widget
     */
    public DefaultBeforeUnloadCallback(BrowserView parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        openDialog(owner ->
                MessageDialog.newBuilder(owner, PageText.shown(params.message()))
                        .title(params.title())
                        .addAction("Leave", dialog -> tell.leave())
                        .addAction("Stay", dialog -> tell.stay())
                        .onClose(tell::stay)
                        .build(), tell::stay);
    }
}
