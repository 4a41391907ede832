/*
 * Launches a JavaFX application that, following the Application lifecycle, creates a browser in
 * init, shows it in a 960 by 600 window in start, and closes it in stop.
 */
package com.teamdev.jxbrowser.view.javafx.example;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

import javafx.application.Application;
import javafx.scene.Scene;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;

/**
 * A JavaFX program that shows a browser in a {@link BrowserView}, as the view's javadoc shows.
 */
public final class BrowserViewExample extends Application {

    private Browser browser;

    public static void main(String[] args) {
        launch(args);
    }

    @Override
    public void init() {
        // init runs before start, so browser is set before start wraps it in a view.
        browser = Engine.newInstance(RenderingMode.OFF_SCREEN).newBrowser();
    }

    @Override
    public void start(Stage primaryStage) {
        // The view becomes the pane's center node, so it fills the window as it resizes.
        Pane root = new BorderPane(BrowserView.newInstance(browser));
        Scene scene = new Scene(root, 960, 600);
        primaryStage.setTitle("JxBrowser JavaFX view");
        primaryStage.setScene(scene);
        primaryStage.show();
    }

    @Override
    public void stop() {
        browser.close();
    }
}
