/*
 * Abstract LocationAwareFrame base adding no members, only the DoNotCallCloseOnRemoveAnnotation
 * marker on this type.
 */
package de.zalbenex.usw800.composition.panel;

import de.zalbenex.usw800.common.swing.annotations.DoNotCallCloseOnRemoveAnnotation;
import de.zalbenex.usw800.util.widgets.LocationAwareFrame;

@DoNotCallCloseOnRemoveAnnotation
public abstract class ClosablePanel extends LocationAwareFrame {

}
