/*
 * Tests that input to an off-screen view reaches the engine. Before each test a fresh off-screen
 * browser is shown in its own stage, and the test finds the Canvas the view holds. Each test then
 * fires synthetic JavaFX events at that canvas, or drags with the real mouse through a Robot, and
 * checks what the browser's widget reports through dispatched(), ime(), dragCalls() and the drop
 * getters. Events are fired on the JavaFX thread through run and call. Results that come later are
 * polled with waitUntil. After each test every window is hidden and the browser is closed.
 */
package com.teamdev.jxbrowser.view.javafx;

import static com.teamdev.jxbrowser.view.javafx.FxTestSupport.call;
import static com.teamdev.jxbrowser.view.javafx.FxTestSupport.run;
import static com.teamdev.jxbrowser.view.javafx.FxTestSupport.waitUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.callback.StartDragCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.DropData;
import com.teamdev.jxbrowser.browser.internal.rpc.DropMetadata;
import com.teamdev.jxbrowser.browser.internal.rpc.StartDrag;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ByteString;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.ui.KeyModifiers;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.event.KeyPressed;
import com.teamdev.jxbrowser.ui.event.KeyReleased;
import com.teamdev.jxbrowser.ui.event.KeyTyped;
import com.teamdev.jxbrowser.ui.event.MouseDragged;
import com.teamdev.jxbrowser.ui.event.MouseEntered;
import com.teamdev.jxbrowser.ui.event.MouseExited;
import com.teamdev.jxbrowser.ui.event.MouseMoved;
import com.teamdev.jxbrowser.ui.event.MousePressed;
import com.teamdev.jxbrowser.ui.event.MouseReleased;
import com.teamdev.jxbrowser.ui.event.MouseWheel;
import com.teamdev.jxbrowser.ui.internal.rpc.Bitmap;
import com.teamdev.jxbrowser.ui.internal.rpc.Size;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import javafx.event.Event;
import javafx.event.EventType;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.canvas.Canvas;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.DataFormat;
import javafx.scene.input.DragEvent;
import javafx.scene.input.InputMethodEvent;
import javafx.scene.input.InputMethodHighlight;
import javafx.scene.input.InputMethodTextRun;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.ScrollEvent;
import javafx.scene.input.TransferMode;
import javafx.scene.layout.BorderPane;
import javafx.scene.robot.Robot;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Mouse, wheel, keyboard, IME and drag and drop on an off-screen view reach the engine.
 */
class OffScreenInputTest {

    /** Where the fired events say the mouse is on the screen, away from the real pointer. */
    private static final Point SCREEN = Point.of(1, 2);

    /**
     * Set anew before each test by showView, so no state carries over from one test to the next.
     */
    private BrowserImpl browser;
    private BrowserWidget widget;
    private BrowserView view;
    private Canvas canvas;

    @BeforeEach
    void showView() {
        browser = FxTestSupport.newBrowser(RenderingMode.OFF_SCREEN);
        widget = browser.widget();
        view = FxTestSupport.showView(browser);
        // Looked up on the JavaFX thread among the view's direct children; orElseThrow fails the
        // setup if the off-screen view has no Canvas child.
        canvas = call(() -> (Canvas) view.getChildren().stream()
                                         .filter(Canvas.class::isInstance).findFirst().orElseThrow());
    }

    @AfterEach
    void closeView() {
        // Hiding every window takes down the view's stage, and any other window a test left open,
        // before the browser is closed.
        FxTestSupport.closeAllWindows();
        browser.close();
    }

    @Test
    void mouseAndWheelReachEngine() {
        // All the events are fired in one task on the JavaFX thread, so they reach the canvas in
        // exactly this order.
        run(() -> {
            mouse(MouseEvent.MOUSE_ENTERED, MouseButton.NONE, 0);
            mouse(MouseEvent.MOUSE_MOVED, MouseButton.NONE, 0);
            mouse(MouseEvent.MOUSE_PRESSED, MouseButton.SECONDARY, 2);
            mouse(MouseEvent.MOUSE_DRAGGED, MouseButton.SECONDARY, 0);
            mouse(MouseEvent.MOUSE_RELEASED, MouseButton.SECONDARY, 2);
            mouse(MouseEvent.MOUSE_EXITED, MouseButton.NONE, 0);
            // Local point (30, 40), screen point (1, 2), shift down and a vertical delta of -40,
            // the values the wheel assertions below expect.
            Event.fireEvent(canvas, new ScrollEvent(ScrollEvent.SCROLL, 30, 40, 1, 2, true, false,
                    false, false, false, false, 0, -40, 0, -40,
                    ScrollEvent.HorizontalTextScrollUnits.NONE, 0,
                    ScrollEvent.VerticalTextScrollUnits.NONE, 0, 0, null));
        });
        // Keeps only the mouse events whose screen location is SCREEN, which drops any events the
        // real pointer may cause over the stage; objects that are not mouse events pass unchanged.
        List<Object> events = widget.dispatched().stream().filter(e -> !(e instanceof
                com.teamdev.jxbrowser.ui.event.MouseEvent m) || m.locationOnScreen().equals(SCREEN)).toList();
        assertEquals(List.of(MouseEntered.class, MouseMoved.class, MousePressed.class,
                        MouseDragged.class, MouseReleased.class, MouseExited.class, MouseWheel.class),
                events.stream().map(Object::getClass).toList());
        // Index 2 is the press: its location is the local point (30, 40), not the screen one. The
        // click count 2 and shift come from mouse().
        var pressed = (MousePressed) events.get(2);
        assertEquals(Point.of(30, 40), pressed.location());
        assertEquals(com.teamdev.jxbrowser.ui.MouseButton.SECONDARY, pressed.button());
        assertEquals(2, pressed.clickCount());
        assertEquals(KeyModifiers.newBuilder().shiftDown(true).build(), pressed.keyModifiers());
        // Index 6 is the wheel event; its delta is the ScrollEvent's deltaY of -40.
        var wheel = (MouseWheel) events.get(6);
        assertEquals(Point.of(30, 40), wheel.location());
        assertEquals(-40, wheel.deltaY());
        assertTrue(wheel.keyModifiers().isShiftDown());
    }

    @Test
    void keysAndImeReachEngineAndPressEndsComposition() {
        // A button below the view gives the focus somewhere to go, so the Tab check can tell
        // whether the focus moved; the canvas takes the focus first.
        Button next = call(() -> {
            Button button = new Button("next");
            ((BorderPane) view.getParent()).setBottom(button);
            canvas.requestFocus();
            return button;
        });
        run(() -> {
            // key() sets shift only on KEY_TYPED events. The typed event has character "A", empty
            // text and an undefined code, while the press and release carry text "a" and
            // KeyCode.A.
            key(KeyEvent.KEY_PRESSED, KeyEvent.CHAR_UNDEFINED, "a", KeyCode.A);
            key(KeyEvent.KEY_TYPED, "A", "", KeyCode.UNDEFINED);
            key(KeyEvent.KEY_RELEASED, KeyEvent.CHAR_UNDEFINED, "a", KeyCode.A);
            // Tab is the page's: the JavaFX focus stays.
            key(KeyEvent.KEY_PRESSED, KeyEvent.CHAR_UNDEFINED, "\t", KeyCode.TAB);
        });
        // Only key events are compared, so any mouse or other dispatched events do not affect the
        // order checked below.
        List<Object> keys = widget.dispatched().stream()
                .filter(com.teamdev.jxbrowser.ui.event.KeyEvent.class::isInstance).toList();
        assertEquals(List.of(KeyPressed.class, KeyTyped.class, KeyReleased.class, KeyPressed.class),
                keys.stream().map(Object::getClass).toList());
        var typed = (KeyTyped) keys.get(1);
        assertEquals('A', typed.keyChar());
        assertTrue(typed.keyModifiers().isShiftDown());
        assertEquals(KeyCode.A.getCode(), ((KeyPressed) keys.get(0)).keyCode());
        assertEquals(KeyCode.TAB.getCode(), ((KeyPressed) keys.get(3)).keyCode());
        // The Tab press went to the page: the canvas still owns the focus and the button never got
        // it.
        assertTrue(call(() -> canvas.getScene().getFocusOwner() == canvas && !next.isFocused()));

        // A text-changed event with nothing committed and one composed run "ni".
        run(() -> ime("", "ni"));
        assertEquals("ni", widget.ime().composition());
        // A mouse press while text is being composed cancels the composition.
        run(() -> mouse(MouseEvent.MOUSE_PRESSED, MouseButton.PRIMARY, 1));
        assertTrue(widget.ime().isCancelled());
        run(() -> {
            ime("", "ni");
            // Committing a character with no composed text ends the composition, and that
            // character is recorded as committed.
            ime("\u4f60", "");
        });
        assertEquals(List.of("\u4f60"), widget.ime().committed());
        // Deleting every composed character ends the composition.
        run(() -> {
            ime("", "ni");
            ime("", "");
        });
        assertTrue(widget.ime().isCancelled());
    }

    @Test
    void externalDropReachesEngineUnlessExternalDragIsOff() {
        // Dragging this label starts a COPY drag with text, a URL, HTML and one file, one per
        // format the metadata checks.
        Label source = call(() -> {
            Label label = new Label("source");
            label.setOnDragDetected(e -> {
                ClipboardContent content = new ClipboardContent();
                content.putString("text");
                content.putUrl("https://example.com/");
                content.putHtml("<b>html</b>");
                content.putFiles(List.of(new File("/tmp/a.txt")));
                label.startDragAndDrop(TransferMode.COPY).setContent(content);
            });
            ((BorderPane) view.getParent()).setLeft(label);
            // While external drag is off, the entered and over events fired at the canvas must not
            // reach the widget, as the empty dragCalls check shows. It is turned on again before
            // the real drag so that one does reach the widget.
            view.dragAndDrop().disableExternalDrag();
            Event.fireEvent(canvas, drag(DragEvent.DRAG_ENTERED, TransferMode.COPY));
            Event.fireEvent(canvas, drag(DragEvent.DRAG_OVER, TransferMode.COPY));
            view.dragAndDrop().enableExternalDrag();
            return label;
        });
        assertTrue(widget.dragCalls().isEmpty());
        // The drop happens only after the widget has seen dragOver, so the drop lands on a drag
        // the engine already knows.
        robotDrag(source, canvas, () -> widget.dragCalls().contains("dragOver"));
        waitUntil(() -> widget.dragCalls().contains("drop"));
        // The first recorded call is dragEnter, so the real drag was announced before any over or
        // drop.
        assertEquals("dragEnter", widget.dragCalls().get(0));
        DropMetadata metadata = widget.dropMetadata();
        assertTrue(metadata.getContainsText() && metadata.getContainsUrl()
                && metadata.getContainsHtml() && metadata.getContainsFiles());
        DropData data = widget.dropData();
        assertEquals("text", data.getText());
        assertEquals("https://example.com/", data.getUrl());
        assertEquals("<b>html</b>", data.getHtml());
        assertEquals("/tmp/a.txt", data.getFileList().get(0).getFilePath());
    }

    @Test
    void netscapeUrlDropGivesUrlAsUrlAndText() {
        // lookupMimeType gives the DataFormat already registered under this id, if there is one.
        // Reusing it is needed, because the DataFormat constructor throws when its id is already
        // registered.
        DataFormat netscapeUrl = Optional.ofNullable(DataFormat.lookupMimeType("_NETSCAPE_URL"))
                                         .orElseGet(() -> new DataFormat("_NETSCAPE_URL"));
        Label source = call(() -> {
            Label label = new Label("source");
            // The payload is the URL, a newline, then a title; only the URL part is expected, as
            // both the URL and the text.
            label.setOnDragDetected(e -> label.startDragAndDrop(TransferMode.COPY).setContent(Map.of(
                    netscapeUrl, ByteBuffer.wrap("https://example.com/\nExample".getBytes()))));
            ((BorderPane) view.getParent()).setLeft(label);
            return label;
        });
        robotDrag(source, canvas, () -> widget.dragCalls().contains("dragOver"));
        waitUntil(() -> widget.dragCalls().contains("drop"));
        assertEquals("https://example.com/", widget.dropData().getUrl());
        assertEquals("https://example.com/", widget.dropData().getText());
    }

    @Test
    void pageDragPutsItsDataOnDragboard() {
        List<String> received = new CopyOnWriteArrayList<>();
        AtomicBoolean over = new AtomicBoolean();
        Label target = call(() -> {
            Label label = new Label("target");
            label.setOnDragOver(e -> {
                e.acceptTransferModes(TransferMode.COPY);
                over.set(true);
            });
            label.setOnDragDropped(e -> {
                received.add(e.getDragboard().getString());
                received.add(e.getDragboard().getHtml());
                e.setDropCompleted(true);
            });
            ((BorderPane) view.getParent()).setLeft(label);
            return label;
        });
        // A one-pixel bitmap: a 1x1 size and four bytes, one BGRA pixel.
        Bitmap image = Bitmap.newBuilder()
                             .setSize(Size.newBuilder().setWidth(1).setHeight(1).build())
                             .setPixels(ByteString.copyFrom(new byte[]{0, 0, 0, -1})).build();
        // Calls the browser's StartDragCallback directly, as the engine would when a page drag
        // starts, with text and HTML and the same image for both drag images.
        browser.dragAndDrop().callback(StartDragCallback.class).orElseThrow().on(
                StartDrag.Request.newBuilder()
                                 .setDropData(DropData.newBuilder().setText("page text")
                                                      .setHtml("<i>page</i>").build())
                                 .setDragImageOffset(Point.of(0, 0))
                                 .setDragImage(image).setDragImage1X(image).build());
        // The drop waits until the target label has accepted the drag in its onDragOver.
        robotDrag(canvas, target, over::get);
        // Waits for both strings from the dragboard and for the widget's dragEnd, which comes
        // after the drop.
        waitUntil(() -> received.size() == 2 && widget.dragCalls().contains("dragEnd"));
        assertEquals(List.of("page text", "<i>page</i>"), received);
    }

    @Test
    void disabledDragAndDropReachesNothing() {
        run(() -> {
            // Disabling removes the StartDragCallback from the browser, and a DRAG_OVER then
            // records no drag call; enabling restores both, and the next DRAG_OVER records exactly
            // one "dragOver".
            view.dragAndDrop().disable();
            Event.fireEvent(canvas, drag(DragEvent.DRAG_OVER, TransferMode.COPY));
        });
        assertFalse(view.dragAndDrop().isEnabled());
        assertTrue(browser.dragAndDrop().callback(StartDragCallback.class).isEmpty());
        assertTrue(widget.dragCalls().isEmpty());
        run(() -> {
            view.dragAndDrop().enable();
            Event.fireEvent(canvas, drag(DragEvent.DRAG_OVER, TransferMode.COPY));
        });
        assertTrue(browser.dragAndDrop().callback(StartDragCallback.class).isPresent());
        assertEquals(List.of("dragOver"), widget.dragCalls());
    }

    private void mouse(EventType<MouseEvent> type, MouseButton button, int clickCount) {
        // Always at the local point (30, 40) and the screen point SCREEN, with shift down. The
        // primary or secondary button flag is set only when that button is the one given.
        Event.fireEvent(canvas, new MouseEvent(type, 30, 40, SCREEN.x(), SCREEN.y(), button,
                clickCount, true, false, false, false, button == MouseButton.PRIMARY, false,
                button == MouseButton.SECONDARY, false, false, false, null));
    }

    private void key(EventType<KeyEvent> type, String character, String text, KeyCode code) {
        // KeyEvent takes shift, control, alt and meta in that order, so only typed events carry
        // shift.
        Event.fireEvent(canvas, new KeyEvent(type, character, text, code, type == KeyEvent.KEY_TYPED,
                false, false, false));
    }

    private void ime(String committed, String composed) {
        // An empty composed string gives no text runs, which means nothing is being composed; the
        // caret goes after the last composed character.
        List<InputMethodTextRun> runs = composed.isEmpty() ? List.of()
                : List.of(new InputMethodTextRun(composed, InputMethodHighlight.UNSELECTED_RAW));
        Event.fireEvent(canvas, new InputMethodEvent(InputMethodEvent.INPUT_METHOD_TEXT_CHANGED,
                runs, committed, composed.length()));
    }

    private DragEvent drag(EventType<DragEvent> type, TransferMode transferMode) {
        // A drag event with no dragboard, gesture source or pick result, at the same local and
        // screen points as mouse().
        return new DragEvent(type, null, 30, 40, SCREEN.x(), SCREEN.y(), transferMode, null, null, null);
    }

    /**
     * Drags with the real mouse from the middle of one node to the middle of another, and drops
     * once the target knows that the drag is over it.
     */
    private static void robotDrag(Node from, Node to, BooleanSupplier overTarget) {
        // Laid out: both have a size, and the middle of one is not on the other.
        waitUntil(() -> from.getLayoutBounds().getWidth() > 0 && to.getLayoutBounds().getWidth() > 0
                && !to.localToScreen(to.getLayoutBounds()).contains(middle(from)));
        // The JavaFX Robot must be created on the JavaFX thread, so call builds it there.
        Robot robot = call(Robot::new);
        Point2D start = call(() -> middle(from));
        Point2D end = call(() -> middle(to));
        run(() -> robot.mouseMove(start));
        // Pressing only once the source is hovered makes the press land on it, so it can start the
        // drag.
        waitUntil(from::isHover);
        run(() -> robot.mousePress(MouseButton.PRIMARY));
        for (int i = 1; i <= 20; i++) {
            // Step i of 20 is start + (end - start) * i / 20: step 10 is the midpoint and step 20
            // is the end. Each move is followed by a 30 ms pause.
            Point2D point = start.add(end.subtract(start).multiply(i / 20.0));
            run(() -> robot.mouseMove(point));
            FxTestSupport.sleep(30);
        }
        // The windowing system may take a while to tell the target: nudge until it knows.
        for (int i = 0; i < 100 && !call(overTarget::getAsBoolean); i++) {
            // Alternates between the end point and one pixel to its right, so every move is a real
            // change of position. There are at most 100 nudges of 50 ms each, about five seconds.
            Point2D point = end.add(i % 2, 0);
            run(() -> robot.mouseMove(point));
            FxTestSupport.sleep(50);
        }
        // Released even if overTarget never held; the caller's waitUntil then fails on the missing
        // drop.
        run(() -> robot.mouseRelease(MouseButton.PRIMARY));
    }

    private static Point2D middle(Node node) {
        // The centre of the node's layout bounds, in screen coordinates, as the Robot expects.
        return node.localToScreen(node.getLayoutBounds().getCenterX(), node.getLayoutBounds().getCenterY());
    }
}
