/*
 * Shows a list of strings in a JavaFX ListView inside an FxDialog and reports which one the user
 * picked. A Builder collects the items through addAllItems, and createDialog copies them into the
 * dialog. fillContentPanel loads them into a single-selection list and preselects the first row.
 * selectedValue and selectedIndex then read whatever row is selected at the time they are called.
 */
package com.teamdev.jxbrowser.view.javafx.internal.dialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.scene.control.ListView;
import javafx.scene.control.SelectionMode;
import javafx.scene.layout.Pane;
import javafx.stage.Window;

public final class SelectDialog extends FxDialog<SelectDialog> {

    private final ListView<String> listView;
    private final List<String> items;

    public static Builder newBuilder(Window owner, String message) {
        return new Builder(owner, message);
    }

    private SelectDialog(Builder builder) {
        super(builder);
        // List.copyOf takes a snapshot, so later addAllItems calls on the same builder do not
        // change this dialog. It throws NullPointerException if any item is null.
        items = List.copyOf(builder.items);
        listView = new ListView<>();
    }

    @Override
    protected void fillContentPanel(Pane contentPane) {
        listView.setItems(FXCollections.observableArrayList(items));
        listView.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
        // Preselecting row 0 means the dialog opens with a choice already made, unless the item
        // list is empty.
        listView.getSelectionModel().select(0);
        contentPane.getChildren().add(listView);
    }

    public String selectedValue() {
        return listView.getSelectionModel().getSelectedItem();
    }

    /**
     * JavaFX reports -1 here, and null from selectedValue, when no row is selected.
     */
    public int selectedIndex() {
        return listView.getSelectionModel().getSelectedIndex();
    }

    @Override
    protected SelectDialog self() {
        return this;
    }

    public static final class Builder extends FxDialogBuilder<SelectDialog, Builder> {
        private final List<String> items = new ArrayList<>();

        private Builder(Window owner, String message) {
            super(owner, message);
        }

        /**
         * Items are appended in call order and duplicates are kept, so repeated calls accumulate.
         */
        public Builder addAllItems(Collection<String> items) {
            this.items.addAll(items);
            return self();
        }

        @Override
        protected Builder self() {
            return this;
        }

        @Override
        public SelectDialog createDialog() {
            return new SelectDialog(this);
        }
    }
}
