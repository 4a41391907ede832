// Stand-in for the browser core (JxBrowser engine): the page's title has changed.
package com.teamdev.jxbrowser.browser.event;

import com.teamdev.jxbrowser.browser.Browser;

public record TitleChanged(Browser browser, String title) {}
