// Stand-in for the browser core (JxBrowser engine): how a mouse wheel scrolls.
package com.teamdev.jxbrowser.ui;

public enum ScrollType {
    UNIT_SCROLL,
    BLOCK_SCROLL
}
