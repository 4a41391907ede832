/*
 * Mutable state for one drag-and-drop session: the payload, an optional drag image with its
 * offset, and the current drag operation. startDragging fills every field, resets the operation
 * and sets the dragging flag; endDragging clears only the flag, so the getters keep returning the
 * last session's values.
 */
package com.teamdev.jxbrowser.view.javafx.internal.dnd;

import com.teamdev.jxbrowser.browser.internal.rpc.DragOperation;
import com.teamdev.jxbrowser.browser.internal.rpc.DropData;
import com.teamdev.jxbrowser.internal.Preconditions;
import com.teamdev.jxbrowser.ui.Point;

import javafx.scene.image.Image;

final class DragContext {

    private boolean dragging;
    private DropData content;
    private Image image;
    private Point imageOffset;
    private DragOperation operation;

    void startDragging(DropData content, Image image, Point imageOffset) {
        Preconditions.checkNotNull(content);
        Preconditions.checkNotNull(imageOffset);
        this.content = content;
        // Resets the operation so a value left over from a previous session never carries into the
        // new one.
        this.operation = DragOperation.OPERATION_NONE;
        // Unlike content and offset, the image is not null-checked, so callers may start a drag
        // without one.
        this.image = image;
        this.imageOffset = imageOffset;
        dragging = true;
    }

    void endDragging() {
        dragging = false;
    }

    boolean isDragging() {
        return dragging;
    }

    Image image() {
        return image;
    }

    Point imageOffset() {
        return imageOffset;
    }

    DropData content() {
        return content;
    }

    DragOperation operation() {
        return operation;
    }

    void operation(DragOperation operation) {
        this.operation = operation;
    }
}
