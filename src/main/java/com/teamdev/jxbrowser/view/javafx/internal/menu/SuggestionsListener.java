/*
 * Routes suggestion events from one browser to the SuggestionsPopup that is looked up by that
 * browser's id. Updated events refresh the popup's suggestions, and hidden events hide it.
 * startEventsProcessing subscribes to both events, and stopEventsProcessing cancels both
 * subscriptions.
 */
package com.teamdev.jxbrowser.view.javafx.internal.menu;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.event.internal.SuggestionsHidden;
import com.teamdev.jxbrowser.browser.event.internal.SuggestionsUpdated;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.internal.Preconditions;

/**
 * Listens for events from {@code Browser} to display suggestions on a SuggestionsPopup.
 */
public final class SuggestionsListener {

    private final Browser browser;
    private Subscription subscriptionToUpdate;
    private Subscription subscriptionToHide;

    public SuggestionsListener(Browser browser) {
        Preconditions.checkNotNull(browser);
        this.browser = browser;
    }

    public void startEventsProcessing() {
        subscriptionToUpdate = browser.on(SuggestionsUpdated.class, this::onSuggestionsUpdated);
        subscriptionToHide = browser.on(SuggestionsHidden.class, this::onSuggestionsHidden);
    }

    /**
     * Must follow startEventsProcessing, because both subscription fields are null until then and
     * unsubscribe would throw a NullPointerException.
     */
    public void stopEventsProcessing() {
        subscriptionToUpdate.unsubscribe();
        subscriptionToHide.unsubscribe();
    }

    private void onSuggestionsUpdated(SuggestionsUpdated event) {
        // The popup is looked up anew for each event, so an event for a browser with no popup is
        // ignored.
        SuggestionsPopup.fromBrowser(event.browser().id())
                .ifPresent(
                        suggestionsPopup -> suggestionsPopup.updateSuggestions(event.suggestions()));
    }

    private void onSuggestionsHidden(SuggestionsHidden event) {
        SuggestionsPopup.fromBrowser(event.browser().id()).ifPresent(SuggestionsPopup::hide);
    }
}
