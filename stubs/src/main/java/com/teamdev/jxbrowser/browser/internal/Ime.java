// Stand-in for the browser core (JxBrowser engine): the page's input method side; keeps the composition the view sends.
package com.teamdev.jxbrowser.browser.internal;

import com.teamdev.jxbrowser.browser.internal.rpc.ImeTextSpan;
import com.teamdev.jxbrowser.internal.EngineObject;
import com.teamdev.jxbrowser.ui.Rect;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Ime extends EngineObject {

    private final List<String> committed = new CopyOnWriteArrayList<>();
    private volatile String composition = "";
    private volatile boolean cancelled;

    public static ImeTextSpan createTextSpan(int start, int end, boolean thick) {
        return new ImeTextSpan(start, end, thick);
    }

    /** No text field has the caret here. */
    public Rect getCaretPosition() { return Rect.of(0, 0, 0, 0); }

    public String getSelectedText() { return ""; }

    public void setComposition(String text, List<ImeTextSpan> spans) {
        composition = text;
        cancelled = false;
    }

    public void commitText(String text) {
        committed.add(text);
        composition = "";
    }

    public void cancelComposition() {
        composition = "";
        cancelled = true;
    }

    public String composition() { return composition; }

    public List<String> committed() { return List.copyOf(committed); }

    public boolean isCancelled() { return cancelled; }
}
