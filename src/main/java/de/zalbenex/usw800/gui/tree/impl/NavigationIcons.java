/*
 * Holds the icons for every kind of navigation tree row as static constants. They are loaded once,
 * when the class is first used, from a resource bundle whose name ends in the current language
 * from LanguagePrefs. NavigationCellRenderer reads these fields, and the dirty, virtual and status
 * variants for unit rows mirror its switch on dirty flag, status and composition activity.
 */
package de.zalbenex.usw800.gui.tree.impl;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;

import javax.swing.Icon;

/**
 * Icons shown in the navigation tree.
 */
final class NavigationIcons {
    /**
     * Resolved at class initialisation, so a later language change does not reload these icons.
     */
    private static final LocalizedResources bundle = LocalizedResources.getInstance("resource.i18n.channelunit"
            + LanguagePrefs.getInstance().getLanguage());

    public static final Icon carrierIcon = bundle.getIcon("navigation.carrier.base");
    public static final Icon extCarrierIcon = bundle.getIcon("navigation.carrier.ext");
    public static final Icon rootIcon = bundle.getIcon("navigation.root");
    public static final Icon unitDirtyErrorIcon = bundle.getIcon("navigation.chunit.dirty.error");
    public static final Icon unitErrorIcon = bundle.getIcon("navigation.chunit.error");
    public static final Icon unitDirtyOkIcon = bundle.getIcon("navigation.chunit.dirty.ok");
    public static final Icon unitOkIcon = bundle.getIcon("navigation.chunit.ok");
    public static final Icon unitOkDirtyVirtualIcon = bundle.getIcon("navigation.chunit.ok.dirty.virtual");
    public static final Icon unitOkVirtualIcon = bundle.getIcon("navigation.chunit.ok.virtual");
    public static final Icon unitDirtyWarningIcon = bundle.getIcon("navigation.chunit.dirty.warning");
    public static final Icon unitWarningIcon = bundle.getIcon("navigation.chunit.warning");

}
