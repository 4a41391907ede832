// Stand-in for the browser core (JxBrowser engine): the Windows on-screen keyboard hooks; there is no native part here.
package com.teamdev.jxbrowser.os.internal;

import com.teamdev.jxbrowser.browser.internal.BrowserImpl;

public final class OnScreenKeyboard {

    public OnScreenKeyboard(BrowserImpl browser) {}

    public void addNativeListeners(long windowHandle) {}

    public void removeNativeListeners(long windowHandle) {}
}
