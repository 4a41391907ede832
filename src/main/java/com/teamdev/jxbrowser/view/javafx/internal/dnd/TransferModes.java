/*
 * Translates drag-and-drop modes between JavaFX TransferMode values and the DragOperation values
 * exchanged with Chromium, all through one shared stateless converter. A single operation becomes
 * a one-element mode array, a single mode becomes one operation, and several modes can be folded
 * into a bitmask of operation numbers.
 */
package com.teamdev.jxbrowser.view.javafx.internal.dnd;

import com.teamdev.jxbrowser.browser.internal.rpc.DragOperation;
import com.teamdev.jxbrowser.view.internal.BiConverter;

import javafx.scene.input.TransferMode;

/**
 * Provides utility methods to deal with drag-n-drop related data that users of JxBrowser can
 * modify.
 *
 * <p>This class performs conversion between JavaFX-specific data and protocol-specific data that
 * is passed to/received from the Chromium.
 */
final class TransferModes {

    /**
     * A converter which converts between JavaFX data transfer modes and generic drag operations.
     */
    private static final BiConverter<TransferMode, DragOperation> CONVERTER =
            new OperationConverter();

    /**
     * No instances are made; every member is static.
     */
    private TransferModes() {
    }

    /**
     * Returns the empty TransferMode.NONE array for OPERATION_NONE, otherwise a one-element array;
     * for example OPERATION_LINK gives [LINK].
     */
    static TransferMode[] of(DragOperation value) {
        // NONE is handled first because the backward mapping has no NONE case and would turn it
        // into COPY.
        if (value == DragOperation.OPERATION_NONE) {
            return TransferMode.NONE;
        }

        TransferMode transferMode = CONVERTER.reverse().convert(value);
        // If reverse conversion yields null, the result falls back to COPY, the same default the
        // backward mapping uses for unmatched operations.
        if (transferMode == null) {
            return singletonArray(TransferMode.COPY);
        }
        return singletonArray(transferMode);
    }

    /**
     * Maps one mode to one operation; a null result from the converter becomes OPERATION_NONE, so
     * callers never receive null here.
     */
    static DragOperation toDragOperation(TransferMode transferMode) {
        DragOperation dragOperation = CONVERTER.convert(transferMode);
        if (dragOperation == null) {
            return DragOperation.OPERATION_NONE;
        }
        return dragOperation;
    }

    /**
     * Combines each mode's operation number with bitwise OR; for example COPY and MOVE give
     * OPERATION_COPY's number OR OPERATION_MOVE's, repeated modes leave the mask unchanged, and no
     * modes give 0.
     */
    static int toDragOperationMask(TransferMode... modes) {
        int mask = 0;
        for (TransferMode transferMode : modes) {
            DragOperation dragOperation = CONVERTER.convert(transferMode);
            if (dragOperation != null) {
                mask |= dragOperation.getNumber();
            }
        }
        return mask;
    }

    private static TransferMode[] singletonArray(TransferMode transferMode) {
        return new TransferMode[]{transferMode};
    }

    /**
     * Default converter between {@link TransferMode} and {@link DragOperation}.
     */
    private static class OperationConverter
            extends BiConverter<TransferMode, DragOperation> {

        @Override
        protected DragOperation doForward(TransferMode transferMode) {
            // COPY, MOVE and LINK map one-to-one; any other mode gives OPERATION_NONE.
            if (transferMode == TransferMode.COPY) {
                return DragOperation.OPERATION_COPY;
            }
            if (transferMode == TransferMode.MOVE) {
                return DragOperation.OPERATION_MOVE;
            }
            if (transferMode == TransferMode.LINK) {
                return DragOperation.OPERATION_LINK;
            }
            return DragOperation.OPERATION_NONE;
        }

        @Override
        protected TransferMode doBackward(DragOperation dragOperation) {
            // Unmatched operations, OPERATION_NONE included, default to COPY, so the two
            // directions are not inverses for NONE.
            if (dragOperation == DragOperation.OPERATION_COPY) {
                return TransferMode.COPY;
            }
            if (dragOperation == DragOperation.OPERATION_MOVE) {
                return TransferMode.MOVE;
            }
            if (dragOperation == DragOperation.OPERATION_LINK) {
                return TransferMode.LINK;
            }
            return TransferMode.COPY;
        }
    }
}
