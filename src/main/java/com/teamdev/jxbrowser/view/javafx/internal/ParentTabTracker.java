/*
 * Watches the selected state of the nearest enclosing Tab of a node and runs one of two callbacks
 * whenever that state changes. A Builder collects the node and both callbacks and rejects nulls
 * before building. attach finds the tab through ClosestParentTab and registers a single listener
 * on it; detach removes that listener and forgets the tab. reattach runs both in that order so the
 * tab is looked up again.
 */
package com.teamdev.jxbrowser.view.javafx.internal;

import com.teamdev.jxbrowser.internal.Preconditions;

import java.util.Optional;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Node;
import javafx.scene.control.Tab;

/**
 * Implementation detail.
 *
 * <p>Keeps track of a closest parent tab of a node and invokes callbacks when the tab is selected
 * or deselected.
 */
public final class ParentTabTracker {

    private final Node node;
    private final TabSelectionListener tabListener;

    private final Runnable whenSelectedCallback;
    private final Runnable whenDeselectedCallback;

    /**
     * Null while no listener is registered, so detach can tell whether there is anything to
     * remove.
     */
    private Tab watchedTab;

    public static Builder newBuilder() {
        return new Builder();
    }

    private ParentTabTracker(Builder builder) {
        node = builder.node;
        // A single listener instance is kept so that removeListener gets the same object that
        // addListener registered.
        tabListener = new TabSelectionListener();
        whenSelectedCallback = builder.whenSelectedCallback;
        whenDeselectedCallback = builder.whenDeselectedCallback;
    }

    /**
     * If the node has no enclosing tab, nothing is registered and neither callback fires until a
     * later reattach finds one.
     */
    void attach() {
        Optional<Tab> tab = ClosestParentTab.ofNode(node);
        tab.ifPresent(this::attachListener);
    }

    public void detach() {
        if (watchedTab != null) {
            detachListener();
        }
    }

    /**
     * Reattaches the tracker to recalculate the tab from scratch.
     */
    public void reattach() {
        // Detaching first removes the listener from the previously found tab, so that tab stops
        // triggering callbacks.
        detach();
        attach();
    }

    private void attachListener(Tab tab) {
        watchedTab = tab;
        watchedTab.selectedProperty().addListener(tabListener);
    }

    private void detachListener() {
        if (watchedTab != null) {
            watchedTab.selectedProperty().removeListener(tabListener);
            watchedTab = null;
        }
    }

    public static class Builder {
        private Node node;
        private Runnable whenSelectedCallback;
        private Runnable whenDeselectedCallback;

        public Builder forNode(Node node) {
            this.node = node;
            return this;
        }

        public Builder whenTabSelected(Runnable whenSelected) {
            this.whenSelectedCallback = whenSelected;
            return this;
        }

        public Builder whenTabDeselected(Runnable whenDeselected) {
            this.whenDeselectedCallback = whenDeselected;
            return this;
        }

        public ParentTabTracker build() {
            Preconditions.checkNotNull(node);
            Preconditions.checkNotNull(whenSelectedCallback);
            Preconditions.checkNotNull(whenDeselectedCallback);
            return new ParentTabTracker(this);
        }
    }

    private final class TabSelectionListener implements ChangeListener<Boolean> {
        @Override
        public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
            // Only changes trigger this method, so a tab that is already selected at attach time
            // does not run the selected callback until its state flips.
            if (newValue) {
                whenSelectedCallback.run();
            } else {
                whenDeselectedCallback.run();
            }
        }
    }
}
