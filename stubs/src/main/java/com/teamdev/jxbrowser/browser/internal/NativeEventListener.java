// Stand-in for the browser core (JxBrowser engine): the native input hooks of a window; there are none here, so no native event comes.
package com.teamdev.jxbrowser.browser.internal;

import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.event.internal.rpc.NativeKeyEvent;
import com.teamdev.jxbrowser.ui.event.internal.rpc.NativeMouseEvent;
import com.teamdev.jxbrowser.ui.event.internal.rpc.NativeWindowsTouchEvent;

public final class NativeEventListener {

    private final EventInterceptor interceptor;
    private boolean active;

    private NativeEventListener(EventInterceptor interceptor) { this.interceptor = interceptor; }

    public static NativeEventListener createDpiAware(BrowserWidget widget, EventInterceptor interceptor) {
        return new NativeEventListener(interceptor);
    }

    public void start(long windowHandle, boolean focused) {
        active = true;
        interceptor.start();
    }

    public void stop() {
        interceptor.stop();
        active = false;
    }

    public boolean isActive() { return active; }

    public void focusGained() {}

    public void focusLost() {}

    public void mouseEntered() {}

    public void mouseExited() {}

    public void updateBounds(Rect boundsInWindow) {}

    /** Takes the native events that the hooks catch. */
    public interface EventInterceptor {

        void intercept(NativeKeyEvent event);

        void intercept(NativeMouseEvent event, MouseEventType type);

        void intercept(NativeWindowsTouchEvent event);

        void start();

        void stop();

        enum MouseEventType {
            PRESSED, RELEASED, MOVED, DRAGGED, ENTERED, EXITED, WHEEL
        }
    }
}
