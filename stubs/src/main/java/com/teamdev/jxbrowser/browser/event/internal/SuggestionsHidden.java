// Stand-in for the browser core (JxBrowser engine): the page hides the suggestions popup.
package com.teamdev.jxbrowser.browser.event.internal;

import com.teamdev.jxbrowser.browser.internal.BrowserImpl;

public record SuggestionsHidden(BrowserImpl browser) {}
