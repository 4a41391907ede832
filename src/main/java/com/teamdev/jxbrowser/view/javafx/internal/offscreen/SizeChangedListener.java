package com.teamdev.jxbrowser.view.javafx.internal.offscreen;

import com.teamdev.jxbrowser.internal.Preconditions;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * Runs an action when the width or the height of a {@link ContentNode} changes.
 */
final class SizeChangedListener implements ChangeListener<Number> {

    private final Runnable action;
    private ContentNode<?> node;

    SizeChangedListener(Runnable action) {
        this.action = Preconditions.checkNotNull(action);
    }

    @Override
    public void changed(ObservableValue<? extends Number> observable,
                        Number oldValue,
                        Number newValue) {
        action.run();
    }

    /**
     * Starts listening to the size of the given node, and stops listening to the one before.
     */
    void attach(ContentNode<?> node) {
        detach();
        this.node = node;
        node.widthProperty().addListener(this);
        node.heightProperty().addListener(this);
    }

    void detach() {
        if (node != null) {
            node.widthProperty().removeListener(this);
            node.heightProperty().removeListener(this);
            node = null;
        }
    }
}
