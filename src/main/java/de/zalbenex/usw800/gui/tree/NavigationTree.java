/*
 * Contract for the navigation tree view that the event handlers in this program drive. Carriers
 * (Compositions) and ports (CompositionUnits) are added and removed, and a port is added with a
 * preview text and a status. Implementations also track carrier selection, port selection and
 * per-port dirty flags, and expose the Swing component to embed. refresh and reloadConfiguration
 * let callers redraw or re-read settings.
 */
package de.zalbenex.usw800.gui.tree;

import com.surelogic.NonNull;

import de.zalbenex.usw800.composition.controller.Composition;
import de.zalbenex.usw800.composition.controller.CompositionUnit;
import de.zalbenex.usw800.composition.panel.StatusPanel;

import java.awt.Component;

import javax.annotation.Nonnull;

public interface NavigationTree
{
    void addCarrier( @Nonnull Composition carrier );

    void addPort( @Nonnull CompositionUnit port,
                  @Nonnull String preview,
                  @Nonnull StatusPanel.Status status );

    void removeCarrier( @Nonnull Composition carrier );

    void removePort( @Nonnull CompositionUnit port );

    void updateCarrierSelection( @Nonnull Composition carrier,
                                 boolean selected );

    void selectPort( @NonNull CompositionUnit port );

    @Nonnull
    Component getComponent();

    void refresh();

    void reloadConfiguration();

    void updatePortDirtyFlag( @NonNull CompositionUnit composition,
                              boolean dirty );
}
