package com.teamdev.jxbrowser.view.javafx.internal.menu;

import com.teamdev.jxbrowser.browser.callback.internal.ShowSuggestionsCallback;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.internal.SystemProperties;
import com.teamdev.jxbrowser.internal.rpc.BrowserId;
import com.teamdev.jxbrowser.internal.rpc.Suggestion;
import com.teamdev.jxbrowser.suggestions.SuggestionsPopupType;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import javafx.application.Platform;
import javafx.geometry.Bounds;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

/**
 * Displays information about saved passwords, addresses and credit cards in a suggestions popup.
 */
public final class SuggestionsPopup {

    /**
     * Holds at most one popup per browser. An entry is added once the popup is shown on the FX
     * thread and removed when it is hidden, so lookups can come from other threads.
     */
    private static final Map<BrowserId, SuggestionsPopup> OPEN_POPUPS = new ConcurrentHashMap<>();

    static Optional<SuggestionsPopup> fromBrowser(BrowserId id) {
        return Optional.ofNullable(OPEN_POPUPS.get(id));
    }

    private final ShowSuggestionsCallback.Params params;
    private final ShowSuggestionsCallback.Action callback;
    private final BrowserId browserId;
    private final BrowserView parent;
    private final javafx.scene.control.ContextMenu suggestionsPopup;

    /**
     * Instantiates a suggestions popup.
     *
     * @param parent The {@code BrowserView} instance.
     * @param params The {@code ShowSuggestionsCallback.Params} instance. Provides information about
     *               saved passwords, addresses and credit cards of the focused field in the web
     *               page.
     * @param callback The {@code ShowSuggestionsCallback} instance. Triggered when user selects a
     *               suggestion.
     */
    public SuggestionsPopup(BrowserView parent, ShowSuggestionsCallback.Params params,
                            ShowSuggestionsCallback.Action callback) {
        this.parent = parent;
        this.params = params;
        this.callback = callback;
        // Requires the browser to be a BrowserImpl, otherwise the cast throws ClassCastException.
        this.browserId = ((BrowserImpl) parent.getBrowser()).id();
        // Hide already opened popups associated with this browser.
        fromBrowser(browserId).ifPresent(SuggestionsPopup::hide);
        // The old popup's hide is queued before this popup's show. Its onHidden removal from
        // OPEN_POPUPS therefore runs before this popup registers itself.
        suggestionsPopup = new javafx.scene.control.ContextMenu();

        // Consume <Enter> key events in the popup when native input is enabled.
        if (SystemProperties.getAsBool("jxbrowser.native.input.enabled", true)) {
            suggestionsPopup.addEventFilter(KeyEvent.ANY,
                                            event -> {
                                                // The filter covers KeyEvent.ANY, so both pressed
                                                // and released Enter events are consumed.
                                                if (event.getCode() == KeyCode.ENTER) {
                                                    event.consume();
                                                }
                                            });
        }
    }

    /**
     * Adds suggestions to the {@code Popup}.
     *
     * @param suggestions The suggestions to add to the popup. Passed by {@link ShowSuggestionsCallback}.
     * @see ShowSuggestionsCallback.Params#suggestions()
     */
    private void addSuggestions(List<Suggestion> suggestions) {
        // Items are inserted at indices 0..n-1 in list order, ahead of any items already present.
        for (int i = 0; i < suggestions.size(); i++) {
            Suggestion suggestion = suggestions.get(i);
            MenuItem suggestionItem = createSuggestionItem(params, suggestion);
            suggestionsPopup.getItems().add(i, suggestionItem);
            suggestionItem.setOnAction(event -> callback.accept(suggestion));
        }
    }

    private MenuItem createSuggestionItem(ShowSuggestionsCallback.Params params,
                                          Suggestion suggestion) {
        MenuItem suggestionItem = new MenuItem();
        String text;

        // Passwords, addresses and credit cards show two lines, the value and then a detail line.
        // Other popup types show only the value.
        if (params.popupType() == SuggestionsPopupType.PASSWORDS) {
            text = String.format("%s\n%s", suggestion.getValue(), suggestion.getHiddenPassword());
        } else if (params.popupType() == SuggestionsPopupType.ADDRESSES) {
            text = String.format("%s\n%s", suggestion.getValue(),
                                 suggestion.getAddressOrFullname());
        } else if (params.popupType() == SuggestionsPopupType.CREDIT_CARDS) {
            text = String.format("%s\n%s", suggestion.getValue(), suggestion.getCreditCardInfo());
        } else {
            text = suggestion.getValue();
        }

        Label label = new Label(text);
        suggestionItem.setGraphic(label);
        return suggestionItem;
    }

    /**
     * Returns the location of the popup on screen.
     */
    private Point popupLocation() {
        Point locationInBrowser = params.location();

        // `getBoundsInLocal` represents the size of a view not affected by parent coordinates.
        // (The returned bounds can be modified by its local transforms.)
        Bounds parentBoundsInLocal = parent.getBoundsInLocal();

        // `localToScreen` converts the bounds in local coordinates of a view to valid bounds in the
        // screen coordinates.
        Bounds parentLocationOnScreen = parent.localToScreen(parentBoundsInLocal);

        // Obtains the bounds coordinates as local coordinates considering current screen location.
        double parentX = parentLocationOnScreen.getMinX();
        double parentY = parentLocationOnScreen.getMinY();

        // The cast truncates toward zero. For example, a parent at x 100.7 plus a location of 20
        // gives 120.
        return Point.of((int) (parentX + locationInBrowser.x()),
                        (int) (parentY + locationInBrowser.y()));
    }

    /**
     * Shows the suggestions popup.
     */
    public void show() {
        // With auto-hide off, the popup stays open until hide() is called.
        suggestionsPopup.setAutoHide(false);

        // Cancels the callback and forgets the popup once it is hidden.
        suggestionsPopup.setOnHidden(event -> {
            // An already closed callback is not cancelled a second time.
            if (!callback.isClosed()) {
                callback.cancel();
            }
            OPEN_POPUPS.remove(browserId);
        });

        addSuggestions(params.suggestions());
        // The location is computed on the calling thread from the view's current bounds, before
        // the show is queued.
        Point location = popupLocation();
        Platform.runLater(() -> {
            suggestionsPopup.show(parent.getScene()
                                        .getWindow(),
                                  location.x(), location.y());
            // The popup is registered only after it is shown, so fromBrowser finds nothing until
            // this queued task runs.
            OPEN_POPUPS.put(browserId, this);
        });
    }

    /**
     * Updates suggestions list with the provided list of {@code suggestions}
     */
    void updateSuggestions(List<Suggestion> updatedSuggestions) {
        Platform.runLater(() -> {
            // Removing the list from itself clears every item before the new suggestions are
            // added.
            suggestionsPopup.getItems()
                            .removeAll(suggestionsPopup.getItems());
            addSuggestions(updatedSuggestions);
        });
    }

    /**
     * Hides suggestions list
     */
    void hide() {
        // Hiding is deferred to the FX thread. The onHidden handler then cancels the callback and
        // unregisters the popup.
        Platform.runLater(suggestionsPopup::hide);
    }
}
