package com.teamdev.jxbrowser.view.javafx.internal.offscreen;

import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.internal.Preconditions;
import com.teamdev.jxbrowser.ui.KeyModifiers;
import com.teamdev.jxbrowser.ui.event.KeyPressed;
import com.teamdev.jxbrowser.ui.event.KeyReleased;
import com.teamdev.jxbrowser.ui.event.KeyTyped;

import javafx.event.EventHandler;
import javafx.event.EventType;
import javafx.scene.Node;
import javafx.scene.input.KeyEvent;

/**
 * Sends the key events of a node to the browser when the keyboard input goes through Java.
 *
 * <p>The events are consumed, so that keys such as Tab reach the web page rather than move
 * the JavaFX focus. While an IME composes text, the keys belong to the IME and are not sent.
 */
final class KeyListener implements EventHandler<KeyEvent> {

    private final InputMethods inputMethods;
    private final BrowserWidget widget;
    private Node node;

    KeyListener(InputMethods inputMethods, BrowserWidget widget) {
        this.inputMethods = Preconditions.checkNotNull(inputMethods);
        this.widget = Preconditions.checkNotNull(widget);
    }

    @Override
    public void handle(KeyEvent event) {
        event.consume();
        if (inputMethods.isComposingImeText()) {
            return;
        }
        EventType<KeyEvent> type = event.getEventType();
        int keyCode = event.getCode().getCode();
        // A typed key has its character; a pressed or released one, the text of its key.
        String text = type == KeyEvent.KEY_TYPED ? event.getCharacter() : event.getText();
        char keyChar = text.isEmpty() ? KeyEvent.CHAR_UNDEFINED.charAt(0) : text.charAt(0);
        com.teamdev.jxbrowser.ui.event.KeyEvent.Builder<?> builder;
        if (type == KeyEvent.KEY_PRESSED) {
            builder = KeyPressed.newBuilder(keyCode);
        } else if (type == KeyEvent.KEY_RELEASED) {
            builder = KeyReleased.newBuilder(keyCode);
        } else if (type == KeyEvent.KEY_TYPED && keyChar != KeyEvent.CHAR_UNDEFINED.charAt(0)) {
            builder = KeyTyped.newBuilder(keyCode);
        } else {
            return;
        }
        widget.dispatch(builder.keyChar(keyChar)
                               .keyModifiers(KeyModifiers.newBuilder()
                                                         .altDown(event.isAltDown())
                                                         .shiftDown(event.isShiftDown())
                                                         .controlDown(event.isControlDown())
                                                         .metaDown(event.isMetaDown())
                                                         .build())
                               .build());
    }

    void attach(Node node) {
        this.node = node;
        this.node.addEventHandler(KeyEvent.ANY, this);
    }

    void detach() {
        if (node != null) {
            node.removeEventHandler(KeyEvent.ANY, this);
        }
        node = null;
    }
}
