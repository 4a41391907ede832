package com.teamdev.jxbrowser.view.javafx.callback.internal;

import com.teamdev.jxbrowser.browser.callback.internal.ShowSuggestionsCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultCallback;
import com.teamdev.jxbrowser.view.javafx.internal.menu.SuggestionsPopup;

import javafx.application.Platform;

/**
 * The default implementation of the {@link ShowSuggestionsCallback} which shows the saved
 * passwords, addresses and credit cards suggested for the focused field in a popup.
 *
 * @see SuggestionsPopup
 */
public final class DefaultShowSuggestionsCallback extends DefaultCallback
        implements ShowSuggestionsCallback {

    /**
     * Creates new instance of the callback.
     *
     * @param parent the parent widget
     */
    public DefaultShowSuggestionsCallback(BrowserView parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        Platform.runLater(() -> new SuggestionsPopup((BrowserView) widget(), params, tell).show());
    }
}
