package com.teamdev.jxbrowser.view.javafx;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.engine.RenderingMode;

import java.util.ArrayList;
import java.util.Optional;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.layout.BorderPane;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * Starts JavaFX once and joins browser views to stages as a program does.
 */
public final class FxTestSupport {

    /**
     * This is the upper bound for every wait here: 10 seconds.
     */
    private static final long TIMEOUT_MILLIS = 10_000;

    static {
        CountDownLatch started = new CountDownLatch(1);
        // Platform.startup may run only once per JVM, and a static initializer runs once per class
        // loader, so every test shares one JavaFX runtime.
        Platform.startup(started::countDown);
        // Without this, JavaFX would exit once the last window is hidden, and closeAllWindows
        // would leave later tests unable to show stages.
        Platform.setImplicitExit(false);
        try {
            started.await(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private FxTestSupport() {
    }

    /**
     * Runs the task on the JavaFX thread and waits for it.
     */
    public static void run(Runnable task) {
        call(() -> {
            task.run();
            return null;
        });
    }

    /**
     * Calls the task on the JavaFX thread and waits for its result.
     */
    public static <T> T call(Callable<T> task) {
        CompletableFuture<T> result = new CompletableFuture<>();
        Runnable call = () -> {
            try {
                result.complete(task.call());
            } catch (Throwable e) {
                result.completeExceptionally(e);
            }
        };
        // On the JavaFX thread the task runs inline. Queuing it with runLater and then waiting
        // would block the very thread that has to run it, and the wait would only end by timeout.
        if (Platform.isFxApplicationThread()) {
            call.run();
        } else {
            Platform.runLater(call);
        }
        try {
            return result.get(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
        } catch (ExecutionException e) {
            // Runtime exceptions from the task are rethrown as they are. Checked exceptions and
            // Errors, including AssertionError, arrive wrapped in IllegalStateException.
            throw e.getCause() instanceof RuntimeException runtime
                  ? runtime : new IllegalStateException(e.getCause());
        } catch (Exception e) {
            // Timeout and interruption also end as IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Waits until the condition, checked on the JavaFX thread, holds.
     */
    public static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + TIMEOUT_MILLIS;
        // The condition runs on the JavaFX thread because node state belongs to it. It is polled
        // every 20 ms and fails after 10 s.
        while (!call(condition::getAsBoolean)) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("The condition did not hold in time.");
            }
            sleep(20);
        }
    }

    /**
     * Creates a browser of a new engine in the given rendering mode.
     */
    public static BrowserImpl newBrowser(RenderingMode renderingMode) {
        return (BrowserImpl) Engine.newInstance(renderingMode).newBrowser();
    }

    /**
     * Shows a new view of the browser in a new 400x300 stage and waits until the view shows
     * the browser's widget.
     */
    public static BrowserView showView(Browser browser) {
        BrowserView view = call(() -> {
            BrowserView browserView = BrowserView.newInstance(browser);
            Stage stage = new Stage();
            stage.setScene(new Scene(new BorderPane(browserView), 400, 300));
            stage.show();
            return browserView;
        });
        // The view is returned only once the page is presented, so callers start from a shown
        // widget.
        waitUntil(((BrowserImpl) browser).widget()::isShown);
        return view;
    }

    /**
     * Waits for a button with the given text in a showing window and fires it.
     */
    public static void press(String text) {
        // The button is looked up again on the JavaFX thread because the scene may have changed
        // since the wait saw it.
        waitUntil(() -> findButton(text).isPresent());
        run(() -> findButton(text).orElseThrow().fire());
    }

    /**
     * Hides every window.
     */
    public static void closeAllWindows() {
        // Hiding a window removes it from Window.getWindows(), so iterate over a copy.
        run(() -> new ArrayList<>(Window.getWindows()).forEach(Window::hide));
    }

    /**
     * Sleeps the test thread.
     */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Optional<Button> findButton(String text) {
        // Only showing windows that have a scene are searched. The first button with exactly this
        // text wins.
        return Window.getWindows().stream()
                     .filter(window -> window.isShowing() && window.getScene() != null)
                     .flatMap(window -> window.getScene().getRoot().lookupAll(".button").stream())
                     .filter(node -> node instanceof Button button && text.equals(button.getText()))
                     .map(Button.class::cast)
                     .findFirst();
    }
}
