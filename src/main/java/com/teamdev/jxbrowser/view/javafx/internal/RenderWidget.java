package com.teamdev.jxbrowser.view.javafx.internal;

import java.util.Optional;

import javafx.scene.Node;

/**
 * Implementation detail.
 *
 * <p>A widget that presents the browser's page in a {@code BrowserView}.
 *
 * @param <N> the type of the JavaFX node the page is presented in
 */
public interface RenderWidget<N extends Node> {

    /**
     * Returns the node that presents the page, or an empty optional if there is none.
     */
    Optional<N> node();
}
