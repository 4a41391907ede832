/*
 * Binds the on-screen keyboard's native listeners for a browser to one native window. The handle
 * is read once at construction and then used for both adding and removing the listeners.
 */
package com.teamdev.jxbrowser.view.javafx.internal;

import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.os.internal.OnScreenKeyboard;
import com.teamdev.jxbrowser.view.javafx.internal.window.NativeAwareWindow;

/**
 * JavaFX version of {@link OnScreenKeyboard}.
 */
public final class FxOnScreenKeyboard {

    private final long windowHandle;
    private final OnScreenKeyboard onScreenKeyboard;

    private FxOnScreenKeyboard(NativeAwareWindow window, BrowserImpl browser) {
        // The handle is captured here, so adding and removing always target the window as it was
        // at creation.
        this.windowHandle = window.nativeId();
        this.onScreenKeyboard = new OnScreenKeyboard(browser);
    }

    public static FxOnScreenKeyboard newInstance(NativeAwareWindow window, BrowserImpl browser) {
        return new FxOnScreenKeyboard(window, browser);
    }

    public void addNativeListeners() {
        onScreenKeyboard.addNativeListeners(windowHandle);
    }

    /**
     * Uses the same stored handle as addNativeListeners, so it removes exactly the listeners that
     * were added.
     */
    public void removeNativeListeners() {
        onScreenKeyboard.removeNativeListeners(windowHandle);
    }
}
