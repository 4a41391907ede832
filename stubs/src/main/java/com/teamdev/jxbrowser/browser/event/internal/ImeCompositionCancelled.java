// Stand-in for the browser core (JxBrowser engine): the page has cancelled the IME composition.
package com.teamdev.jxbrowser.browser.event.internal;

public record ImeCompositionCancelled() {}
