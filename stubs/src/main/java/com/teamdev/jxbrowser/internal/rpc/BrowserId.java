// Stand-in for the browser core (JxBrowser engine): the id of a browser.
package com.teamdev.jxbrowser.internal.rpc;

public record BrowserId(int value) {}
