package com.teamdev.jxbrowser.view.javafx.internal;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import javafx.scene.Node;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;

/**
 * Implementation detail.
 *
 * <p>Finds the tab that holds a node.
 */
public final class ClosestParentTab {

    /**
     * Prohibits instantiation.
     */
    private ClosestParentTab() {
    }

    /**
     * Returns the tab of the nearest {@link TabPane} whose content holds the given node,
     * or an empty optional if the node is not in a tab.
     */
    public static Optional<Tab> ofNode(Node node) {
        Set<Node> path = new HashSet<>();
        for (Node parent = node; parent != null; parent = parent.getParent()) {
            if (parent instanceof TabPane tabPane) {
                for (Tab tab : tabPane.getTabs()) {
                    if (path.contains(tab.getContent())) {
                        return Optional.of(tab);
                    }
                }
            }
            path.add(parent);
        }
        return Optional.empty();
    }
}
