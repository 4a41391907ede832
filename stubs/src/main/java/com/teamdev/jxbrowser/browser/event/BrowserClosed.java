// Stand-in for the browser core (JxBrowser engine): the browser has been closed.
package com.teamdev.jxbrowser.browser.event;

import com.teamdev.jxbrowser.browser.Browser;

public record BrowserClosed(Browser browser) {}
