package de.zalbenex.usw800.util.exception;

import java.awt.Dimension;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.swing.Icon;

/*****************************************************************************/
/** Provides all icons and labels of the buttons.
 *
 *
 *****************************************************************************/
public interface WizardButtons {
    public enum ButtonStyle {
        /**
         * The constants are declared in this order, so FOURBUTTONSTYLE has ordinal 0 and
         * THREEBUTTONSTYLE has ordinal 1. Reordering them changes ordinal() and the order of
         * values().
         */
        FOURBUTTONSTYLE, THREEBUTTONSTYLE
    }

    /*************************************************************************/
    /**
     * Gets the data for the Back button. It is possible to return a null value for the icon.
     *
     * @return Gets the data for the Back button.
     ****************************************************************************/
    public @CheckForNull
    Icon getBackIcon();

    /*************************************************************************/
    /**
     * Gets the data for the Back button.
     *
     * @return Gets the data for the Back button.
     ****************************************************************************/
    public @CheckForNull
    String getBackLabel();

    /*************************************************************************/
    /**
     * Gets the button style
     *
     * @return Gets the button style
     ****************************************************************************/
    public @Nonnull
    ButtonStyle getButtonStyle();

    /*************************************************************************/
    /**
     * Gets the data for the Cancel button.It is possible to return a null value for the icon.
     *
     * @return Gets the data for the Cancel button.
     *****************************************************************************/
    public @CheckForNull
    Icon getCancelIcon();

    /*************************************************************************/
    /**
     * Gets the data for the Cancel button.
     *
     * @return Gets the data for the Cancel button.
     *****************************************************************************/
    public @CheckForNull
    String getCancelLabel();

    /*************************************************************************/
    /**
     * Gets the dialog size for WizardDialog
     *
     * @return Gets the dialog size for WizardDialog
     *****************************************************************************/
    public Dimension getDialogSize();

    /*************************************************************************/
    /**
     * Gets the data for the Finish button.It is possible to return a null value for the icon.
     *
     * @return Gets the data for the Finish button.
     *****************************************************************************/
    public @CheckForNull
    Icon getFinishIcon();

    /*************************************************************************/
    /**
     * Gets the data for the Finish button.
     *
     * @return Gets the data for the Finish button.
     *****************************************************************************/
    public @CheckForNull
    String getFinishLabel();

    /*************************************************************************/
    /**
     * Gets the data for the Next button.It is possible to return a null value for the icon.
     *
     * @return Gets the data for the Next button.
     *****************************************************************************/
    public @CheckForNull
    Icon getNextIcon();

    /*************************************************************************/
    /**
     * Gets the data for the Next button.
     *
     * @return Gets the data for the Next button.
     *****************************************************************************/
    public @CheckForNull
    String getNextLabel();

    /*************************************************************************/
    /** Gets the data for the Start button.It is possible to return a null value for the icon.
             *
             * @return Gets the data for the Start button.
     *****************************************************************************/
    public @CheckForNull
    Icon getStartIcon();

    /*************************************************************************/
    /**
     * Gets the data for the Start button.
     *
     * @return Gets the data for the Start button.
     *****************************************************************************/
    public @CheckForNull
    String getStartLabel();
}
