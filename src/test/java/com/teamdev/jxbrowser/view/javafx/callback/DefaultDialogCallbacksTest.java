/*
 * Tests the default JavaFX dialogs behind the browser's dialog callbacks. A fresh browser and view
 * are shown before each test. Each test invokes a callback with params and a new Action, then acts
 * as a user would: pressing a labelled button, editing a field, selecting a list row or colour, or
 * requesting a close. It then waits on the Action for the Answer and checks its name and value.
 * The helpers find the dialog as the showing Stage other than the view's window, and look nodes up
 * inside it by CSS style class.
 */
package com.teamdev.jxbrowser.view.javafx.callback;

import static com.teamdev.jxbrowser.view.javafx.FxTestSupport.call;
import static com.teamdev.jxbrowser.view.javafx.FxTestSupport.press;
import static com.teamdev.jxbrowser.view.javafx.FxTestSupport.run;
import static com.teamdev.jxbrowser.view.javafx.FxTestSupport.waitUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.teamdev.jxbrowser.browser.callback.AlertCallback;
import com.teamdev.jxbrowser.browser.callback.BeforeFormRepostCallback;
import com.teamdev.jxbrowser.browser.callback.BeforeUnloadCallback;
import com.teamdev.jxbrowser.browser.callback.ConfirmCallback;
import com.teamdev.jxbrowser.browser.callback.OpenExternalAppCallback;
import com.teamdev.jxbrowser.browser.callback.PromptCallback;
import com.teamdev.jxbrowser.browser.callback.RequestPdfDocumentPasswordCallback;
import com.teamdev.jxbrowser.browser.callback.SelectClientCertificateCallback;
import com.teamdev.jxbrowser.browser.callback.SelectClientCertificateCallback.Certificate;
import com.teamdev.jxbrowser.browser.callback.SelectColorCallback;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.callback.internal.CallbackAction;
import com.teamdev.jxbrowser.callback.internal.CallbackAction.Answer;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.ui.Color;
import com.teamdev.jxbrowser.view.javafx.BrowserView;
import com.teamdev.jxbrowser.view.javafx.FxTestSupport;

import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DefaultDialogCallbacksTest {

    private BrowserImpl browser;
    private BrowserView view;

    @BeforeEach
    void showView() {
        browser = FxTestSupport.newBrowser(RenderingMode.OFF_SCREEN);
        view = FxTestSupport.showView(browser);
    }

    @AfterEach
    void closeWindows() {
        FxTestSupport.closeAllWindows();
    }

    @Test
    void alertAnswersOkAlsoWithoutMessage() {
        // Empty and blank messages check that an alert without visible text still offers an OK
        // button that answers.
        for (String message : List.of("Hello", "", " ")) {
            AlertCallback.Action tell = new AlertCallback.Action();
            callback(AlertCallback.class).on(new AlertCallback.Params("Page", message), tell);
            assertEquals("ok", answer(tell, "OK").name());
        }
    }

    @Test
    void confirmAnswersOkOrCancel() {
        for (String button : List.of("OK", "Cancel")) {
            ConfirmCallback.Action tell = new ConfirmCallback.Action();
            callback(ConfirmCallback.class).on(new ConfirmCallback.Params("Page", "Sure?"), tell);
            // The answer name is the button label in lower case: OK gives "ok" and Cancel gives
            // "cancel".
            assertEquals(button.toLowerCase(), answer(tell, button).name());
        }
    }

    @Test
    void promptGivesTheTextAsShownEditedOrEmptied() {
        // null means leave the field as shown, so the answer must be the default "Ann"; "" checks
        // that an emptied field answers the empty string rather than the default.
        for (String typed : new String[] {null, "edited", ""}) {
            PromptCallback.Action tell = new PromptCallback.Action();
            callback(PromptCallback.class)
                    .on(new PromptCallback.Params("Page", "Name?", "Ann"), tell);
            // find waits for both the dialog and the node, since the dialog window can appear
            // before its content.
            TextField field = find(".text-field", TextField.class);
            assertEquals("Ann", call(field::getText));
            if (typed != null) {
                run(() -> field.setText(typed));
            }
            Answer answer = answer(tell, "OK");
            assertEquals("ok", answer.name());
            assertEquals(typed == null ? "Ann" : typed, answer.value());
        }
    }

    @Test
    void leavePageResendFormAndOpenAppAnswerTheButtonPressed() {
        BeforeUnloadCallback.Action leave = new BeforeUnloadCallback.Action();
        callback(BeforeUnloadCallback.class)
                .on(new BeforeUnloadCallback.Params("Leave site?", "Changes may be lost."), leave);
        assertEquals("leave", answer(leave, "Leave").name());

        BeforeFormRepostCallback.Action resend = new BeforeFormRepostCallback.Action();
        callback(BeforeFormRepostCallback.class)
                .on(new BeforeFormRepostCallback.Params("https://example.com/"), resend);
        assertEquals("resend", answer(resend, "Resend").name());

        OpenExternalAppCallback.Action open = new OpenExternalAppCallback.Action();
        callback(OpenExternalAppCallback.class)
                .on(new OpenExternalAppCallback.Params("Mail"), open);
        assertEquals("open", answer(open, "Open").name());
    }

    @Test
    void clientCertificateSelectedOrCancelled() {
        List<Certificate> certificates = List.of(new Certificate("Ann", "CA"),
                new Certificate("Bob", "CA"), new Certificate("Bob", "CA"));
        var params = new SelectClientCertificateCallback.Params("example.com", certificates);
        var select = new SelectClientCertificateCallback.Action();
        callback(SelectClientCertificateCallback.class).on(params, select);
        // Index 2 is the second of the two "Bob" certificates.
        run(() -> find(".list-view", ListView.class).getSelectionModel().select(2));
        Answer answer = answer(select, "Select");
        assertEquals("select", answer.name());
        // The second of two alike certificates, such as a renewed one, is the one selected.
        assertSame(certificates.get(2), answer.value());

        var cancel = new SelectClientCertificateCallback.Action();
        // The same params are reused, but each call needs a new Action because each one carries a
        // single answer.
        callback(SelectClientCertificateCallback.class).on(params, cancel);
        assertEquals("cancel", answer(cancel, "Cancel").name());
    }

    @Test
    void pdfPasswordGiven() {
        var tell = new RequestPdfDocumentPasswordCallback.Action();
        callback(RequestPdfDocumentPasswordCallback.class)
                .on(new RequestPdfDocumentPasswordCallback.Params("report.pdf"), tell);
        run(() -> find(".text-field", TextField.class).setText("secret"));
        // An Answer compares equal by name and by its list of values.
        assertEquals(new Answer("password", List.of("secret")), answer(tell, "OK"));
    }

    @Test
    void colourStartsAtThePagesAndIsPickedOrCancelled() {
        var params = new SelectColorCallback.Params(new Color(0.2, 0.4, 0.6, 1));
        SelectColorCallback.Action pick = new SelectColorCallback.Action();
        callback(SelectColorCallback.class).on(params, pick);
        ColorPicker picker = find(".color-picker", ColorPicker.class);
        // Color.color with three arguments has opacity 1, matching the page colour's alpha of 1.
        assertEquals(javafx.scene.paint.Color.color(0.2, 0.4, 0.6), call(picker::getValue));
        run(() -> picker.setValue(javafx.scene.paint.Color.RED));
        // JavaFX RED comes back as the engine colour (1, 0, 0, 1).
        assertEquals(new Answer("select", List.of(new Color(1, 0, 0, 1))), answer(pick, "OK"));

        SelectColorCallback.Action cancel = new SelectColorCallback.Action();
        callback(SelectColorCallback.class).on(params, cancel);
        assertEquals("cancel", answer(cancel, "Cancel").name());
    }

    @Test
    void closingTheDialogGivesItsDefaultAnswer() {
        AlertCallback.Action alert = new AlertCallback.Action();
        callback(AlertCallback.class).on(new AlertCallback.Params("Page", "Hello"), alert);
        // A close request with no button pressed gives each dialog's default answer: "ok" for an
        // alert, "cancel" for a confirm.
        assertEquals("ok", closeDialog(alert).name());

        ConfirmCallback.Action confirm = new ConfirmCallback.Action();
        callback(ConfirmCallback.class).on(new ConfirmCallback.Params("Page", "Sure?"), confirm);
        assertEquals("cancel", closeDialog(confirm).name());
    }

    private Answer closeDialog(CallbackAction tell) {
        waitUntil(() -> dialog() != null);
        Stage dialog = call(this::dialog);
        // The dialog must be owned by the view's window and be window-modal, so it blocks only
        // that window.
        assertSame(view.getScene().getWindow(), dialog.getOwner());
        assertEquals(Modality.WINDOW_MODAL, dialog.getModality());
        // Fires a close request on the dialog directly instead of pressing any of its buttons.
        run(() -> dialog.fireEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSE_REQUEST)));
        return tell.awaitAnswer();
    }

    private <C> C callback(Class<C> type) {
        return browser.callback(type).orElseThrow();
    }

    private static Answer answer(CallbackAction tell, String button) {
        // Presses the button with this label, then waits on the action for the answer the dialog
        // gave.
        press(button);
        return tell.awaitAnswer();
    }

    private Stage dialog() {
        // Any showing Stage that is not the view's own window counts as the dialog.
        return (Stage) Window.getWindows().stream()
                .filter(window -> window instanceof Stage && window.isShowing()
                        && window != view.getScene().getWindow())
                .findFirst().orElse(null);
    }

    private <T extends Node> T find(String selector, Class<T> type) {
        waitUntil(() -> dialog() != null && dialog().getScene().getRoot().lookup(selector) != null);
        // lookup matches by style class, such as ".text-field" for a TextField; the cast fails if
        // the node found has another type.
        return call(() -> type.cast(dialog().getScene().getRoot().lookup(selector)));
    }
}
