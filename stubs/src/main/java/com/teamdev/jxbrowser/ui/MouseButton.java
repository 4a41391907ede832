// Stand-in for the browser core (JxBrowser engine): a mouse button.
package com.teamdev.jxbrowser.ui;

public enum MouseButton {
    NONE,
    PRIMARY,
    MIDDLE,
    SECONDARY,
    BACK,
    FORWARD
}
