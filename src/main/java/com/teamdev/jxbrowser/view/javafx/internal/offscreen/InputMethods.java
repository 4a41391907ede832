/*
 * Passes JavaFX input method events for a node on to the browser widget's IME. attach installs the
 * request handler and the text-changed handler and subscribes to composition cancellations, and
 * detach undoes all three. Committed text is sent as it is. Composed text is sent together with
 * spans that mark its selected parts. composingImeText records whether a composition is open, so
 * that a composition emptied by the user can be cancelled. cancelImeComposition clears that flag,
 * ends the native composition on macOS and Windows, and can also notify the browser.
 */
package com.teamdev.jxbrowser.view.javafx.internal.offscreen;

import com.teamdev.jxbrowser.browser.event.internal.ImeCompositionCancelled;
import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.Ime;
import com.teamdev.jxbrowser.browser.internal.rpc.ImeTextSpan;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.os.Environment;
import com.teamdev.jxbrowser.view.javafx.internal.window.NativeAwareWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.input.InputMethodEvent;
import javafx.scene.input.InputMethodHighlight;
import javafx.scene.input.InputMethodTextRun;

/**
 * Provides IME support for the view.
 *
 * <p>This class is not thread safe. You must call its methods only on the JavaFX Application
 * Thread.
 */
final class InputMethods {

    private final BrowserWidget widget;
    private final Supplier<NativeAwareWindow> window;

    /**
     * While set to {@code true} means that browser is in task of composing a text.
     */
    private boolean composingImeText;

    private Node node;
    private Subscription compositionCancelled;

    InputMethods(BrowserWidget widget, Supplier<NativeAwareWindow> window) {
        this.widget = widget;
        this.window = window;
    }

    void attach(Node node) {
        this.node = node;
        node.setInputMethodRequests(new InputMethodRequests(widget, node));
        node.setOnInputMethodTextChanged(this::handle);
        // Cancellations that come from the browser pass false, because only the local flag and the
        // native composition still need ending.
        compositionCancelled = widget.ime()
                                     .on(ImeCompositionCancelled.class,
                                         event -> cancelImeComposition(false));
    }

    void detach() {
        if (compositionCancelled != null) {
            compositionCancelled.unsubscribe();
        }
        if (node != null) {
            node.setInputMethodRequests(null);
            node.setOnInputMethodTextChanged(null);
            node = null;
        }
    }

    boolean isComposingImeText() {
        return composingImeText;
    }

    void cancelImeComposition(boolean notifyChromium) {
        // On macOS and Windows, the platform IME is also told to end its composition through the
        // window's native id. This is posted to the FX thread and skipped when there is no window
        // or no id.
        if (Environment.isMac() || Environment.isWindows()) {
            Platform.runLater(() -> {
                NativeAwareWindow nativeWindow = window.get();
                if (nativeWindow != null) {
                    nativeWindow.findNativeId()
                                .ifPresent(
                                        ToolkitLibrary.instance()::endImeComposition
                                );
                }
            });
        }
        // The flag is cleared at once, before the posted native call runs.
        composingImeText = false;

        if (notifyChromium) {
            widget.ime()
                  .cancelComposition();
        }
    }

    private void handle(InputMethodEvent e) {
        // One event can carry both committed and composed text. The commit is sent first, so a
        // composition that follows it in the same event is still applied.
        if (!e.getCommitted()
              .isEmpty()) {
            widget.ime()
                  .commitText(e.getCommitted());
            composingImeText = false;
        }

        if (!e.getComposed()
              .isEmpty()) {
            StringBuilder composed = new StringBuilder();
            int start = 0;
            int end = 0;
            // The loop merges consecutive runs that share the same selected or unselected state
            // into one span, measured in character offsets of the composed string. For example,
            // runs "ab" unselected, "cd" selected and "e" selected give the spans [0,2) false and
            // [2,5) true.
            boolean currentHighlight = false;
            List<ImeTextSpan> imeTextSpans = new ArrayList<>();
            for (InputMethodTextRun run : e.getComposed()) {
                InputMethodHighlight highlight = run.getHighlight();
                // We treat "selected" input a bit differently,
                // as it is the composition with underline,
                // the selected sub-composition is marked as thick underline
                boolean textPartHighlight =
                        highlight == InputMethodHighlight.SELECTED_CONVERTED ||
                        highlight == InputMethodHighlight.SELECTED_RAW;
                if (textPartHighlight != currentHighlight) {
                    // The check skips an empty span. This happens when the first run is selected,
                    // because the state changes from the initial false before any text has been
                    // counted.
                    if (start != end) {
                        imeTextSpans.add(
                                Ime.createTextSpan(start, end, currentHighlight)
                        );
                    }
                    currentHighlight = textPartHighlight;
                    start = end;
                }
                end += run.getText()
                          .length();
                composed.append(run.getText());
            }

            // The last open span is added after the loop.
            if (start != end) {
                imeTextSpans.add(
                        Ime.createTextSpan(start, end, currentHighlight)
                );
            }

            widget.ime()
                  .setComposition(composed.toString(), imeTextSpans);

            composingImeText = true;
        } else if (composingImeText) {
            // All composed characters were removed.
            widget.ime()
                  .cancelComposition();
            // Clearing the flag means that later events with empty text send no further
            // cancellations.
            composingImeText = false;
        }
    }
}
