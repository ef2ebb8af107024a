/*
 * Supplies the wizard dialog's button icons and labels from a localized resource bundle, together
 * with a fixed button style and dialog size. The bundle is chosen from the current language
 * preference, and every icon and label is looked up once in static initializers when the class is
 * first initialized. The getters only return those cached values, so all instances share them, and
 * a language change after initialization is not picked up.
 */
package de.zalbenex.usw800.util.exception;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;

import java.awt.Dimension;

import javax.swing.Icon;

/*****************************************************************************/
/** Default icons, labels and size of the wizard dialog, loaded from the localized resources.
 *
 *
 *****************************************************************************/
public class WizardResources implements WizardButtons {
    /**
     * Keys into the localized bundle: icon keys name the button alone and label keys add a
     * ".label" suffix. They are protected so subclasses can look up the same entries.
     */
    protected static final String UI_RESOURCE_BACKBUTTON_ICON = "back.button";
    protected static final String UI_RESOURCE_BACKBUTTON_LABEL = "back.button.label";
    protected static final String UI_RESOURCE_CANCELBUTTON_ICON = "cancel.button";
    protected static final String UI_RESOURCE_CANCELBUTTON_LABEL = "cancel.button.label";
    protected static final String UI_RESOURCE_FINISHBUTTON_ICON = "finish.button";
    protected static final String UI_RESOURCE_FINISHBUTTON_LABEL = "finish.button.label";
    protected static final String UI_RESOURCE_NEXTBUTTON_ICON = "next.button";
    protected static final String UI_RESOURCE_NEXTBUTTON_LABEL = "next.button.label";
    protected static final String UI_RESOURCE_STARTBUTTON_ICON = "start.button";
    protected static final String UI_RESOURCE_STARTBUTTON_LABEL = "start.button.label";
    /**
     * The bundle name is the fixed prefix with the language string appended directly, with no
     * separator. This field must stay above the icon and label fields, because static initializers
     * run in textual order; moved below them, it would still be null and loading the class would
     * fail.
     */
    private static final LocalizedResources bundle = LocalizedResources
            .getInstance("resource.i18n.wizardframework" + LanguagePrefs.getInstance().getLanguage());

    /**
     * Each lookup runs once, at class initialization, and is shared by every instance.
     */
    private static final Icon backIcon = bundle.getIcon(UI_RESOURCE_BACKBUTTON_ICON);
    private static final String backLabel = bundle.getString(UI_RESOURCE_BACKBUTTON_LABEL);
    private static final Icon cancelIcon = bundle.getIcon(UI_RESOURCE_CANCELBUTTON_ICON);
    private static final String cancelLabel = bundle.getString(UI_RESOURCE_CANCELBUTTON_LABEL);
    private static final Icon finishIcon = bundle.getIcon(UI_RESOURCE_FINISHBUTTON_ICON);
    private static final String finishLabel = bundle.getString(UI_RESOURCE_FINISHBUTTON_LABEL);
    private static final Icon nextIcon = bundle.getIcon(UI_RESOURCE_NEXTBUTTON_ICON);
    private static final String nextLabel = bundle.getString(UI_RESOURCE_NEXTBUTTON_LABEL);
    private static final Icon startIcon = bundle.getIcon(UI_RESOURCE_STARTBUTTON_ICON);
    private static final String startLabel = bundle.getString(UI_RESOURCE_STARTBUTTON_LABEL);

    /***************************************************************************
     * The constructor
     **************************************************************************/
    public WizardResources() {
        super();
    }

    @Override
    public Icon getBackIcon() {
        return backIcon;
    }

    @Override
    public String getBackLabel() {
        return backLabel;
    }

    /**
     * Always the three-button style, whatever the language.
     */
    @Override
    public ButtonStyle getButtonStyle() {
        return ButtonStyle.THREEBUTTONSTYLE;
    }

    @Override
    public Icon getCancelIcon() {
        return cancelIcon;
    }

    @Override
    public String getCancelLabel() {
        return cancelLabel;
    }

    /**
     * A new Dimension on each call, so a caller may resize the returned object without changing
     * the size other callers receive.
     */
    @Override
    public Dimension getDialogSize() {
        return new Dimension(1100, 600);
    }

    @Override
    public Icon getFinishIcon() {
        return finishIcon;
    }

    @Override
    public String getFinishLabel() {
        return finishLabel;
    }

    @Override
    public Icon getNextIcon() {
        return nextIcon;
    }

    @Override
    public String getNextLabel() {
        return nextLabel;
    }

    @Override
    public Icon getStartIcon() {
        return startIcon;
    }

    @Override
    public String getStartLabel() {
        return startLabel;

    }
}
