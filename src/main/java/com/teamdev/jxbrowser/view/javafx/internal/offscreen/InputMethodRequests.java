/*
 * Answers JavaFX input method queries for a node using the browser widget's IME state: the caret
 * location for placing the candidate window, and the selected text.
 */
package com.teamdev.jxbrowser.view.javafx.internal.offscreen;

import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.ui.Rect;

import javafx.geometry.Point2D;
import javafx.scene.Node;

final class InputMethodRequests implements javafx.scene.input.InputMethodRequests {

    private final Node node;
    private final BrowserWidget widget;

    InputMethodRequests(BrowserWidget widget, Node node) {
        this.widget = widget;
        this.node = node;
    }

    @Override
    public Point2D getTextLocation(int offset) {
        // The result is the bottom-left corner of the caret rectangle, converted to screen
        // coordinates. For example, a caret at (10, 20) with height 16 gives node-local (10, 36)
        // before conversion. The offset argument is ignored.
        Rect caretRect = widget.ime()
                               .getCaretPosition();
        return node.localToScreen(
                new Point2D(caretRect.x(),
                            caretRect.y() + caretRect.height()));
    }

    @Override
    public int getLocationOffset(int x, int y) {
        // This always reports offset 0, whatever point is queried.
        return 0;
    }

    @Override
    public void cancelLatestCommittedText() {
        // Does nothing. Any related events are handled in "onInputMethodTextChanged".
    }

    @Override
    public String getSelectedText() {
        return widget.ime()
                     .getSelectedText();
    }
}
