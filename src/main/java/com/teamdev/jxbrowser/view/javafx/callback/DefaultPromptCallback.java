package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.PromptCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;
import com.teamdev.jxbrowser.view.javafx.internal.dialog.PromptDialog;

/**
 * A default implementation of the {@link PromptCallback}. Shows the page's message and a text
 * field with the page's default text in a dialog modal to the view's window. "OK" gives the
 * page the text as it is, even if empty; "Cancel" or closing the dialog cancels.
 */
public final class DefaultPromptCallback extends DefaultCallback implements PromptCallback {

    /**
     * Creates new instance of this callback.
     *
     * @param parent the parent widget
     */
    public DefaultPromptCallback(BrowserView parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        openDialog(owner ->
                PromptDialog.newBuilder(owner, PageText.shown(params.message()))
                        .title(params.title())
                        .initialText(params.defaultText())
                        .addAction("OK", dialog -> tell.ok(dialog.userInput()))
                        .addAction("Cancel", dialog -> tell.cancel())
                        .onClose(tell::cancel)
                        .build(), tell::cancel);
    }
}
