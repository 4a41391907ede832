package com.teamdev.jxbrowser.view.javafx.internal.offscreen;

import javafx.beans.binding.Bindings;
import javafx.beans.property.ReadOnlyDoubleProperty;
import javafx.beans.property.ReadOnlyDoubleWrapper;
import javafx.scene.Node;

/**
 * The JavaFX node that presents the web page, with its size.
 *
 * <p>The size is the one of the node's layout bounds; subclasses may take it from the node's
 * own properties.
 *
 * @param <N> the type of the node
 */
class ContentNode<N extends Node> {

    private final N node;
    private final ReadOnlyDoubleWrapper width = new ReadOnlyDoubleWrapper();
    private final ReadOnlyDoubleWrapper height = new ReadOnlyDoubleWrapper();

    ContentNode(N node) {
        this.node = node;
        width.bind(Bindings.createDoubleBinding(() -> node.getLayoutBounds().getWidth(),
                                                node.layoutBoundsProperty()));
        height.bind(Bindings.createDoubleBinding(() -> node.getLayoutBounds().getHeight(),
                                                 node.layoutBoundsProperty()));
    }

    /**
     * Returns the JavaFX node.
     */
    N toolkitNode() {
        return node;
    }

    public ReadOnlyDoubleProperty widthProperty() {
        return width.getReadOnlyProperty();
    }

    public ReadOnlyDoubleProperty heightProperty() {
        return height.getReadOnlyProperty();
    }

    public double getWidth() {
        return width.get();
    }

    public double getHeight() {
        return height.get();
    }
}
