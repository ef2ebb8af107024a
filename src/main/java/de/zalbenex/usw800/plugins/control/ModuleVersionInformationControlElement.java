/*
 * Presents module type information through a FirmwareInfoPresenter. isValid requires a set name
 * and requires every key that BeanConverter produces from a new TypeInfoBean to be declared in the
 * module configuration. start then builds the presenter for the dialog; update refreshes it and
 * stop disposes it.
 */
package de.zalbenex.usw800.plugins.control;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.gui.compactplus.guicontrol.GuiControl;
import de.zalbenex.usw800.gui.compactplus.guicontrol.firmwareinfo.FirmwareInfoPresenter;
import de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi;
import de.zalbenex.usw800.parametermapping.BeanConverter;
import de.zalbenex.usw800.beans.TypeInfoBean;

import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This is the module's version information control element definition.
 *
 */
public class ModuleVersionInformationControlElement implements ControlElement, Cloneable {

    private static final Logger log = Logger.getLogger(ModuleVersionInformationControlElement.class);
    // ---------------------------------------------------------------------------------------------
    public static final LocalizedResources resources = LocalizedResources.getInstance("resource.i18n.channelunit"
            + LanguagePrefs.getInstance().getLanguage());
    // ---------------------------------------------------------------------------------------------
    private final boolean showVersion;
    /**
     * Created by start and cleared by stop; null before start.
     */
    private FirmwareInfoPresenter guiControl;
    private final String name;

    // ---------------------------------------------------------------------------------------------
    public ModuleVersionInformationControlElement(String name, boolean showVersion) {
        // Nothing is checked here; an empty name is reported by isValid.
        this.name = name;
        this.showVersion = showVersion;
    }

    // ---------------------------------------------------------------------------------------------
    private boolean checkParameters(ParameterContainer config) {
        boolean isValid = true;

        final TypeInfoBean item = new TypeInfoBean();

        // Only the keys of the converted map are looked up; its values are used just for the log
        // message.
        final Map<String, ConfigParameter> items = BeanConverter.convertAll(item);
        // Every key is checked even after a miss, so all undeclared keys are logged in one run.
        for (final String key : items.keySet()) {
            final ConfigParameter found = config.getElementByName(key);
            if (found == null) {
                log.fatal("The following paramater has to be declared inside the modules configuration file:");
                log.fatal(items.get(key).toString());
                isValid = false;
            }
        }

        return isValid;
    }
    // ---------------------------------------------------------------------------------------------

    @Override
    public boolean isValid(ParameterContainer config) {
        // A null or empty name fails validation.
        boolean isValid = name != null && name.length() > 0;
        if (!isValid) {
            log.error("ModuleVersionInformationControlElement <???> is inconsistent. Name not set!");
        }

        // The single & makes checkParameters run and log missing keys even when the name is
        // missing.
        isValid = isValid & checkParameters(config);

        return isValid;
    }
    // ---------------------------------------------------------------------------------------------

    public ModuleVersionInformationControlElement copy() {

        // super.clone copies every field by reference, so a copy taken after start shares the
        // original's presenter.
        try {
            // ModuleVersionInformationControlElement implements "java.lang.Cloneable".
            final ModuleVersionInformationControlElement copy = (ModuleVersionInformationControlElement) super.clone();

            return (copy);

        }
        catch (CloneNotSupportedException ex) {
            // This shouldn't happen, since we are Cloneable
            log.error("ModuleVersionInformationControlElement.clone(...): ", ex);
            // Wraps the checked exception, so copy, clone and duplicate declare none.
            throw new RuntimeException("This should never happen!!", ex);
        }
    }
    // ---------------------------------------------------------------------------------------------

    /**
     * Creates the GUI control for the given dialog.
     *
     * @param dialog the parent dialog
     */
    @Override
    public void start(UnitDialogApi dialog) {
        // Passes showVersion through and fixes the two remaining flags to false.
        this.guiControl = new FirmwareInfoPresenter(name, dialog, showVersion, false, false);
    }
    // ---------------------------------------------------------------------------------------------

    /**
     * Called when the control element needs to be destroyed
     */
    @Override
    public void stop() {

        // The null check makes a repeated stop, or one before start, do nothing; clearing the
        // field makes getControl return null afterwards.
        if (this.guiControl != null) {
            this.guiControl.dispose();
            this.guiControl = null;
        }
    }
    // ---------------------------------------------------------------------------------------------

    public FirmwareInfoPresenter getControl() {
        return this.guiControl;
    }
    // ---------------------------------------------------------------------------------------------

    @Override
    public String getName() {
        return name;
    }
    // ---------------------------------------------------------------------------------------------

    /**
     * Refreshes the GUI control.
     *
     * @param config the config
     */
    @Override
    public void update(ParameterContainer config) {

        // Requires start to have run; config is not read.
        this.guiControl.refresh();
    }
    // ---------------------------------------------------------------------------------------------

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to copy, which throws no CloneNotSupportedException.
        return copy();
    }

    // ---------------------------------------------------------------------------------------------
    @Override
    public GuiControl getGuiControl() {
        return getControl();
    }

    // ---------------------------------------------------------------------------------------------
    @Override
    public ControlElement duplicate() {
        return copy();
    }
}
