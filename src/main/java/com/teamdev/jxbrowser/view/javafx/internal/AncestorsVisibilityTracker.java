package com.teamdev.jxbrowser.view.javafx.internal;

import com.teamdev.jxbrowser.view.javafx.BrowserView;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Node;
import javafx.scene.Parent;

/**
 * A tracker specially designed to support {@link BrowserView} use cases. Unlike common
 * {@link javafx.scene.Node#visibleProperty()} tracking, this class also takes into account
 * visibility of all ancestors. Due to the internal laws of JavaFX, {@link BrowserView} might
 * receive a visible event through {@link javafx.scene.Node#visibleProperty()} but at the same time
 * this doesn't necessarily mean that a widget is actually visible.
 */
public final class AncestorsVisibilityTracker {

    private final VisibilityListener visibilityListener;
    private final HierarchyListener hierarchyListener;
    private final BrowserView browserView;
    private final List<Parent> discoveredParents;

    /**
     * Creates new {@link Builder} of the tracker.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    private AncestorsVisibilityTracker(Builder builder) {
        this.browserView = builder.browserView;
        // onShow and onHide are not checked, so an unset one throws NullPointerException when its
        // change arrives.
        this.visibilityListener = new VisibilityListener(builder.onShow, builder.onHide);
        this.hierarchyListener = new HierarchyListener();
        this.discoveredParents = new ArrayList<>();
    }

    /**
     * Starts observing visibility property of browserView and all of its ancestors.
     */
    public void attach() {
        // Only the view itself is observed here. Ancestors get listeners once its parent property
        // changes.
        browserView.parentProperty().addListener(hierarchyListener);
        browserView.visibleProperty().addListener(visibilityListener);
    }

    /**
     * Stops observing visibility and parent property of browserView and all of its ancestors.
     */
    public void detach() {
        browserView.parentProperty().removeListener(hierarchyListener);
        browserView.visibleProperty().removeListener(visibilityListener);
        // Every parent recorded so far is detached. Removing a listener that is not registered
        // does nothing.
        discoveredParents.forEach(parent -> {
            parent.parentProperty().removeListener(hierarchyListener);
            parent.visibleProperty().removeListener(visibilityListener);
        });
    }

    /**
     * Walks from the nearest parent up to the root and leaves out the node itself. A node without
     * a parent yields an empty collection.
     */
    private static Collection<Parent> findAncestorsFor(Parent node) {
        ArrayDeque<Parent> ancestors = new ArrayDeque<>();
        Parent parent = node.getParent();
        while (parent != null) {
            ancestors.add(parent);
            parent = parent.getParent();
        }
        return ancestors;
    }

    private void updateListenersFor(Collection<Parent> nodes) {
        nodes.stream()
             .map(Node::parentProperty)
             .forEach(property -> {
                 // Removing first keeps one registration per property, because JavaFX keeps a
                 // listener added twice and then notifies it twice.
                 property.removeListener(hierarchyListener);
                 property.addListener(hierarchyListener);
             });
        nodes.stream()
             .map(Node::visibleProperty)
             .forEach(property -> {
                 property.removeListener(visibilityListener);
                 property.addListener(visibilityListener);
             });
        discoveredParents.addAll(nodes);
    }

    private void removeListenersFor(Collection<Parent> nodes) {
        nodes.stream()
             .map(Node::parentProperty)
             .forEach(property -> property.removeListener(hierarchyListener));
        nodes.stream()
             .map(Node::visibleProperty)
             .forEach(property -> property.removeListener(visibilityListener));
    }

    /**
     * A builder for {@link AncestorsVisibilityTracker}
     */
    public static class Builder {

        private BrowserView browserView;
        private Runnable onShow;
        private Runnable onHide;

        /**
         * Registers a {@link BrowserView} that is tracked by the tracker
         */
        public Builder browserView(BrowserView node) {
            this.browserView = node;
            return this;
        }

        /**
         * Registers an Runnable invoked when {@linkplain BrowserView} actually becomes visible
         */
        public Builder onShow(Runnable onShow) {
            this.onShow = onShow;
            return this;
        }

        /**
         * Registers an Runnable invoked when {@linkplain BrowserView} actually becomes invisible
         */
        public Builder onHide(Runnable onHide) {
            this.onHide = onHide;
            return this;
        }

        /**
         * Builds a new {@link AncestorsVisibilityTracker}
         */
        public AncestorsVisibilityTracker build() {
            return new AncestorsVisibilityTracker(this);
        }
    }

    /**
     * One instance is shared by the view and all tracked ancestors, so a visibility change on any
     * of them runs onShow or onHide from its own new value.
     */
    private static class VisibilityListener implements ChangeListener<Boolean> {

        private final Runnable onShow;
        private final Runnable onHide;

        VisibilityListener(Runnable onShow, Runnable onHide) {
            this.onShow = onShow;
            this.onHide = onHide;
        }

        @Override
        public void changed(ObservableValue<? extends Boolean> observable,
                            Boolean oldValue, Boolean newValue) {
            // Callbacks are deferred to a later pass of the JavaFX application thread. newValue is
            // captured now, so each deferred run acts on the value of this change.
            Platform.runLater(() -> {
                if (newValue) {
                    onShow.run();
                } else {
                    onHide.run();
                }
            });
        }
    }

    private class HierarchyListener implements ChangeListener<Parent> {

        @Override
        public void changed(ObservableValue<? extends Parent> observable,
                            Parent oldValue, Parent newValue) {

            // The old parent and every ancestor above it lose both listeners, since the view no
            // longer hangs under that chain.
            if (oldValue != null) {
                oldValue.visibleProperty().removeListener(visibilityListener);
                oldValue.parentProperty().removeListener(this);

                Collection<Parent> ancestors = findAncestorsFor(oldValue);
                removeListenersFor(ancestors);
            }
            // The new parent and its chain up to the root are observed, so a later reparenting
            // higher up is noticed too.
            if (newValue != null) {
                newValue.visibleProperty().addListener(visibilityListener);
                newValue.parentProperty().addListener(this);
                discoveredParents.add(newValue);

                Collection<Parent> ancestors = findAncestorsFor(newValue);
                updateListenersFor(ancestors);
            }
        }
    }
}
