/*
 * Connects JavaFX drag events on the view node with the browser widget's drag and drop. attach
 * registers the event listener on the node, installs the StartDragCallback and subscribes to
 * cursor updates; detach removes them again and ends any drag in progress. For a drag started in
 * the page, startDrag stores the data, image and offset in a DragContext. handleMouseEvent then
 * starts the JavaFX drag on DRAG_DETECTED, writes the data through Clipboard and sets the drag
 * view. Incoming drag events are forwarded to the widget as enter, over, leave and drop; drag done
 * ends the drag on both sides. The last cursor operation from the browser decides which transfer
 * modes are accepted during drag over.
 */
package com.teamdev.jxbrowser.view.javafx.internal.dnd;

import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.DragAndDrop;
import com.teamdev.jxbrowser.browser.internal.callback.StartDragCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.DragCursorUpdated;
import com.teamdev.jxbrowser.browser.internal.rpc.DragOperation;
import com.teamdev.jxbrowser.browser.internal.rpc.DropData;
import com.teamdev.jxbrowser.browser.internal.rpc.DropMetadata;
import com.teamdev.jxbrowser.browser.internal.rpc.StartDrag;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ByteString;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.os.Environment;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.event.internal.rpc.KeyModifiers;
import com.teamdev.jxbrowser.ui.internal.rpc.Bitmap;
import com.teamdev.jxbrowser.ui.internal.rpc.Size;
import com.teamdev.jxbrowser.view.javafx.internal.JavaFxVersion;
import com.teamdev.jxbrowser.view.javafx.internal.graphics.DragImage;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.event.EventType;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;

/**
 * Provides drag and drop bridge from JavaFX to JxBrowser.
 */
public final class DragAndDropBridge {

    /**
     * Built once and shared by every instance. It is used whenever the page supplies no usable
     * drag image.
     */
    private static final Image DUMMY_DRAG_IMAGE = DragImage.toToolkit(
            Bitmap.newBuilder()
                  .setSize(Size.newBuilder()
                               .setWidth(1)
                               .setHeight(1)
                               .build())
                  .setPixels(ByteString.copyFrom(new byte[]{
                          0, 0, 0, 0
                  }))
                  .build()
    );

    private final DragContext context;
    private final BrowserWidget widget;
    private final DragAndDrop dragAndDrop;
    private final DragListener dragListener;
    /**
     * Null while detached; handleMouseEvent checks for this and does nothing.
     */
    private Node node;
    private State state;
    /**
     * True by default. It only affects drags that did not start in the page.
     */
    private boolean externalDragEnabled;
    /**
     * Set by attach and required by detach, which the state check guarantees has run first.
     */
    private Subscription dragCursorUpdated;

    public DragAndDropBridge(BrowserWidget widget) {
        this.widget = widget;
        this.context = new DragContext();
        this.dragListener = new DragListener();
        this.state = State.DETACHED;
        this.dragAndDrop = widget.browser().dragAndDrop();
        this.externalDragEnabled = true;
    }

    private enum State {
        ATTACHED,
        DETACHED
    }

    /**
     * Attaches DnD listener to the specified {@code node} on which a web page will be rendered.
     */
    public void attach(Node node) {
        // A second attach is ignored, even for a different node, until detach is called.
        if (state == State.ATTACHED) {
            return;
        }
        this.node = node;
        node.addEventHandler(DragEvent.ANY, dragListener);
        dragAndDrop.set(StartDragCallback.class, this::startDrag);
        dragCursorUpdated = widget.on(DragCursorUpdated.class, this::updateDragCursor);
        state = State.ATTACHED;
    }

    /**
     * Detaches DnD listener from the node.
     */
    public void detach() {
        if (state == State.DETACHED) {
            return;
        }
        // The drag is ended first, so isDragging reports false once detached.
        context.endDragging();
        dragAndDrop.remove(StartDragCallback.class);
        dragCursorUpdated.unsubscribe();
        node.removeEventHandler(DragEvent.ANY, dragListener);
        state = State.DETACHED;
        this.node = null;
    }

    /**
     * Enables or disables external drag and drop.
     */
    public void setEnabledExternalDrag(boolean enabled) {
        this.externalDragEnabled = enabled;
    }

    /**
     * @return {@code true} if dragging an item within the view or {@code false} otherwise.
     */
    public boolean isDragging() {
        return context.isDragging();
    }

    private StartDrag.Response startDrag(StartDrag.Request params) {
        DropData dropData = params.getDropData();
        Point imageOffset = params.getDragImageOffset();
        Bitmap dragImageBitmap = params.getDragImage();
        Bitmap dragImage1xBitmap = params.getDragImage1X();
        // Both bitmaps must be non-empty; otherwise the dummy image is used with the original
        // offset.
        boolean dragImageBitmapIsValid = !dragImageBitmap.size().isEmpty() && !dragImage1xBitmap.size().isEmpty();
        if (dragImageBitmapIsValid) {
            // Windows uses the full-resolution bitmap, while other platforms use the 1x bitmap.
            Bitmap dragImage = Environment.isWindows() ? dragImageBitmap : dragImage1xBitmap;
            // macOS has a dedicated handling of a drag image.
            //   offsetX = (drag_width / 2) - cursor_offsetX;
            //   offsetY = -((drag_height / 2) - cursor_offsetY);
            if (Environment.isMac()) {
                com.teamdev.jxbrowser.ui.Size size = dragImage1xBitmap.size();
                int originX = size.width() / 2;
                int originY = size.height() / 2;
                // For example, a 1x image of 100x40 with cursor offset (30, 10) gives origin (50,
                // 20) and offset (20, -10).
                int offsetX = originX - imageOffset.x();
                int offsetY = -(originY - imageOffset.y());
                imageOffset = Point.of(offsetX, offsetY);
            }
            context.startDragging(dropData, DragImage.toToolkit(dragImage), imageOffset);
        } else {
            // Without a usable drag image, a 1x1 transparent image is used.
            context.startDragging(dropData, DUMMY_DRAG_IMAGE, imageOffset);
        }
        // The response is empty. The JavaFX drag itself only begins later, when handleMouseEvent
        // sees DRAG_DETECTED.
        return StartDrag.Response.newBuilder().build();
    }

    public boolean handleMouseEvent(MouseEvent event) {
        if (node == null) {
            return false;
        }
        // Drag detection is allowed only while a drag started by the browser is in progress.
        if (event.getEventType().equals(MouseEvent.MOUSE_DRAGGED)) {
            // Setting this to false outside a page drag keeps JavaFX from raising DRAG_DETECTED
            // for ordinary mouse drags over the view.
            event.setDragDetect(context.isDragging());
        }
        // We should care only about dragging that was initiated in chromium engine.
        if (context.isDragging() && event.getEventType().equals(MouseEvent.DRAG_DETECTED)) {
            // ANY lets the drop target choose the operation. The method returns true only when it
            // starts a drag here.
            Dragboard dragboard = node.startDragAndDrop(TransferMode.ANY);
            Clipboard.of(dragboard).setContent(context.content());
            Point offset = context.imageOffset();
            setDragViewImage(dragboard, offset);
            return true;
        } else {
            return false;
        }
    }

    private void updateDragCursor(DragCursorUpdated event) {
        // The stored operation is read back in handleDragOver to choose the accepted transfer
        // modes.
        context.operation(event.getDragOperation());
    }

    private class DragListener implements EventHandler<DragEvent> {

        @Override
        public void handle(DragEvent event) {
            EventType<? extends Event> eventType = event.getEventType();
            if (eventType.equals(DragEvent.DRAG_ENTERED)) {
                handleDragEntered(event);
            } else if (eventType.equals(DragEvent.DRAG_OVER)) {
                handleDragOver(event);
            } else if (eventType.equals(DragEvent.DRAG_EXITED)) {
                handleDragExited(event);
            } else if (eventType.equals(DragEvent.DRAG_DONE)) {
                handleDragDone(event);
            } else if (eventType.equals(DragEvent.DRAG_DROPPED)) {
                handleDragDropped(event);
            }
            // Every drag event reaching the node is consumed, including types not handled above.
            event.consume();
        }

        private void handleDragEntered(DragEvent event) {
            if (isExternalDragBlocked()) {
                // Disable external DnD when the corresponding flag is not enabled.
                return;
            }
            DropMetadata dropMetadata = Clipboard.of(event.getDragboard()).dropMetadata();
            // All operations are always offered to the widget, whatever mode the source actually
            // allows.
            int operation = TransferModes.toDragOperationMask(TransferMode.ANY);
            Point localPoint = getLocalPoint(event);
            Point screenPoint = getScreenPoint(event);
            KeyModifiers keyModifiers = keyModifiers(event);
            widget.dragEnter(dropMetadata, localPoint, screenPoint, operation, keyModifiers);
        }

        private void handleDragOver(DragEvent event) {
            if (isExternalDragBlocked()) {
                return;
            }
            // The accepted modes follow the operation from the browser's latest cursor update.
            event.acceptTransferModes(TransferModes.of(context.operation()));
            int operation = TransferModes.toDragOperationMask(TransferMode.ANY);
            Point localPoint = getLocalPoint(event);
            Point screenPoint = getScreenPoint(event);
            KeyModifiers keyModifiers = keyModifiers(event);
            widget.dragOver(localPoint, screenPoint, operation, keyModifiers);
        }

        private void handleDragExited(DragEvent event) {
            // Do not send leave request since a target app has
            // already triggered "drop completed" handle for us.
            if (event.isDropCompleted()) {
                return;
            }
            widget.dragLeave();
        }

        private void handleDragDropped(DragEvent event) {
            if (isExternalDragBlocked()) {
                return;
            }
            DropData dropData = Clipboard.of(event.getDragboard()).dropData();
            Point localPoint = getLocalPoint(event);
            Point screenPoint = getScreenPoint(event);
            KeyModifiers keyModifiers = keyModifiers(event);
            widget.drop(dropData, localPoint, screenPoint, keyModifiers);
            // Marking the drop completed is what handleDragExited checks in order to skip the
            // leave request.
            event.setDropCompleted(true);
        }

        private void handleDragDone(DragEvent event) {
            DragOperation operation = TransferModes.toDragOperation(event.getTransferMode());
            Point localPoint = getLocalPoint(event);
            Point screenPoint = getScreenPoint(event);
            widget.dragEnd(localPoint, screenPoint, operation);
            // The context is cleared after the widget is told the drag ended, which also stops
            // further drag detection.
            context.endDragging();
        }

        /**
         * Whether a drag that did not start in the page comes while external drag is disabled.
         */
        private boolean isExternalDragBlocked() {
            // For example, with external drag disabled, a drag started in the page is still
            // handled, because the context is dragging.
            return !context.isDragging() && !externalDragEnabled;
        }

        private Point getScreenPoint(DragEvent event) {
            // The casts truncate toward zero, so 10.7 becomes 10.
            return Point.of((int) event.getScreenX(), (int) event.getScreenY());
        }

        private Point getLocalPoint(DragEvent event) {
            return Point.of((int) event.getX(), (int) event.getY());
        }

        private KeyModifiers keyModifiers(DragEvent event) {
            KeyModifiers.Builder builder = KeyModifiers.newBuilder();
            // On macOS, MOVE maps to meta, COPY to alt, and LINK to alt plus meta. Elsewhere they
            // map to shift, control, and control plus shift.
            return switch (event.getTransferMode()) {
                case MOVE -> Environment.isMac() ? builder.setMetaDown(true).build()
                                                 : builder.setShiftDown(true).build();
                case COPY -> Environment.isMac() ? builder.setAltDown(true).build()
                                                 : builder.setControlDown(true).build();
                case LINK -> Environment.isMac() ? builder.setAltDown(true).setMetaDown(true).build()
                                                 : builder.setControlDown(true).setShiftDown(true).build();
            };
        }
    }

    private void setDragViewImage(Dragboard dragboard, Point offset) {
        // On Linux the drag view is set only from JavaFX 14 on; otherwise the default drag
        // appearance is kept.
        boolean dragViewWorks = !Environment.isLinux()
                || !JavaFxVersion.isOlderThan(JavaFxVersion.JAVAFX_14);
        if (dragViewWorks) {
            dragboard.setDragView(context.image(), offset.x(), offset.y());
        }
    }
}
