/*
 * Checks the answers that the save and update prompts for passwords, cards and address profiles
 * send back to the engine, along with the print and capture callbacks. The first test answers each
 * prompt by pressing a labelled button and awaits that answer before starting the next prompt. The
 * second closes the dialog window instead, and the third checks the answers that print and capture
 * give with no user step.
 */
package com.teamdev.jxbrowser.view.javafx.callback;

import static com.teamdev.jxbrowser.view.javafx.FxTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teamdev.jxbrowser.browser.callback.*;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.engine.RenderingMode;

import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SaveDataCallbacksTest {

    @AfterEach
    void tearDown() {
        closeAllWindows();
    }

    @Test
    void userChoiceToSaveOrUpdateReachesEngine() {
        BrowserImpl browser = newBrowser(RenderingMode.OFF_SCREEN);
        showView(browser);
        var password = new SavePasswordCallback.Action();
        browser.callback(SavePasswordCallback.class).orElseThrow()
               .on(new SavePasswordCallback.Params("https://a.com", "jane"), password);
        press("Save");
        assertEquals("save", password.awaitAnswer().name());
        var newPassword = new UpdatePasswordCallback.Action();
        browser.callback(UpdatePasswordCallback.class).orElseThrow()
               .on(new UpdatePasswordCallback.Params("https://a.com", "jane"), newPassword);
        // The update prompt's Not now button answers dismiss.
        press("Not now");
        assertEquals("dismiss", newPassword.awaitAnswer().name());
        var card = new SaveCreditCardCallback.Action();
        browser.callback(SaveCreditCardCallback.class).orElseThrow()
               .on(new SaveCreditCardCallback.Params("Jane Doe", "1234"), card);
        press("Save");
        assertEquals("save", card.awaitAnswer().name());
        var address = new SaveUserDataProfileCallback.Action();
        browser.callback(SaveUserDataProfileCallback.class).orElseThrow()
               .on(new SaveUserDataProfileCallback.Params("Jane Doe", "1 Main St"), address);
        press("Save");
        assertEquals("save", address.awaitAnswer().name());
        var newAddress = new UpdateUserDataProfileCallback.Action();
        browser.callback(UpdateUserDataProfileCallback.class).orElseThrow()
               .on(new UpdateUserDataProfileCallback.Params("Jane Doe", "2 Main St"), newAddress);
        // The profile update prompt has an Update button, which answers update rather than save.
        press("Update");
        assertEquals("update", newAddress.awaitAnswer().name());
    }

    @Test
    void closingDialogGivesDefaultAnswer() {
        BrowserImpl browser = newBrowser(RenderingMode.OFF_SCREEN);
        showView(browser);
        var tell = new SavePasswordCallback.Action();
        browser.callback(SavePasswordCallback.class).orElseThrow()
               .on(new SavePasswordCallback.Params("https://a.com", "jane"), tell);
        waitUntil(() -> dialog() != null);
        // Closing the dialog with no button pressed answers dismiss.
        run(() -> dialog().fireEvent(new WindowEvent(dialog(), WindowEvent.WINDOW_CLOSE_REQUEST)));
        assertEquals("dismiss", tell.awaitAnswer().name());
    }

    @Test
    void printGoesOnAndCaptureIsCancelled() {
        BrowserImpl browser = newBrowser(RenderingMode.OFF_SCREEN);
        showView(browser);
        PrintCallback print = browser.callback(PrintCallback.class).orElseThrow();
        // Print answers proceed at once through its return value, with no dialog.
        assertEquals("proceed", print.on(new PrintCallback.Params()).name());
        var capture = new StartCaptureSessionCallback.Action();
        browser.callback(StartCaptureSessionCallback.class).orElseThrow()
               .on(new StartCaptureSessionCallback.Params(), capture);
        // The capture session is answered cancel with no user step.
        assertEquals("cancel", capture.awaitAnswer().name());
    }

    private static Stage dialog() {
        // Finds the stage by its "Save password" title, whether or not it is showing; null until
        // one exists, which is what waitUntil polls for.
        return Window.getWindows().stream()
                     .filter(w -> w instanceof Stage s && "Save password".equals(s.getTitle()))
                     .map(Stage.class::cast).findFirst().orElse(null);
    }
}
