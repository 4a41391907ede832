package com.teamdev.jxbrowser.view.javafx.internal;

import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.stage.Window;

/**
 * Helper class for nodes visibility detection.
 */
public final class NodeVisibility {

    /**
     * Checks if the given node is visible inside the scene.
     *
     * @implNote Please note, that node is not visible inside the scene does not mean it is hidden.
     *         For example when node is located on a non-active JavaFX tab, it is still visible in JavaFX, it is
     *         just not rendered.
     */
    public static boolean isVisibleOnScene(Node node) {
        if (isTreeInvisible(node)) {
            return false;
        }

        return !isInHiddenTab(node);
    }

    /**
     * Prohibits instantiation.
     */
    private NodeVisibility() {
    }

    static boolean isNotVisible(Node node) {
        if (isWindowHidden(node)) {
            return true;
        }

        return !isVisibleOnScene(node);
    }

    private static boolean isWindowHidden(Node node) {
        Scene scene = node.getScene();
        if (scene != null) {
            Window window = scene.getWindow();
            return (window == null || !window.isShowing());
        }
        return true;
    }

    private static boolean isTreeInvisible(Node node) {
        for (Node parent = node; parent != null; parent = parent.getParent()) {
            if (!parent.isVisible()) {
                return true;
            }
        }
        return false;
    }

    private static boolean isInHiddenTab(Node node) {
        return ClosestParentTab.ofNode(node)
                               .map(t -> !t.isSelected())
                               .orElse(false);
    }
}
