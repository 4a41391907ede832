// Stand-in for the browser core (JxBrowser engine): how a browser's page reaches the screen.
package com.teamdev.jxbrowser.engine;

public enum RenderingMode {
    HARDWARE_ACCELERATED,
    OFF_SCREEN
}
