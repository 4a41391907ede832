/*
 * Translates the cursor type in an engine cursor-change event into a JavaFX Cursor through a
 * single switch, keeping no state between calls.
 */
package com.teamdev.jxbrowser.view.javafx.internal.offscreen;

import com.teamdev.jxbrowser.browser.internal.rpc.CursorChanged;

import javafx.scene.Cursor;

/**
 * Makes the JavaFX cursors for the cursors the web page asks for.
 */
final class CursorFactory {

    /**
     * Returns the JavaFX cursor for the engine's cursor; {@link Cursor#DEFAULT} for the ones
     * JavaFX does not have.
     */
    Cursor newCursor(CursorChanged event) {
        // For example, an IBEAM event gives Cursor.TEXT, and GRAB gives OPEN_HAND.
        switch (event.getType()) {
            case CROSS:
                return Cursor.CROSSHAIR;
            case HAND:
                return Cursor.HAND;
            case IBEAM:
                return Cursor.TEXT;
            case WAIT:
                return Cursor.WAIT;
            case EAST_RESIZE:
                return Cursor.E_RESIZE;
            case NORTH_RESIZE:
                return Cursor.N_RESIZE;
            case NORTH_EAST_RESIZE:
                return Cursor.NE_RESIZE;
            case NORTH_WEST_RESIZE:
                return Cursor.NW_RESIZE;
            case SOUTH_RESIZE:
                return Cursor.S_RESIZE;
            case SOUTH_EAST_RESIZE:
                return Cursor.SE_RESIZE;
            case SOUTH_WEST_RESIZE:
                return Cursor.SW_RESIZE;
            case WEST_RESIZE:
                return Cursor.W_RESIZE;
            case NORTH_SOUTH_RESIZE:
                // The two-way resize types map to the JavaFX vertical and horizontal resize
                // cursors: NORTH_SOUTH to V_RESIZE, and EAST_WEST to H_RESIZE.
                return Cursor.V_RESIZE;
            case EAST_WEST_RESIZE:
                return Cursor.H_RESIZE;
            case MOVE:
                return Cursor.MOVE;
            case NONE:
                // NONE hides the pointer over the node.
                return Cursor.NONE;
            case GRAB:
                return Cursor.OPEN_HAND;
            case GRABBING:
                return Cursor.CLOSED_HAND;
            // Any type not listed above falls back to the default cursor rather than failing.
            default:
                return Cursor.DEFAULT;
        }
    }
}
