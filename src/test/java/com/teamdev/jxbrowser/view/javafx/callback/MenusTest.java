/*
 * Checks that the JavaFX menus a browser view opens for engine callbacks show the expected entries
 * and send the user's pick back: the spell-check context menu, extension context items, the select
 * dropdown and the autofill suggestions popup. Each test asks a callback to show a menu, finds the
 * showing ContextMenu among the open windows, fires one of its items, then awaits the answer on
 * the Action it passed in. Every window is closed after each test, so the next test starts with no
 * menu open.
 */
package com.teamdev.jxbrowser.view.javafx.callback;

import static com.teamdev.jxbrowser.menu.ContextMenuItemType.*;
import static com.teamdev.jxbrowser.view.javafx.FxTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.teamdev.jxbrowser.browser.callback.ShowContextMenuCallback;
import com.teamdev.jxbrowser.browser.callback.ShowContextMenuCallback.SpellCheckMenu;
import com.teamdev.jxbrowser.browser.callback.internal.ShowSuggestionsCallback;
import com.teamdev.jxbrowser.browser.event.internal.SuggestionsHidden;
import com.teamdev.jxbrowser.browser.event.internal.SuggestionsUpdated;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.callback.ShowDropdownCallback;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.internal.rpc.Suggestion;
import com.teamdev.jxbrowser.menu.ContextMenuItem;
import com.teamdev.jxbrowser.suggestions.SuggestionsPopupType;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.internal.DropdownItem;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

import java.util.List;

import javafx.scene.control.*;
import javafx.stage.Window;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MenusTest {

    /**
     * JUnit builds a new test instance for each test method by default, so each test gets its own
     * off-screen browser.
     */
    private final BrowserImpl browser = newBrowser(RenderingMode.OFF_SCREEN);

    @AfterEach
    void tearDown() {
        // A menu left open by one test would otherwise be picked up by showingMenu in the next.
        closeAllWindows();
    }

    @Test
    void spellingMenuFixesMisspelledWord() {
        showView(browser);
        var tell = new ShowContextMenuCallback.Action();
        // The empty third argument still yields the "Add to dictionary" entry, while the second
        // menu below passes "Learn" and shows that text instead; separators come back from texts
        // as empty strings.
        showContextMenu(new SpellCheckMenu("wrod", List.of("word", "ward"), ""),
                        List.of(item(ITEM, "Ext", List.of())), tell);
        assertEquals(List.of("word", "ward", "", "Add to dictionary", "", "Ext"), texts(menu()));
        // Index 1 is "ward", the second suggestion, so the engine is told to close and the browser
        // records "ward" as the replacement word.
        fire(menu().getItems().get(1));
        assertEquals("close", tell.awaitAnswer().name());
        assertEquals(List.of("ward"), browser.replacedWords());
        // Hidden first so menu() waits for the next menu rather than returning this one.
        hideMenu();
        var learn = new ShowContextMenuCallback.Action();
        // With no suggestions and no extension items, only the dictionary entry remains, and
        // picking it adds the misspelled word itself, "wrod".
        showContextMenu(new SpellCheckMenu("wrod", List.of(), "Learn"), List.of(), learn);
        assertEquals(List.of("Learn"), texts(menu()));
        fire(menu().getItems().get(0));
        assertEquals("close", learn.awaitAnswer().name());
        assertEquals(List.of("wrod"), browser.dictionary());
    }

    @Test
    void extensionItemsShowAndChosenOneReachesEngine() {
        showView(browser);
        ContextMenuItem chosen = item(ITEM, "Sub item", List.of());
        var tell = new ShowContextMenuCallback.Action();
        showContextMenu(new SpellCheckMenu("", List.of(), ""),
                        List.of(new ContextMenuItem(CHECKABLE_ITEM, "Check", false, true, List.of()),
                                item(SEPARATOR, "", List.of()), item(SUB_MENU, "Sub", List.of(chosen))), tell);
        List<MenuItem> items = menu().getItems();
        assertTrue(((CheckMenuItem) items.get(0)).isSelected() && items.get(0).isDisable());
        assertInstanceOf(SeparatorMenuItem.class, items.get(1));
        MenuItem sub = ((Menu) items.get(2)).getItems().get(0);
        assertEquals("Sub item", sub.getText());
        fire(sub);
        // The answer carries the same ContextMenuItem instance that was nested in the sub menu.
        assertSame(chosen, tell.awaitAnswer().value());
        var none = new ShowContextMenuCallback.Action();
        // With no misspelled word, no suggestions and no items, the test expects close while
        // touching no menu.
        showContextMenu(new SpellCheckMenu("", List.of(), ""), List.of(), none);
        assertEquals("close", none.awaitAnswer().name());
    }

    @Test
    void dropdownShowsBelowSelect() {
        BrowserView view = showView(browser);
        // BrowserView registers it only for a headless toolkit.
        var callback = new DefaultShowDropdownCallback(view);
        DropdownItem two = new DropdownItem("Two", true, false, false);
        List<DropdownItem> items = List.of(new DropdownItem("One", true, true, false), two);
        var tell = new ShowDropdownCallback.Action();
        // Rect.of(10, 20, 100, 30) puts the select's bottom edge at y = 20 + 30 = 50 in view
        // coordinates.
        callback.on(new ShowDropdownCallback.Params(items, Rect.of(10, 20, 100, 30)), tell);
        ContextMenu menu = menu();
        assertEquals(List.of("One", "Two"), texts(menu));
        // The anchor must match that bottom edge in screen coordinates, within one pixel, so the
        // list opens right under the select.
        assertEquals(call(() -> view.localToScreen(10, 50).getY()), menu.getAnchorY(), 1);
        fire(menu.getItems().get(1));
        assertSame(two, tell.awaitAnswer().value());
        hideMenu();
        var hidden = new ShowDropdownCallback.Action();
        callback.on(new ShowDropdownCallback.Params(items, Rect.of(10, 20, 100, 30)), hidden);
        hideMenu();
        // Hiding the menu without a pick answers cancel.
        assertEquals("cancel", hidden.awaitAnswer().name());
    }

    @Test
    void suggestionsPopupFollowsEngine() {
        showView(browser);
        var callback = browser.callback(ShowSuggestionsCallback.class).orElseThrow();
        Suggestion suggestion = Suggestion.newBuilder().setValue("jane").setHiddenPassword("***")
                .setAddressOrFullname("1 Main St").setCreditCardInfo("Visa").build();
        // Indexed by popup type ordinal: the second line is the hidden password, the address or
        // full name, the card info, or nothing, so the enum's constants must come in this order
        // and number at most four.
        List<String> expected = List.of("jane\n***", "jane\n1 Main St", "jane\nVisa", "jane");
        ShowSuggestionsCallback.Action tell = null;
        for (SuggestionsPopupType type : SuggestionsPopupType.values()) {
            var previous = tell;
            tell = new ShowSuggestionsCallback.Action();
            callback.on(new ShowSuggestionsCallback.Params(Point.of(5, 5), List.of(suggestion), type), tell);
            String text = expected.get(type.ordinal());
            waitUntil(() -> text.equals(label(0)));
            // Showing a popup while one is open cancels the earlier request, so every action but
            // the last is answered cancel.
            if (previous != null) {
                assertEquals("cancel", previous.awaitAnswer().name());
            }
        }
        Suggestion other = Suggestion.newBuilder().setValue("john").build();
        // The update refills the popup that is already open; the wait ends when its second row
        // reads "john".
        browser.fire(new SuggestionsUpdated(browser, List.of(suggestion, other)));
        waitUntil(() -> "john".equals(label(1)));
        fire(menu().getItems().get(1));
        // tell still holds the action from the last loop pass, which the pick answers with the
        // second suggestion object.
        assertSame(other, tell.awaitAnswer().value());
        browser.fire(new SuggestionsHidden(browser));
        // The hidden event from the engine closes the popup with no user step.
        waitUntil(() -> showingMenu() == null);
    }

    private void showContextMenu(SpellCheckMenu spelling, List<ContextMenuItem> items,
                                 ShowContextMenuCallback.Action tell) {
        browser.callback(ShowContextMenuCallback.class).orElseThrow()
               .on(new ShowContextMenuCallback.Params(Point.of(5, 5), spelling, items), tell);
    }

    private static ContextMenuItem item(com.teamdev.jxbrowser.menu.ContextMenuItemType type,
                                        String text, List<ContextMenuItem> items) {
        // The true and false flags leave the item enabled and unchecked, going by the checkable
        // case above.
        return new ContextMenuItem(type, text, true, false, items);
    }

    private static ContextMenu showingMenu() {
        // Returns the first showing ContextMenu, or null when none shows, so callers can poll it.
        return Window.getWindows().stream().filter(w -> w instanceof ContextMenu && w.isShowing())
                     .map(ContextMenu.class::cast).findFirst().orElse(null);
    }

    private static ContextMenu menu() {
        waitUntil(() -> showingMenu() != null);
        return call(MenusTest::showingMenu);
    }

    private static void fire(MenuItem item) {
        run(item::fire);
    }

    private static void hideMenu() {
        ContextMenu menu = menu();
        run(menu::hide);
    }

    private static List<String> texts(ContextMenu menu) {
        // Null item text, as on separators, maps to "" so the result compares against plain
        // strings.
        return call(() -> menu.getItems().stream().map(i -> i.getText() == null ? "" : i.getText()).toList());
    }

    private static String label(int index) {
        ContextMenu menu = showingMenu();
        // Suggestion rows keep their text in a Label graphic rather than the item text; null for a
        // missing menu or row lets waitUntil keep polling.
        return menu == null || menu.getItems().size() <= index ? null
               : ((Label) menu.getItems().get(index).getGraphic()).getText();
    }
}
