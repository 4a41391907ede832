/*
 * Builds and shows a fixed-width modal JavaFX utility window holding a wrapped message, controls
 * added by a subclass, and a right-aligned row of buttons, one per inherited action. open()
 * creates the stage, lets the subclass add its controls under the message through
 * fillContentPanel, and blocks in showAndWait until the window closes. A button click sets
 * actionSelected, hands the concrete dialog from self() to that action's callback, then closes the
 * stage. A close request that comes while actionSelected is false runs defaultCallback instead.
 * Builders capture the owner window and reject a blank message before any dialog exists.
 */
package com.teamdev.jxbrowser.view.javafx.internal.dialog;

import com.teamdev.jxbrowser.internal.Preconditions;
import com.teamdev.jxbrowser.internal.string.StringPreconditions;
import com.teamdev.jxbrowser.ui.internal.Action;
import com.teamdev.jxbrowser.ui.internal.DefaultDialog;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.Window;

public abstract class FxDialog<D extends FxDialog<D>> extends DefaultDialog<D> {

    private final Window owner;
    private Stage stage;

    FxDialog(FxDialogBuilder<D, ?> builder) {
        super(builder);
        this.owner = builder.owner;
    }

    public void open() {
        stage = new Stage(StageStyle.UTILITY);
        stage.initOwner(owner);
        stage.setWidth(400);
        stage.setResizable(false);
        // With an owner, only that window is blocked; without one, every application window is
        // blocked.
        stage.initModality(owner != null ? Modality.WINDOW_MODAL : Modality.APPLICATION_MODAL);
        stage.setTitle(title);

        Pane contentPanel = createContentPanel();
        fillContentPanel(contentPanel);
        VBox root = new VBox();
        root.setStyle("-fx-background-color: #F0F0F0;");
        root.setPadding(new Insets(8));
        root.getChildren().addAll(contentPanel, createButtonPanel());
        // Runs the default callback only for closes that happen before a button has set
        // actionSelected, such as the title-bar close button.
        stage.setOnCloseRequest(e -> {
            if (actionSelected) { return; }
            defaultCallback.run();
        });

        Scene scene = new Scene(root);
        stage.setScene(scene);
        // Blocks the caller until the stage closes, so results such as subclass input can be read
        // right after open() returns; showAndWait must run on the JavaFX application thread.
        stage.showAndWait();
    }

    protected abstract void fillContentPanel(Pane contentPane);

    private VBox createContentPanel() {
        VBox contentBox = new VBox(10);
        Label messageLabel = new Label();
        messageLabel.setWrapText(true);
        messageLabel.setTextAlignment(TextAlignment.LEFT);
        messageLabel.setText(message);
        // Fits the 400-pixel stage minus the 8-pixel root padding on each side: 400 - 2 * 8 = 384,
        // leaving some slack.
        messageLabel.setPrefWidth(370);
        contentBox.setAlignment(Pos.CENTER_LEFT);
        contentBox.getChildren().add(messageLabel);
        return contentBox;
    }

    private HBox createButtonPanel() {
        HBox buttonBox = new HBox(10);
        buttonBox.setPadding(new Insets(10, 0, 0, 0));
        buttonBox.setAlignment(Pos.BOTTOM_RIGHT);
        for (Action<D> action : actions) {
            Button button = new Button(action.label());
            button.setMinWidth(75);
            button.setOnAction(e -> {
                // Set before the callback runs and before the stage closes, so any later close
                // request sees the choice as already made.
                actionSelected = true;
                action.callback().accept(self());
                // The stage field is non-null here because buttons are only built inside open(),
                // after the stage is created.
                stage.close();
            });
            buttonBox.getChildren().add(button);
        }
        return buttonBox;
    }

    abstract static class FxDialogBuilder<D extends FxDialog<D>, B extends FxDialogBuilder<D, B>>
            extends DefaultDialog.Builder<D, B> {
        private final Window owner;

        protected FxDialogBuilder(Window owner, String message) {
            super(message);
            StringPreconditions.checkNotNullEmptyOrBlank(message);
            this.owner = Preconditions.checkNotNull(owner);
        }
    }
}
