/*
 * Builds a non-resizable, closable frame that holds a row of port panels for one carrier. The
 * constructor reads the carrier's route from the controller before addPorts, which uses it to
 * choose the frame icon. addPorts then places every given port into one left-aligned flow with
 * 20-pixel gaps and packs the frame to fit. dispose tears down the panes and drops the controller
 * and route.
 */
package de.zalbenex.usw800.composition.view.carrier;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.ProductNumber;
import de.zalbenex.usw800.composition.controller.Composition;
import de.zalbenex.usw800.composition.panel.ClosablePanel;
import de.zalbenex.usw800.composition.panel.StatusPanel;

import java.awt.FlowLayout;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.Icon;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXPanel;

/**
 * A generic view class to represent carrier modules of the USW800.
 */
public class CarrierFrame extends ClosablePanel {

    private static final Logger logger = Logger.getLogger(CarrierFrame.class);
    /**
     * Localised access to the UI resources.
     */
    private static final LocalizedResources bundle = LocalizedResources.getInstance("resource.i18n.channelunit"
            + LanguagePrefs.getInstance().getLanguage());
    /**
     * Both icons load once per class; addPorts picks baseIcon for a carrier whose route is the
     * zero id and extIcon for any other.
     */
    private static final Icon baseIcon = bundle.getIcon("navigation.carrier.base");
    private static final Icon extIcon = bundle.getIcon("navigation.carrier.ext");
    /**
     * The backing controller.
     */
    private Composition controller;
    private CarrierId carrierState;
    private ProductNumber unitInfo;

    public CarrierFrame(final Composition controller, List<StatusPanel> ports) {
        super();
        unitInfo = ProductNumber.ProductModel.UNKNOWN.getNumber();
        // Must be set before addPorts runs, since that method reads it to pick the frame icon.
        carrierState = controller.getRoute();
        this.controller = controller;
        setDoubleBuffered(true);
        setResizable(false);
        setClosable(true);
        setMaximizable(false);
        setIconifiable(false);
        // With this setting the close button neither hides nor disposes the frame by itself;
        // nothing happens unless other code reacts to the close.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        addPorts(ports);
    }

    public synchronized void registerMouseListener(MouseListener l) {
    }

    @Override
    public void dispose() {
        super.dispose();
        removeAll();
        getRootPane().removeAll();
        getRootPane().setLayout(null);
        getContentPane().removeAll();
        getContentPane().setLayout(null);
        getLayeredPane().removeAll();
        getLayeredPane().setLayout(null);
        controller = null;
        carrierState = null;
        // unitInfo returns to UNKNOWN rather than null after teardown.
        unitInfo = ProductNumber.ProductModel.UNKNOWN.getNumber();
    }

    private void addPorts(List<StatusPanel> ports) {
        if (carrierState.isZeroId()) {
            setFrameIcon(baseIcon);
        } else {
            setFrameIcon(extIcon);
        }
        // Alignment 0 is FlowLayout.LEFT, and with no gaps the slot panel sits at the top-left of
        // the content pane.
        getContentPane().setLayout(new FlowLayout(0, 0, 0));
        SlotPanel panel = new SlotPanel();
        // Ports are added in list order, so the first one ends up leftmost; an empty list gives an
        // empty slot panel.
        for (int i = 0; i < ports.size(); i++) {
            StatusPanel port = ports.get(i);
            panel.getContents().add(port);
        }
        getContentPane().add(panel);
        // pack sizes the frame to the preferred size of the filled content.
        pack();
        validate();
    }

    public synchronized void unregisterMouseListener(MouseListener l) {
    }

    public boolean isAvailable() {
        return true;
    }

    private class SlotPanel extends JXPanel {

        private final JXPanel contents;

        SlotPanel() {
            super();
            setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
            setDoubleBuffered(true);
            contents = new JXPanel();
            // The 20-pixel horizontal and vertical gaps space the ports from each other and from
            // the panel edges.
            contents.setLayout(new FlowLayout(FlowLayout.LEFT, 20, 20));
            contents.setDoubleBuffered(true);
            contents.setOpaque(false);
            add(contents);
        }

        JXPanel getContents() {
            return contents;
        }
    }
}
