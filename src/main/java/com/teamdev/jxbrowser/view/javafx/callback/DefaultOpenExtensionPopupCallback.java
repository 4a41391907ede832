package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.extensions.callback.OpenExtensionPopupCallback;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.view.javafx.callback.internal.OpenBrowserPopupCallback;

/**
 * The default implementation of {@link OpenExtensionPopupCallback} that
 * opens
 * a popup browser in a new Stage.
 *
 * @see OpenExtensionPopupCallback
 */
public class DefaultOpenExtensionPopupCallback extends OpenBrowserPopupCallback
        implements OpenExtensionPopupCallback {

    @Override
    public void on(Params params, Action tell) {
        openBrowser(params.popupBrowser(), Rect.of(DEFAULT_POPUP_SIZE));
        tell.proceed();
    }
}
