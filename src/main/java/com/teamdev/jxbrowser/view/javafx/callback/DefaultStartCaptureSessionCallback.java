package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.StartCaptureSessionCallback;

/**
 * The default implementation of the {@link StartCaptureSessionCallback}. Having no view to ask
 * the user which source to capture, it cancels the capture session.
 *
 * @see StartCaptureSessionCallback
 */
public final class DefaultStartCaptureSessionCallback implements StartCaptureSessionCallback {

    @Override
    public void on(Params params, Action tell) {
        tell.cancel();
    }
}
