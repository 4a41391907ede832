package com.teamdev.jxbrowser.view.javafx.internal.offscreen;

import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.rpc.TakeFocus;
import com.teamdev.jxbrowser.internal.rpc.Protobuf;
import com.teamdev.jxbrowser.view.javafx.internal.FocusTraversal;

import javafx.application.Platform;
import javafx.scene.Node;

/**
 * Moves the JavaFX focus to the next or the previous control when the web page gives the
 * focus away.
 */
final class TakeFocusCallback {

    private final BrowserWidget widget;

    TakeFocusCallback(BrowserWidget widget) {
        this.widget = widget;
    }

    /**
     * Starts taking the focus from the page to the controls around the given node.
     */
    void attach(Node node) {
        widget.set(com.teamdev.jxbrowser.browser.internal.callback.TakeFocusCallback.class,
                   request -> {
                       Platform.runLater(() -> FocusTraversal.traverseFocus(node, request));
                       return TakeFocus.Response.newBuilder().setTake(Protobuf.empty()).build();
                   });
    }

    void detach() {
        widget.remove(com.teamdev.jxbrowser.browser.internal.callback.TakeFocusCallback.class);
    }
}
