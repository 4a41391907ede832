// Stand-in for the browser core (JxBrowser engine): marks the callbacks that a browser asks its embedder through.
package com.teamdev.jxbrowser.browser.callback;

public interface BrowserCallback {
}
