/*
 * Forwards focus changes of one attached JavaFX node to the browser widget and the native event
 * listener. attach registers this object on the node's focused property, and detach removes it and
 * clears the node. Each change reads the node's current focus state rather than newValue. A gain
 * calls focus and focusGained. A loss calls unfocus and focusLost and cancels any IME composition
 * in progress, unless skipUnfocus is set. Once the widget is closed, changes are ignored.
 */
package com.teamdev.jxbrowser.view.javafx.internal.offscreen;

import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.NativeEventListener;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Node;

final class FocusListener implements ChangeListener<Boolean> {

    private final InputMethods ime;
    private final BrowserWidget widget;
    private final NativeEventListener eventListener;
    private Node node;

    /**
     * Whether to skip notifying the browser that its view has lost focus.
     */
    private boolean skipUnfocus;

    FocusListener(BrowserWidget widget,
                  InputMethods ime,
                  NativeEventListener eventListener) {
        this.ime = ime;
        this.widget = widget;
        this.eventListener = eventListener;
    }

    /**
     * Sets whether to skip notifying the browser that this view has lost the focus.
     */
    void skipUnfocus(boolean skipUnfocus) {
        this.skipUnfocus = skipUnfocus;
    }

    @Override
    public void changed(ObservableValue<? extends Boolean> observable,
                        Boolean oldValue,
                        Boolean newValue) {
        if (widget.isClosed()) {
            return;
        }

        // When detached, node is null, so any late change takes the unfocus branch.
        if (node != null && node.isFocused()) {
            widget.focus();
            eventListener.focusGained();
            return;
        }

        // The skip flag blocks only the loss path, so a later focus gain is still reported.
        if (!skipUnfocus) {
            widget.unfocus();
            eventListener.focusLost();
            if (ime.isComposingImeText()) {
                ime.cancelImeComposition(true);
            }
        }
    }

    void attach(Node node) {
        this.node = node;
        this.node.focusedProperty()
                 .addListener(this);
    }

    void detach() {
        if (node != null) {
            node.focusedProperty()
                .removeListener(this);
        }
        node = null;
    }
}
