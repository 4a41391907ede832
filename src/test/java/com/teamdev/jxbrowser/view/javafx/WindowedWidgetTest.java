/*
 * Checks the hardware-accelerated view's native side. The widget must report the Stage's native
 * handle as its attached window and keep its bounds in the window matching the view's layout.
 * Hiding the Stage detaches the engine window, reported as handle 0, and showing it attaches it
 * again. Iconifying, deselecting the tab and hiding an ancestor must each mark the page as not
 * shown.
 */
package com.teamdev.jxbrowser.view.javafx;

import static com.teamdev.jxbrowser.view.javafx.FxTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.view.javafx.internal.window.reflection.PlatformWindow;

import javafx.scene.control.TabPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Region;
import javafx.stage.Stage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The hardware-accelerated view on Linux: the engine's window embedded into the Stage's.
 */
class WindowedWidgetTest {

    private final BrowserImpl browser = newBrowser(RenderingMode.HARDWARE_ACCELERATED);
    private final BrowserWidget widget = browser.widget();

    @AfterEach
    void tearDown() {
        closeAllWindows();
    }

    @Test
    void engineWindowIsAttachedToStageAndKeptAtViewBounds() {
        BrowserView view = showView(browser);
        Stage stage = call(() -> (Stage) view.getScene().getWindow());
        // Reads the Stage's native window handle through PlatformWindow so it can be compared with
        // the handle the widget was attached to.
        long stageId = call(() -> PlatformWindow.from(stage).orElseThrow().getNativeWindow().orElseThrow());
        assertEquals(stageId, widget.attachedWindow());
        waitUntil(() -> Rect.of(0, 0, 400, 300).equals(widget.boundsInWindow()));
        // A region at least 40 pixels high at the top moves the view down to y 40 and shortens it
        // to 300 - 40 = 260.
        run(() -> ((BorderPane) view.getParent()).setTop(new Region() {{ setMinHeight(40); }}));
        waitUntil(() -> Rect.of(0, 40, 400, 260).equals(widget.boundsInWindow()));

        run(stage::hide);
        // An attached window of 0 is how the widget reports that no window is attached.
        waitUntil(() -> !widget.isShown() && widget.attachedWindow() == 0);
        run(stage::show);
        waitUntil(() -> widget.isShown() && widget.attachedWindow() != 0);
        // Restoring can't be checked here: without a window manager, X reports the Stage iconified again.
        run(() -> stage.setIconified(true));
        waitUntil(() -> widget.isMinimized() && !widget.isShown());
    }

    @Test
    void deselectedTabOrInvisibleAncestorHidesEngineWindow() {
        // Reuses the off-screen test's two-tab layout, so the page sits in the first tab inside a
        // StackPane.
        TabPane tabs = OffScreenViewTest.showInTab(browser);
        run(() -> tabs.getSelectionModel().select(1));
        waitUntil(() -> !widget.isShown());
        run(() -> tabs.getSelectionModel().select(0));
        waitUntil(widget::isShown);
        run(() -> tabs.getTabs().get(0).getContent().setVisible(false));
        waitUntil(() -> !widget.isShown());
        run(() -> tabs.getTabs().get(0).getContent().setVisible(true));
        waitUntil(widget::isShown);
    }
}
