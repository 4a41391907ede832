// Stand-in for the browser core (JxBrowser engine): the page asks to move or resize its (popup) window; bounds on the screen.
package com.teamdev.jxbrowser.browser.event;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.ui.Rect;

public record UpdateBoundsRequested(Browser browser, Rect bounds) {}
