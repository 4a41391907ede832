package com.teamdev.jxbrowser.view.javafx.internal;

import com.teamdev.jxbrowser.browser.internal.rpc.TakeFocus;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;

/**
 * Implementation detail.
 *
 * <p>Moves the JavaFX focus away from the browser's node when the web page gives the focus
 * away, e.g. when the user presses Tab on the last focusable element of the page.
 */
public final class FocusTraversal {

    /**
     * Prohibits instantiation.
     */
    private FocusTraversal() {
    }

    /**
     * Focuses the focus-traversable node that follows the given node in the scene's focus
     * traversal order, or the one that precedes it if the request is reverse. The order wraps
     * around, as the Tab key does.
     */
    public static void traverseFocus(Node node, TakeFocus.Request request) {
        Scene scene = node.getScene();
        if (scene == null) {
            return;
        }
        List<Node> nodes = new ArrayList<>();
        collect(scene.getRoot(), node, nodes);
        int index = nodes.indexOf(node);
        if (index < 0 || nodes.size() < 2) {
            return;
        }
        int step = request.getReverse() ? nodes.size() - 1 : 1;
        nodes.get((index + step) % nodes.size()).requestFocus();
    }

    /**
     * Adds the visible, enabled and focus-traversable nodes of the tree in traversal order,
     * and the given node in its place, but not the nodes inside it.
     */
    private static void collect(Node root, Node node, List<Node> nodes) {
        if (root == node) {
            nodes.add(root);
            return;
        }
        if (!root.isVisible() || root.isDisabled()) {
            return;
        }
        if (root.isFocusTraversable()) {
            nodes.add(root);
        }
        if (root instanceof Parent parent) {
            parent.getChildrenUnmodifiable().forEach(child -> collect(child, node, nodes));
        }
    }
}
