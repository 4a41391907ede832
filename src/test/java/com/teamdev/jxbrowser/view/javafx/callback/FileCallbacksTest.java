/*
 * Drives the file callbacks end to end. A test creates files or folders in a temporary directory
 * and invokes a callback whose params point there. It then clicks the chooser at points computed
 * from its on-screen bounds and compares the Action's Answer with the expected name and paths.
 * awaitChooser finds those bounds from screen captures and must run before any point is computed,
 * which row() and button() take care of. Clicks go through the AWT robot created after the view is
 * shown.
 */
package com.teamdev.jxbrowser.view.javafx.callback;

import static java.awt.event.InputEvent.BUTTON1_DOWN_MASK;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teamdev.jxbrowser.browser.callback.OpenFileCallback;
import com.teamdev.jxbrowser.browser.callback.OpenFilesCallback;
import com.teamdev.jxbrowser.browser.callback.OpenFolderCallback;
import com.teamdev.jxbrowser.browser.callback.SaveAsPdfCallback;
import com.teamdev.jxbrowser.browser.callback.SaveFileCallback;
import com.teamdev.jxbrowser.browser.callback.StartDownloadCallback;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.callback.internal.CallbackAction;
import com.teamdev.jxbrowser.callback.internal.CallbackAction.Answer;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.view.javafx.FxTestSupport;

import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The file callbacks answer through GTK's own chooser, clicked by AWT's robot: the JavaFX thread,
 * and with it JavaFX's robot, waits while the chooser is shown. The chooser covers the view's
 * window on a black screen; its rows and buttons lie at fixed offsets from its edges (GTK 3.24,
 * Adwaita, as installed here).
 */
class FileCallbacksTest {

    /**
     * Pixel sizes used by row(): ROW is the height of one row, and OPEN_ROWS and SAVE_ROWS are
     * where the first row starts below the chooser's top in the open and save layouts.
     */
    private static final int ROW = 23;
    private static final int OPEN_ROWS = 72;
    private static final int SAVE_ROWS = 126;

    @TempDir
    Path dir;
    private Robot robot;
    private BrowserImpl browser;

    @BeforeEach
    void showView() throws Exception {
        browser = FxTestSupport.newBrowser(RenderingMode.OFF_SCREEN);
        FxTestSupport.showView(browser);
        robot = new Robot(); // after JavaFX has loaded GTK: AWT first keeps JavaFX from loading it
    }

    @AfterEach
    void closeWindows() {
        FxTestSupport.closeAllWindows();
    }

    @Test
    void opensChosenFileOfAcceptedType() throws Exception {
        create("a.txt", "b.png", "c.txt");
        var tell = new OpenFileCallback.Action();
        callback(OpenFileCallback.class).on(new OpenFileCallback.Params(dir.toString(), List.of("txt")), tell);
        // The "txt" filter hides b.png, so the second row is c.txt; a double-click opens it.
        click(row(OPEN_ROWS, 2), 2);
        assertAnswer(tell, "open", dir.resolve("c.txt"));
    }

    @Test
    void opensSeveralFiles() throws Exception {
        create("a.txt", "b.txt");
        var tell = new OpenFilesCallback.Action();
        callback(OpenFilesCallback.class).on(new OpenFilesCallback.Params(dir.toString(), List.of()), tell);
        Rectangle rowA = row(OPEN_ROWS, 1);
        // Pressing 300 pixels below the first row and moving up in 11 steps of 30 pixels, pausing
        // 20 ms at each, drags over both files so both end up selected.
        robot.mouseMove(rowA.x, rowA.y + 300);
        robot.mousePress(BUTTON1_DOWN_MASK);
        for (int step = 10; step >= 0; step--) {
            robot.mouseMove(rowA.x, rowA.y + 30 * step);
            robot.delay(20);
        }
        robot.mouseRelease(BUTTON1_DOWN_MASK);
        click(button(50), 1);
        assertAnswer(tell, "open", dir.resolve("a.txt"), dir.resolve("b.txt"));
    }

    @Test
    void opensChosenFolder() throws Exception {
        Files.createDirectory(dir.resolve("a"));
        Files.createDirectory(dir.resolve("b"));
        var tell = new OpenFolderCallback.Action();
        callback(OpenFolderCallback.class).on(new OpenFolderCallback.Params(dir.toString()), tell);
        // A single click only selects folder b, the second row; the button below then confirms it.
        click(row(OPEN_ROWS, 2), 1);
        click(button(50), 1);
        assertAnswer(tell, "open", dir.resolve("b"));
    }

    @Test
    void savesFileUnderDefaultName() {
        var tell = new SaveFileCallback.Action();
        var params = new SaveFileCallback.Params(dir.resolve("notes.txt").toString(), List.of("txt"));
        callback(SaveFileCallback.class).on(params, tell);
        // Confirming without typing keeps the suggested name notes.txt.
        click(button(50), 1);
        assertAnswer(tell, "save", dir.resolve("notes.txt"));
    }

    @Test
    void savesPdfUnderSuggestedName() {
        var tell = new SaveAsPdfCallback.Action();
        callback(SaveAsPdfCallback.class).on(new SaveAsPdfCallback.Params(dir.resolve("Report").toString()), tell);
        click(button(50), 1);
        // The suggested name has no extension, and the answer must add ".pdf".
        assertAnswer(tell, "save", dir.resolve("Report.pdf"));
    }

    @Test
    void downloadsToChosenFolder() throws Exception {
        Files.createDirectory(dir.resolve("sub"));
        var tell = new StartDownloadCallback.Action();
        callback(StartDownloadCallback.class).on(new StartDownloadCallback.Params(dir.resolve("file.zip").toString()), tell);
        // Double-clicking the first row enters folder "sub", so the download lands in it under the
        // suggested name.
        click(row(SAVE_ROWS, 1), 2);
        click(button(50), 1);
        assertAnswer(tell, "download", dir.resolve("sub").resolve("file.zip"));
    }

    @Test
    void cancelsDownloadWhenNothingChosen() {
        var tell = new StartDownloadCallback.Action();
        callback(StartDownloadCallback.class).on(new StartDownloadCallback.Params(dir.resolve("file.zip").toString()), tell);
        // The button whose middle is 140 pixels from the right is the one this test expects to
        // cancel.
        click(button(140), 1);
        assertAnswer(tell, "cancel");
    }

    private <C> C callback(Class<C> type) {
        return browser.callback(type).orElseThrow();
    }

    private void create(String... names) throws Exception {
        for (String name : names) {
            Files.createFile(dir.resolve(name));
        }
    }

    private static void assertAnswer(CallbackAction tell, String name, Object... values) {
        assertEquals(new Answer(name, List.of(values)), tell.awaitAnswer());
    }

    /** The middle of the chooser's n-th row, the rows starting {@code top} pixels below its top. */
    private Rectangle row(int top, int n) {
        Rectangle chooser = awaitChooser();
        // Example: row(72, 2) gives a y of chooser.y + 72 + 23 + 11 = chooser.y + 106, since ROW /
        // 2 is 11 in integer division; x is always 200 pixels in from the chooser's left edge.
        return new Rectangle(chooser.x + 200, chooser.y + top + ROW * (n - 1) + ROW / 2, 0, 0);
    }

    /** The middle of the chooser's button whose middle is {@code fromRight} pixels from its right. */
    private Rectangle button(int fromRight) {
        Rectangle chooser = awaitChooser();
        // Buttons are taken to lie 24 pixels above the chooser's bottom edge.
        return new Rectangle(chooser.x + chooser.width - fromRight, chooser.y + chooser.height - 24, 0, 0);
    }

    private void click(Rectangle at, int times) {
        robot.mouseMove(at.x, at.y);
        // Repeated press-release pairs at the same point with no delay between them make a
        // double-click when times is 2.
        for (int i = 0; i < times; i++) {
            robot.mousePress(BUTTON1_DOWN_MASK);
            robot.mouseRelease(BUTTON1_DOWN_MASK);
        }
    }

    /** Waits until a chooser wider than the view's window is shown and stands still; its bounds. */
    private Rectangle awaitChooser() {
        Rectangle screen = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
        int[] last = null;
        // Captures the whole screen every 200 ms for up to 10 seconds.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; ) {
            BufferedImage shot = robot.createScreenCapture(screen);
            int[] pixels = shot.getRGB(0, 0, screen.width, screen.height, null, 0, screen.width);
            int left = screen.width, top = screen.height, right = -1, bottom = -1;
            for (int i = 0; i < pixels.length; i++) {
                // Masking off alpha keeps only colour, so any non-black pixel counts as part of
                // the chooser.
                if ((pixels[i] & 0xFFFFFF) != 0) {
                    left = Math.min(left, i % screen.width);
                    right = Math.max(right, i % screen.width);
                    top = Math.min(top, i / screen.width);
                    // Pixels are scanned row by row, so the last lit pixel found gives the bottom
                    // edge without needing a max.
                    bottom = i / screen.width;
                }
            }
            // With nothing lit, right stays -1 and the width comes out negative, so an empty
            // screen is never accepted.
            Rectangle lit = new Rectangle(left, top, right - left + 1, bottom - top + 1);
            // Two identical captures in a row mean the chooser has stopped moving or drawing; the
            // first pass never matches because last is still null.
            if (lit.width > 600 && Arrays.equals(pixels, last)) {
                return lit;
            }
            last = pixels;
            robot.delay(200);
        }
        throw new AssertionError("No chooser stood still on the screen.");
    }
}
