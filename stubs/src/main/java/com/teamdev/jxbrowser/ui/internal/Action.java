// Stand-in for the browser core (JxBrowser engine): a dialog button: its label and what it does with the dialog.
package com.teamdev.jxbrowser.ui.internal;

import java.util.function.Consumer;

public record Action<D>(String label, Consumer<D> callback) {
}
