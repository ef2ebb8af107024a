package de.zalbenex.usw800.plugins.units.framework.channel;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.swing.annotations.DoNotCallCloseOnRemoveAnnotation;
import de.zalbenex.usw800.util.widgets.LocationAwareFrame;

import javax.swing.Icon;
import javax.swing.JButton;

@DoNotCallCloseOnRemoveAnnotation
public abstract class ChannelNavigationUnit extends LocationAwareFrame {

    /**
     * The bundle name is fixed once, at class load, from the language setting then in force; later
     * language changes do not reload it.
     */
    public static final LocalizedResources resourceBundle = LocalizedResources.getInstance("resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());;

    /**
     * Reads from resourceBundle, so it must stay declared after it, because static fields
     * initialise in declaration order.
     */
    protected static final Icon okIcon = resourceBundle.getIcon("navigation.chunit.ok");

    public abstract JButton getOkButton();

    public abstract JButton getCancelButton();

    public abstract JButton getExtraButton();

    /**
     * Does nothing by default; subclasses override it when content must refresh.
     */
    public void refreshContent() {
    }

    /**
     * Called after the frame has been added to the desktop again. Does nothing by default;
     * subclasses override it to restore the size they had when they were hidden.
     */
    public void restoreLastSize() {
    }

    public abstract int getChannelIndex();

    public abstract void setChannelIndex(int index);

    public ChannelNavigationUnit() {
        super("", false, true, false, false);
    }

    public ChannelNavigationUnit(boolean isResizable, boolean isMaximizable, boolean isiconifiable) {
        super("", isResizable, isMaximizable, isiconifiable);
    }

}
