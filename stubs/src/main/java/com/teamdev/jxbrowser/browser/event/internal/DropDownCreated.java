// Stand-in for the browser core (JxBrowser engine): the page has opened a drop-down.
package com.teamdev.jxbrowser.browser.event.internal;

public record DropDownCreated() {}
