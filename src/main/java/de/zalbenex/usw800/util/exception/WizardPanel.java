package de.zalbenex.usw800.util.exception;

import java.awt.Component;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.concurrent.Immutable;
import javax.swing.JPanel;

/*****************************************************************************/
/** A single panel of a wizard dialog.
 *
 *
 * @param <T>
 *            The model that is shared between all panels in a dialog
 *****************************************************************************/
public abstract class WizardPanel<T> {
    /***************************************************************************
     * A class used to identify a WizardPanel uniquely within a WizardDialog
     **************************************************************************/
    @Immutable
    public static class WizardPanelIdentifier {
        /** The wrapped value */
        private final Integer value;

        /**
         *
         * Creates a WizardPanelIdentifier
         *
         * @param value
         *            The value to wrap
         */
        public WizardPanelIdentifier(final int value) {
            super();
            this.value = value;
        }

        @Override
        public boolean equals(final Object object) {
            if (object instanceof WizardPanelIdentifier) {
                // Compares the wrapped Integer values with equals, not ==, so two identifiers
                // built from the same int are equal. Boxed values near Integer.MAX_VALUE are not
                // cached, so == would fail for them.
                return value.equals(((WizardPanelIdentifier) object).value);
            }
            // Null and objects of any other type are never equal to an identifier.
            return false;
        }

        @Override
        public int hashCode() {
            // Hashes the same value that equals compares, so equal identifiers can be used as map
            // keys.
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "WizardPanelIdentifier: " + value;
        }
    }

    /** The defaults identifiers */
    private static final WizardPanelIdentifier defaultIdentifier = new WizardPanelIdentifier(Integer.MAX_VALUE);
    /**
     * Reserved values sit at the top of the int range, away from the ids handed out by nextId,
     * which count up from 1. For example, lastIdentifier wraps 2147483646.
     */
    public static final WizardPanelIdentifier lastIdentifier = new WizardPanelIdentifier(Integer.MAX_VALUE - 1);
    public static final WizardPanelIdentifier penultimateIdentifier = new WizardPanelIdentifier(Integer.MAX_VALUE - 2);

    /** An integer for creating unique identifiers */
    private static AtomicInteger idCounter = new AtomicInteger();

    /**
     * A helper method to create a new unique id
     *
     * @return A new unique id
     */
    protected static int nextId() {
        // The first call returns 1. The counter is atomic, so panels created on different threads
        // still get distinct ids. It reaches the reserved values only after about 2.1 billion
        // calls.
        return idCounter.incrementAndGet();
    }

    /** The identifier of this panel */
    private WizardPanelIdentifier identifier;
    /** The component that displays the panel */
    private Component component;

    /** The dialog to which this panel belongs */
    private WizardDialog<T> model;

    /*************************************************************************/
    /**
     * The constructor
     ****************************************************************************/
    public WizardPanel() {
        super();
        // Every panel starts with the same default identifier, so two panels that never call
        // setIdentifier are equal to each other. A panel that needs its own identity has to set
        // one, for example new WizardPanelIdentifier(nextId()).
        setIdentifier(defaultIdentifier);
        // The component starts as an empty panel, so getComponent does not return null unless
        // setComponent(null) is called.
        setComponent(new JPanel());
    }

    abstract public boolean canGoBack();

    abstract public boolean canGoNext();

    /***************************************************************************
     * Returns the controller of the dialog to which this panel belongs.
     **************************************************************************/
    public WizardController<T> getController() {
        // model stays null until setModel has been called, so calling this earlier throws a
        // NullPointerException.
        return model.getController();
    }

    /*************************************************************************/
    /**
     * Gets a WizardPanelIdentifier identifying the panel behind this panel in the dialog.
     ****************************************************************************/
    public abstract WizardPanelIdentifier getBackIdentifier();

    /*************************************************************************/
    /**
     * Returns the object that displays the panel.
     *
     * @return Returns the object that displays the panel.
     ****************************************************************************/
    public final Component getComponent() {
        return component;
    }

    /*************************************************************************/
    /**
     * Returns the identifier of this panel.
     *
     * @return Returns the identifier of this panel.
     ****************************************************************************/
    public final WizardPanelIdentifier getIdentifier() {
        return identifier;
    }

    abstract public WizardPanelIdentifier getNextIdentifier();

    /***************************************************************************
     * Returns the dialog to which this panel belongs.
     *
     * @return Returns the dialog to which this panel belongs.
     **************************************************************************/
    public final WizardDialog<T> getModel() {
        return model;
    }

    public abstract void init();

    /*************************************************************************/
    /**
     * This method gets called if the user leaves an WizardPanel by clicking on Back button.
     ****************************************************************************/
    public abstract void onBack();

    /*************************************************************************/
    /**
     * This method gets called if the user leaves an WizardPanel by clicking on Next button.
     ****************************************************************************/
    public abstract void onNext();

    abstract public void onShow();

    /**
     * Package-private, so only classes in this package can attach a panel to its dialog.
     */
    final void setModel(final WizardDialog<T> model) {
        this.model = model;
    }

    /*************************************************************************/
    /**
     * Sets the component that displays the panel.
     *
     * @param component
     *            The component that displays the panel.
     ****************************************************************************/
    public final void setComponent(final Component component) {
        this.component = component;
    }

    /*************************************************************************/
    /**
     * Sets the unique identifier of this panel in the WizardDialog.
     *
     * @param identifier
     *            The unique identifier of this panel in the WizardDialog
     ****************************************************************************/
    public final void setIdentifier(final WizardPanelIdentifier identifier) {
        this.identifier = identifier;
    }
}
