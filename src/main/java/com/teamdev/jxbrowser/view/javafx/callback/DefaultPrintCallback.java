package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.PrintCallback;

/**
 * The default implementation of the {@link PrintCallback}. It shows no UI of its own and answers
 * at once, so that the engine goes on with its own printing.
 *
 * @see PrintCallback
 */
public final class DefaultPrintCallback implements PrintCallback {

    @Override
    public Response on(Params params) {
        return Response.proceed();
    }
}
