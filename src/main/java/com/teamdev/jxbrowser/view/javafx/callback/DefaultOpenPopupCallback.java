package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.OpenPopupCallback;
import com.teamdev.jxbrowser.view.javafx.callback.internal.OpenBrowserPopupCallback;

/**
 * The default implementation of the {@link OpenPopupCallback}
 * callback.
 *
 * <p>The popup browser instance is opened in a new Stage
 * by default. If no bounds are provided for the Stage, then a popup of {@link #DEFAULT_POPUP_SIZE}
 * size is opened.
 */
public final class DefaultOpenPopupCallback extends OpenBrowserPopupCallback
        implements OpenPopupCallback {
    @Override
    public Response on(Params params) {
        openBrowser(params.popupBrowser(), params.initialBounds());
        return Response.proceed();
    }
}
