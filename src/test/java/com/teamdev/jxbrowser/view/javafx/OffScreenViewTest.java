/*
 * Tests the off-screen JavaFX view against its browser widget in both directions. JavaFX-side
 * changes (layout, focus, tab selection, visibility, window moves) must reach the widget, and
 * engine-side input (paint calls, fired cursor, tooltip and dialog events, callbacks) must show up
 * in the scene graph. Each step polls with waitUntil until the other side catches up. Pixels are
 * read from node snapshots, so a frame only counts once it is actually drawn. The widget's bounds,
 * focus, shown state and paint count are what the assertions read. tearDown closes the windows
 * after every test.
 */
package com.teamdev.jxbrowser.view.javafx;

import static com.teamdev.jxbrowser.view.javafx.FxTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.teamdev.jxbrowser.browser.callback.AlertCallback;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.WebDialog;
import com.teamdev.jxbrowser.browser.internal.callback.CreateWebDialogCallback;
import com.teamdev.jxbrowser.browser.internal.callback.PaintCallback;
import com.teamdev.jxbrowser.browser.internal.callback.TakeFocusCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.*;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.Size;

import javafx.geometry.Bounds;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.SnapshotParameters;
import javafx.scene.canvas.Canvas;
import javafx.scene.control.Button;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class OffScreenViewTest {

    /**
     * Opaque ARGB values in the form PixelReader.getArgb returns, so they compare directly with
     * pixel().
     */
    private static final int RED = 0xFFFF0000;
    private static final int WHITE = 0xFFFFFFFF;

    /**
     * JUnit Jupiter creates a new test instance per method by default, so every test gets its own
     * browser and widget from these initializers.
     */
    private final BrowserImpl browser = newBrowser(RenderingMode.OFF_SCREEN);
    private final BrowserWidget widget = browser.widget();

    @AfterEach
    void tearDown() {
        closeAllWindows();
    }

    @Test
    void engineIsToldBoundsAndPaintedFramesAppearInCanvas() {
        BrowserView view = showView(browser);
        // The expected 400x300 bounds assume the view fills the window that showView opens,
        // starting at its top-left corner.
        waitUntil(() -> Rect.of(0, 0, 400, 300).equals(widget.boundsInWindow()));
        // The page is drawn into a Canvas that is the view's first child.
        Canvas canvas = call(() -> (Canvas) view.getChildren().get(0));
        // (399, 299) is the last pixel of a 400x300 canvas, so a white pixel there means a first
        // frame covers the whole canvas.
        waitUntil(() -> pixel(canvas, 399, 299) == WHITE);
        // Taken as x, y, width, height, the rectangle covers columns 10 to 39 and rows 20 to 59,
        // so the three assertions below check its inner corner and one pixel past its right and
        // bottom edges.
        widget.paint(Rect.of(10, 20, 30, 40), RED);
        waitUntil(() -> pixel(canvas, 10, 20) == RED);
        assertEquals(RED, call(() -> pixel(canvas, 39, 59)));
        assertEquals(WHITE, call(() -> pixel(canvas, 40, 59)));
        assertEquals(WHITE, call(() -> pixel(canvas, 39, 60)));

        // A region at least 50 pixels wide on the left shifts the view to x 50 and narrows it to
        // 400 - 50 = 350, which the next wait expects.
        run(() -> ((BorderPane) view.getParent()).setLeft(new Region() {{ setMinWidth(50); }}));
        waitUntil(() -> Rect.of(50, 0, 350, 300).equals(widget.boundsInWindow()));
        // (349, 299) is the last pixel once the canvas has shrunk to 350 wide.
        waitUntil(() -> pixel(canvas, 349, 299) == WHITE);
        Stage stage = call(() -> (Stage) view.getScene().getWindow());
        run(() -> stage.setX(stage.getX() + 30));
        // The expected origin is the canvas's top-left in screen coordinates, rounded to whole
        // pixels like the engine's integer points.
        Point onScreen = call(() -> point(canvas.localToScreen(0, 0).getX(), canvas.localToScreen(0, 0).getY()));
        waitUntil(() -> widget.boundsInScreen().origin().equals(onScreen));
    }

    @Test
    void focusGoesToPageAndBackToControls() {
        BrowserView view = showView(browser);
        Button before = new Button("before");
        Button after = new Button("after");
        // The view is the BorderPane's first child: the control before it wraps around to the last.
        run(() -> {
            ((BorderPane) view.getParent()).setTop(after);
            ((BorderPane) view.getParent()).setBottom(before);
            view.requestFocus();
        });
        waitUntil(widget::isFocused);
        TakeFocusCallback takeFocus = widget.callback(TakeFocusCallback.class).orElseThrow();
        // A forward request moves focus out of the page to the next control, the button set as
        // top.
        assertNotNull(takeFocus.on(TakeFocus.Request.newBuilder().build()).getTake());
        waitUntil(() -> after.isFocused() && !widget.isFocused());
        run(view::requestFocus);
        waitUntil(widget::isFocused);
        // A reverse request goes the other way, to the button set as bottom.
        takeFocus.on(TakeFocus.Request.newBuilder().setReverse(true).build());
        waitUntil(() -> before.isFocused() && !widget.isFocused());
    }

    @Test
    void cursorAndTooltipFollowEngine() {
        BrowserView view = showView(browser);
        // Engine cursor types map onto JavaFX cursors: IBEAM becomes TEXT and HAND stays HAND.
        widget.fire(CursorChanged.newBuilder().setType(CursorChanged.Type.IBEAM).build());
        waitUntil(() -> view.getCursor() == Cursor.TEXT);
        widget.fire(CursorChanged.newBuilder().setType(CursorChanged.Type.HAND).build());
        waitUntil(() -> view.getCursor() == Cursor.HAND);
        widget.fire(TooltipChanged.newBuilder().setText("Hint").build());
        waitUntil(() -> tooltip() != null && "Hint".equals(tooltip().getText()));
        // Empty tooltip text must hide the tooltip; tooltip() returns null once no Tooltip window
        // is showing.
        widget.fire(TooltipChanged.newBuilder().setText("").build());
        waitUntil(() -> tooltip() == null);
    }

    @Test
    void deselectedTabHiddenAncestorOrHiddenWindowHidesPage() {
        TabPane tabs = showInTab(browser);
        StackPane holder = call(() -> (StackPane) tabs.getTabs().get(0).getContent());
        // The page is focused first so the tab switch can be checked to drop focus as well as hide
        // the page.
        run(() -> holder.getChildren().get(0).requestFocus());
        waitUntil(widget::isFocused);
        run(() -> tabs.getSelectionModel().select(1));
        waitUntil(() -> !widget.isShown() && !widget.isFocused());
        // Each way of hiding the page is undone and must be followed by a fresh paint, not just a
        // return to the shown state.
        assertRepaintedWhenShown(() -> tabs.getSelectionModel().select(0));
        assertHiddenAndRepainted(() -> holder.setVisible(false), () -> holder.setVisible(true));
        Window window = call(() -> tabs.getScene().getWindow());
        assertHiddenAndRepainted(window::hide, () -> ((Stage) window).show());
    }

    @Test
    void webDialogAppearsIsPaintedMovesAndCloses() {
        BrowserView view = showView(browser);
        // Invokes the registered callback as the engine would, asking for web dialog 7 at (20, 30)
        // with size 100x50.
        widget.callback(CreateWebDialogCallback.class).orElseThrow().on(
                CreateWebDialog.Request.newBuilder().setWebDialogId(7).setInitialBounds(
                        com.teamdev.jxbrowser.ui.internal.rpc.Rect.newBuilder()
                                .setOrigin(Point.of(20, 30)).setSize(Size.of(100, 50)).build())
                        .build());
        waitUntil(() -> dialogView(view) != null);
        Parent dialogView = call(() -> dialogView(view));
        // The dialog view sits at the requested origin but is 2 pixels larger in each dimension
        // than the requested size: 100x50 becomes 102x52.
        waitUntil(() -> bounds(dialogView).equals(Rect.of(20, 30, 102, 52)));
        WebDialog dialog = browser.webDialog(7).orElseThrow();
        dialog.paint(Size.of(100, 50), Rect.of(0, 0, 100, 50), RED);
        Node dialogCanvas = call(() -> dialogView.getChildrenUnmodifiable().get(0));
        // (99, 49) is the bottom-right pixel of the 100x50 frame painted just above.
        waitUntil(() -> pixel(dialogCanvas, 99, 49) == RED);
        dialog.fire(DialogBoundsUpdated.newBuilder().setBounds(Rect.of(60, 70, 80, 40)).build());
        // The same 2-pixel margin holds after a move: 80x40 at (60, 70) yields 82x42.
        waitUntil(() -> bounds(dialogView).equals(Rect.of(60, 70, 82, 42)));
        dialog.fire(DialogClosed.newBuilder().build());
        waitUntil(() -> dialogView(view) == null);
    }

    @Test
    void closingBrowserRemovesViewPartsAndCallbacks() {
        BrowserView view = showView(browser);
        browser.close();
        // Closing the browser must empty the view and unregister the widget's and the browser's
        // callbacks.
        waitUntil(() -> view.getChildren().isEmpty());
        assertTrue(widget.callback(PaintCallback.class).isEmpty());
        assertTrue(widget.callback(CreateWebDialogCallback.class).isEmpty());
        assertTrue(widget.callback(TakeFocusCallback.class).isEmpty());
        assertTrue(browser.callback(AlertCallback.class).isEmpty());
    }

    /**
     * Shows a new view of the browser in the first of two tabs.
     */
    static TabPane showInTab(BrowserImpl browser) {
        TabPane tabs = call(() -> {
            // The view is wrapped in a StackPane in the first tab; the second tab exists only so
            // the first can be deselected.
            TabPane pane = new TabPane(new Tab("page", new StackPane(BrowserView.newInstance(browser))),
                                       new Tab("other", new Button("other")));
            Stage stage = new Stage();
            stage.setScene(new Scene(pane, 400, 300));
            stage.show();
            return pane;
        });
        // Returns only once the widget reports being shown, so callers start from a shown page.
        waitUntil(browser.widget()::isShown);
        return tabs;
    }

    private void assertHiddenAndRepainted(Runnable hide, Runnable show) {
        run(hide);
        waitUntil(() -> !widget.isShown());
        assertRepaintedWhenShown(show);
    }

    private void assertRepaintedWhenShown(Runnable show) {
        // The paint count is read before showing, so the wait below needs at least one paint that
        // happened after show ran.
        int painted = widget.painted();
        run(show);
        waitUntil(() -> widget.isShown() && widget.painted() > painted);
    }

    private static int pixel(Node node, int x, int y) {
        SnapshotParameters parameters = new SnapshotParameters();
        // The default snapshot fill is white; a transparent fill keeps unpainted areas from
        // reading as WHITE.
        parameters.setFill(Color.TRANSPARENT);
        return node.snapshot(parameters, null).getPixelReader().getArgb(x, y);
    }

    private static Point point(double x, double y) {
        // Rounds to the nearest whole pixel, so 10.5 becomes 11 and 10.4 becomes 10.
        return Point.of((int) Math.round(x), (int) Math.round(y));
    }

    private static Rect bounds(Node node) {
        Bounds bounds = node.getBoundsInParent();
        // Casting truncates toward zero, so bounds of 20.7 wide read as 20.
        return Rect.of((int) bounds.getMinX(), (int) bounds.getMinY(),
                       (int) bounds.getWidth(), (int) bounds.getHeight());
    }

    private static Parent dialogView(BrowserView view) {
        // The page Canvas is not a StackPane, so this yields the first dialog view added to the
        // view, or null once none is left.
        return (Parent) view.getChildren().stream().filter(StackPane.class::isInstance)
                            .findFirst().orElse(null);
    }

    private static Tooltip tooltip() {
        // Tooltips are popup windows, so they appear in Window.getWindows(); only a showing one
        // counts.
        return (Tooltip) Window.getWindows().stream()
                               .filter(window -> window instanceof Tooltip && window.isShowing())
                               .findFirst().orElse(null);
    }
}
