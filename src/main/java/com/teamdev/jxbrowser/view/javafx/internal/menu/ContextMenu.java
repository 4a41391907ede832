/*
 * Shows a JavaFX context menu at the point given in the callback params and closes that callback
 * once the menu is hidden. Subclasses fill the menu in initialize, which show calls after it
 * installs the hidden handler and before it displays the menu. While the menu is open, page mouse
 * input is handled by rendering mode. In hardware-accelerated mode, a mouse press or wheel on the
 * page hides the menu and then proceeds. In other modes, the view is made mouse-transparent. The
 * hidden handler undoes whichever was applied.
 */
package com.teamdev.jxbrowser.view.javafx.internal.menu;

import com.teamdev.jxbrowser.browser.callback.ShowContextMenuCallback;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.internal.rpc.stream.Interceptor;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.event.internal.rpc.MoveMouseWheel;
import com.teamdev.jxbrowser.ui.event.internal.rpc.PressMouse;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

import javafx.application.Platform;
import javafx.geometry.Point2D;

/**
 * Base class of context menu.
 */
abstract class ContextMenu {

    private final ShowContextMenuCallback.Params params;
    private final ShowContextMenuCallback.Action callback;
    private final BrowserView parent;
    private final BrowserImpl browser;
    private final RenderingMode renderingMode;

    private final javafx.scene.control.ContextMenu contextMenu;

    /**
     * The view's browser is cast to BrowserImpl, so a view backed by another Browser
     * implementation fails here with a ClassCastException; the rendering mode is read once, and
     * show and the hidden handler both branch on it.
     */
    ContextMenu(BrowserView parent, ShowContextMenuCallback.Params params,
                ShowContextMenuCallback.Action callback) {
        this.parent = parent;
        this.browser = (BrowserImpl) parent.getBrowser();
        this.renderingMode = browser.renderingMode();
        this.params = params;
        this.callback = callback;
        this.contextMenu = new javafx.scene.control.ContextMenu();
    }

    final ShowContextMenuCallback.Params params() {
        return params;
    }

    final ShowContextMenuCallback.Action callback() {
        return callback;
    }

    protected abstract void initialize(javafx.scene.control.ContextMenu contextMenu);

    public final void show() {
        // Set before initialize and before the menu is shown, so any dismissal restores mouse
        // handling; the isClosed check avoids closing a callback that is already closed.
        contextMenu.setOnHidden(e -> {
            if (isHardwareAccelerated()) {
                unregisterMouseCallbackInterceptors();
            } else {
                parent.setMouseTransparent(false);
            }
            if (!callback.isClosed()) {
                callback.close();
            }
        });
        initialize(contextMenu);
        if (isHardwareAccelerated()) {
            registerMouseCallbackInterceptors();
        } else {
            parent.setMouseTransparent(true);
        }
        Point location = params.location();
        // ContextMenu.show expects screen coordinates, so the page-local location is converted
        // through the view.
        Point2D screenLocation = parent.localToScreen(location.x(), location.y());
        Platform.runLater(
                () -> contextMenu.show(parent, screenLocation.getX(), screenLocation.getY()));
    }

    private void registerMouseCallbackInterceptors() {
        // Hide context menu if user tries to scroll the web page
        browser.setCallbackInterceptor(MoveMouseWheel.Request.class, params -> {
            hide(contextMenu);
            return Interceptor.Action.PROCEED;
        });

        // Hide context menu if user tries to click again on the web page
        browser.setCallbackInterceptor(PressMouse.Request.class, params -> {
            hide(contextMenu);
            return Interceptor.Action.PROCEED;
        });
    }

    /**
     * The pass-through interceptors replace the hiding ones, so later presses and wheel moves no
     * longer try to hide a menu that is already gone.
     */
    private void unregisterMouseCallbackInterceptors() {
        browser.setCallbackInterceptor(MoveMouseWheel.Request.class,
                                       request -> Interceptor.Action.PROCEED);
        browser.setCallbackInterceptor(PressMouse.Request.class,
                                       request -> Interceptor.Action.PROCEED);
    }

    /**
     * Hiding is queued on the JavaFX application thread, and the isShowing check makes repeated
     * requests harmless, such as a wheel event followed by a press.
     */
    private void hide(javafx.scene.control.ContextMenu contextMenu) {
        Platform.runLater(() -> {
            if (contextMenu.isShowing()) {
                contextMenu.hide();
            }
        });
    }

    private boolean isHardwareAccelerated() {
        return renderingMode == RenderingMode.HARDWARE_ACCELERATED;
    }
}
