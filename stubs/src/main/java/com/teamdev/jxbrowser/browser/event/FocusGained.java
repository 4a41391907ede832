// Stand-in for the browser core (JxBrowser engine): the page has taken the focus.
package com.teamdev.jxbrowser.browser.event;

import com.teamdev.jxbrowser.browser.Browser;

public record FocusGained(Browser browser) {}
