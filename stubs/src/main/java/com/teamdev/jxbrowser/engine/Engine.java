// Stand-in for the browser core (JxBrowser engine): makes browsers; no Chromium runs behind them.
package com.teamdev.jxbrowser.engine;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Engine {

    private final RenderingMode renderingMode;
    private final List<Browser> browsers = new CopyOnWriteArrayList<>();

    private Engine(RenderingMode renderingMode) {
        this.renderingMode = renderingMode;
    }

    public static Engine newInstance(RenderingMode renderingMode) {
        return new Engine(renderingMode);
    }

    public Browser newBrowser() {
        Browser browser = new BrowserImpl(renderingMode);
        browsers.add(browser);
        return browser;
    }

    /** Closes the engine's browsers. */
    public void close() {
        // Only the browsers close here; JxBrowser's close also shuts the engine itself.
        browsers.forEach(Browser::close);
    }
}
