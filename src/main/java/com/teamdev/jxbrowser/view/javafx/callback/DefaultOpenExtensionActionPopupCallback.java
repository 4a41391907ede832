package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.OpenExtensionActionPopupCallback;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.view.javafx.callback.internal.OpenBrowserPopupCallback;

import javafx.stage.Stage;

/**
 * The default implementation of the {@link OpenExtensionActionPopupCallback} which opens the passed
 * popup browser instance into a new Stage.
 *
 * @see OpenExtensionActionPopupCallback
 */
public class DefaultOpenExtensionActionPopupCallback extends OpenBrowserPopupCallback
        implements OpenExtensionActionPopupCallback {

    @Override
    public void on(Params params, Action tell) {
        openBrowser(params.popupBrowser(), Rect.of(DEFAULT_POPUP_SIZE));
        tell.proceed();
    }

    @Override
    protected void configureStage(Stage stage) {
        stage.setResizable(false);
    }
}
