// Stand-in for the browser core (JxBrowser engine): the page changes the suggestions in the popup.
package com.teamdev.jxbrowser.browser.event.internal;

import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.internal.rpc.Suggestion;

import java.util.List;

public record SuggestionsUpdated(BrowserImpl browser, List<Suggestion> suggestions) {}
