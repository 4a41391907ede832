/*
 * Checks how the view's popup callbacks place a popup browser in its own Stage. The stage takes
 * the requested bounds or an 800 by 600 default, follows the popup's title and bounds events, and
 * closes together with the popup browser. Each test opens a popup through a callback, finds its
 * stage with stageOf, and compares the stage position and scene size through assertBounds.
 */
package com.teamdev.jxbrowser.view.javafx.callback;

import static com.teamdev.jxbrowser.view.javafx.FxTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.OpenExtensionActionPopupCallback;
import com.teamdev.jxbrowser.browser.callback.OpenPopupCallback;
import com.teamdev.jxbrowser.browser.event.TitleChanged;
import com.teamdev.jxbrowser.browser.event.UpdateBoundsRequested;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.extensions.callback.OpenExtensionPopupCallback;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PopupCallbacksTest {

    private final BrowserImpl browser = newBrowser(RenderingMode.OFF_SCREEN);
    /**
     * The tests hand this browser over as the popup; its stage is found by looking for a
     * BrowserView that shows this exact object.
     */
    private final BrowserImpl popup = newBrowser(RenderingMode.OFF_SCREEN);

    @AfterEach
    void tearDown() {
        closeAllWindows();
    }

    @Test
    void popupOpensInStageThatFollowsBrowser() {
        showView(browser);
        var response = browser.callback(OpenPopupCallback.class).orElseThrow()
                              .on(new OpenPopupCallback.Params(popup, Rect.of(100, 120, 300, 200)));
        assertEquals("proceed", response.name());
        Stage stage = stageOf(popup);
        assertBounds(stage, 100, 120, 300, 200);
        popup.fire(new TitleChanged(popup, "Popup"));
        waitUntil(() -> "Popup".equals(stage.getTitle()));
        popup.fire(new UpdateBoundsRequested(popup, Rect.of(150, 160, 350, 250)));
        // Waits on two of the changed values before asserting all four.
        waitUntil(() -> stage.getX() == 150 && stage.getScene().getWidth() == 350);
        assertBounds(stage, 150, 160, 350, 250);
        run(() -> stage.fireEvent(new WindowEvent(stage, WindowEvent.WINDOW_CLOSE_REQUEST)));
        // A close request on the stage closes the popup browser and hides the stage.
        assertTrue(popup.isClosed());
        assertFalse(stage.isShowing());
    }

    @Test
    void popupWithoutBoundsOpensInDefaultSize() {
        showView(browser);
        browser.callback(OpenPopupCallback.class).orElseThrow()
               .on(new OpenPopupCallback.Params(popup, Rect.of(0, 0, 0, 0)));
        assertBounds(stageOf(popup), 0, 0, 800, 600);
    }

    @Test
    void extensionPopupsOpenInDefaultSizeAndCloseWithBrowser() {
        showView(browser);
        var action = new OpenExtensionActionPopupCallback.Action();
        browser.callback(OpenExtensionActionPopupCallback.class).orElseThrow()
               .on(new OpenExtensionActionPopupCallback.Params(popup), action);
        assertEquals("proceed", action.awaitAnswer().name());
        Stage stage = stageOf(popup);
        assertBounds(stage, 0, 0, 800, 600);
        assertFalse(stage.isResizable());
        popup.close();
        // Closing the popup browser from code hides its stage as well.
        waitUntil(() -> !stage.isShowing());
        BrowserImpl other = newBrowser(RenderingMode.OFF_SCREEN);
        var tell = new OpenExtensionPopupCallback.Action();
        // Built directly and given a fresh browser, since the earlier popup is already closed.
        new DefaultOpenExtensionPopupCallback().on(new OpenExtensionPopupCallback.Params(other), tell);
        assertEquals("proceed", tell.awaitAnswer().name());
        assertBounds(stageOf(other), 0, 0, 800, 600);
    }

    private static void assertBounds(Stage stage, int x, int y, int width, int height) {
        // The ints are widened to double because the stage and scene report Double values, and
        // List equality fails when an Integer is compared with a Double.
        assertEquals(java.util.List.of((double) x, (double) y, (double) width, (double) height),
                     call(() -> java.util.List.of(stage.getX(), stage.getY(),
                             stage.getScene().getWidth(), stage.getScene().getHeight())));
    }

    private static Stage stageOf(Browser browser) {
        waitUntil(() -> find(browser) != null);
        return call(() -> find(browser));
    }

    private static Stage find(Browser browser) {
        return Window.getWindows().stream()
                .filter(w -> w instanceof Stage && w.isShowing() && w.getScene() != null)
                .filter(w -> w.getScene().getRoot().getChildrenUnmodifiable().stream()
                        .anyMatch(n -> n instanceof BrowserView v && v.getBrowser() == browser))
                .map(Stage.class::cast).findFirst().orElse(null);
    }
}
