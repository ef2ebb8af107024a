/*
 * Internal frame for the system configuration dialog, with a SystemNetworkingPanel in the centre
 * and a close button at the bottom. Controllers register their listener interfaces through View,
 * which forwards each one to the matching panel listener list. They fill the panel's five tables
 * through the populate methods. Progress and refresh-button state are always set on the discovered
 * and orphaned views together. Visibility is mirrored in an AtomicBoolean, so another thread can
 * block in waitUntilHidden until setVisible(false) is called.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.view;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.swing.persistenttable.PersistentTable;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.network.NetworkColumnModel;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.network.table.NetworkTableModel;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.network.table.SystemNetworkColumnModel;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.unit.UnitColumnModel;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.unit.UnitTableModel;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.networking.model.SystemEntry;
import de.zalbenex.usw800.services.info.EnvironmentInfo;
import de.zalbenex.usw800.util.widgets.ColorTheme;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.Nonnull;
import javax.annotation.PostConstruct;
import javax.inject.Inject;
import javax.swing.JInternalFrame;

import org.jdesktop.swingx.JXButton;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope gives each lookup its own frame; infoService is injected into that instance only
 * after the constructor has run.
 */
@Component
@Scope("prototype")
/**
 * The main view to show the SystemConfig dialog
 */
public class View extends JInternalFrame {
    /**
     * The resource bundle is chosen once, at class load, by appending the current language to the
     * base name; a later language change does not affect it.
     */
    protected static final LocalizedResources log = LocalizedResources.getInstance("resource.i18n.systemnetworking" + LanguagePrefs.getInstance().getLanguage());
    /**
     * Mirrors the visibility state and also serves as the monitor for waitUntilHidden.
     */
    private final AtomicBoolean visible = new AtomicBoolean(false);

    @Inject
    private EnvironmentInfo infoService;
    private final SystemNetworkingPanel contentPanel;

    public View() {
        setTitle(log.getString("sysnetwork.dialog.title"));
        setFrameIcon(log.getIcon("sysnetwork.dialog"));
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        getContentPane().setLayout(new BorderLayout(0, 0));

        // Bottom bar: a growing filler column pushes the close button in column 3 to the right
        // edge, with gap rows above and below it.
        JXPanel panel = new JXPanel();
        getContentPane().add(panel, BorderLayout.SOUTH);
        panel.setLayout(new FormLayout(new ColumnSpec[]{
                ColumnSpec.decode("pref:grow"),
                FormSpecs.RELATED_GAP_COLSPEC,
                FormSpecs.DEFAULT_COLSPEC,
                FormSpecs.RELATED_GAP_COLSPEC,},
                new RowSpec[]{
                        FormSpecs.UNRELATED_GAP_ROWSPEC,
                        RowSpec.decode("default:grow"),
                        FormSpecs.RELATED_GAP_ROWSPEC,}));
        panel.add(new JXPanel(), "1, 2, fill, fill");

        JXButton button = new JXButton();
        button.setText(log.getString("sysnetwork.button.close"));
        button.setIcon(log.getIcon("sysnetwork.button.close"));
        panel.add(button, "3, 2, right, default");

        contentPanel = new SystemNetworkingPanel();
        getContentPane().add(contentPanel, BorderLayout.CENTER);

        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                // Hides through the overridden setVisible, so threads blocked in waitUntilHidden
                // are released.
                setVisible(false);
            }
        });
    }

    /**
     * Each add/remove pair maps to one panel list: main to group, table selection to history, host
     * to connection, status to discovery, and table action to discovered.
     */
    public void addMainListener(MainViewListener listener) {
        contentPanel.addGroupListener(listener);
    }

    public void addTableListener(TableSelectionListener listener) {
        contentPanel.addHistoryListener(listener);
    }

    public void addHostListener(HostSelectionListener listener) {
        contentPanel.addConnectionListener(listener);
    }

    public void addStatusListener(StatusListener listener) {
        contentPanel.addDiscoveryListener(listener);
    }

    public void addTableActionListener(TableActionListener listener) {
        contentPanel.addDiscoveredListener(listener);
    }

    /**
     * Center the dialog.
     *
     * @param bounds The bounds (typically the parent bounds).
     */
    public void centerOn(Dimension bounds) {
        // Offsets are relative to the given bounds and clamped at 0. For example, bounds 1000x800
        // and a frame of 1200x600 give x = -100, clamped to 0, and y = 100.
        Dimension size = getSize();
        int x1 = (bounds.width - size.width) / 2;
        if (x1 < 0) {
            x1 = 0;
        }
        int y1 = (bounds.height - size.height) / 2;
        if (y1 < 0) {
            y1 = 0;
        }

        setLocation(x1, y1);
    }

    /**
     * Disables the refresh buttons of both the discovered and orphaned views; enableButtons
     * reverses this.
     */
    public void disableButtons() {
        getContentPanel().getDiscoveredRefreshButton().setEnabled(false);
        getContentPanel().getOrphanedRefreshButton().setEnabled(false);
    }

    public void enableButtons() {
        getContentPanel().getDiscoveredRefreshButton().setEnabled(true);
        getContentPanel().getOrphanedRefreshButton().setEnabled(true);
    }

    public void resetProgress() {
        getContentPanel().getDiscoveredProgressBar().setValue(0);
        getContentPanel().getOrphanedProgressBar().setValue(0);
    }

    /**
     * Returns the content panel. You should make calls to the local added listeners instead of calling methods on the
     * content panel.
     *
     * @return The content panel.
     */
    public SystemNetworkingPanel getContentPanel() {
        return contentPanel;
    }

    @PostConstruct
    protected void init() {
        // Runs after injection, so infoService is available to setSystemEntry; the constructor
        // cannot do this because the field is still unset there.
        setSystemEntry(null);
    }

    /**
     * Invoking super.pack() and adjusting to minimum width.
     */
    public void packWithMinWidth() {
        // The first pack sizes the frame to its preferred size, which becomes the minimum. The
        // width is then raised to at least 1200 and the frame is packed again. For example, a
        // preferred size of 900x700 yields a minimum of 900x700 and a final size of 1200x700.
        pack();
        Dimension dim = getPreferredSize();
        setMinimumSize(getPreferredSize());
        setPreferredSize(new Dimension(Math.max(dim.width, 1200), dim.height));
        pack();
    }

    /**
     * Fixes both bars to the range 0..100, so the values passed to setProgress act as percentages.
     */
    public void setupProgressBars() {
        getContentPanel().getDiscoveredProgressBar().setMinimum(0);
        getContentPanel().getDiscoveredProgressBar().setMaximum(100);
        getContentPanel().getDiscoveredProgressBar().setValue(0);

        getContentPanel().getOrphanedProgressBar().setMinimum(0);
        getContentPanel().getOrphanedProgressBar().setMaximum(100);
        getContentPanel().getOrphanedProgressBar().setValue(0);
    }

    public void removeMainListener(MainViewListener listener) {
        contentPanel.removeGroupListener(listener);
    }

    public void removeTableListener(TableSelectionListener listener) {
        contentPanel.removeHistoryListener(listener);
    }

    public void removeHostListener(HostSelectionListener listener) {
        contentPanel.removeConnectionListener(listener);
    }

    public void removeStatusListener(StatusListener listener) {
        contentPanel.removeDiscoveryListener(listener);
    }

    public void removeTableActionListener(TableActionListener listener) {
        contentPanel.removeDiscoveredListener(listener);
    }

    /**
     * Each populate method turns on the column control and then installs the supplied table and
     * column models on one of the panel's tables.
     */
    public void populateOrphanedTable(NetworkTableModel model, SystemNetworkColumnModel columnModel) {
        final PersistentTable table = getContentPanel().getOrphanedTable();
        table.setColumnControlVisible(true);

        table.install(model, columnModel);
    }

    public void populateDiscoveredTable(NetworkTableModel model, SystemNetworkColumnModel columnModel) {
        final PersistentTable table = getContentPanel().getDiscoveredTable();
        table.setColumnControlVisible(true);

        table.install(model, columnModel);
    }

    public void populateStripedTable(UnitTableModel model, UnitColumnModel columnModel, Highlighter... highlighters) {

        final PersistentTable table = getContentPanel().getGroupTable();

        // Alternating rows use the theme's background and highlight-text colours. This striping
        // goes first in the array and the caller's highlighters follow in their given order, so
        // two extras give an array of three.
        final Highlighter highlighter = HighlighterFactory.createAlternateStriping(ColorTheme.backgroundColor(), ColorTheme.highlightTextColor());

        final List<Highlighter> customHighlighters = new ArrayList<>(highlighters.length + 1);
        customHighlighters.add(highlighter);
        customHighlighters.addAll(Arrays.asList(highlighters));

        // setHighlighters replaces whatever highlighters the table had, so repeated calls do not
        // stack stripes.
        table.setHighlighters(customHighlighters.toArray(new Highlighter[customHighlighters.size()]));
        table.setColumnControlVisible(true);
        table.install(model, columnModel);
    }

    /**
     * Takes the NetworkTableModel from the main.network package, not the main.network.table one
     * used for the orphaned and discovered tables, hence the qualified name.
     */
    public void populateHistoryTable(de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.network.NetworkTableModel model, NetworkColumnModel columnModel) {

        final PersistentTable table = getContentPanel().getHistoryTable();
        table.setColumnControlVisible(true);

        table.install(model, columnModel);
    }

    /**
     * Uses the model types from the networking.model.table package; they are qualified because the
     * same simple names are imported from other packages.
     */
    public void populateMasterTable(de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.networking.model.table.NetworkTableModel model, de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.networking.model.table.NetworkColumnModel columnModel) {
        final PersistentTable table = getContentPanel().getMasterTable();
        table.setColumnControlVisible(true);

        table.install(model, columnModel);
    }

    @Override
    public void setVisible(boolean flag) {
        super.setVisible(flag);
        // visible is still null if the superclass constructor calls this override before field
        // initializers run, so the update is skipped in that case.
        if (visible != null) {
            synchronized (visible) {
                if (!flag) {
                    visible.set(false);
                    // Wakes every thread waiting in waitUntilHidden; showing the frame only sets
                    // the flag.
                    visible.notifyAll();
                } else {
                    visible.set(true);
                }
            }
        }
    }

    /**
     * Hands the injected info service to the panel, then refreshes the panel's button states for
     * the given entry.
     */
    public void setSystemEntry(@Nonnull SystemEntry uswSystem) {
        contentPanel.setSystemInfo(infoService);
        contentPanel.updateButtonStates(uswSystem);
    }

    /**
     * Sets both bars to the same value; against the 0..100 range from setupProgressBars, the bar's
     * model clamps values outside that range.
     */
    public void setProgress(int percent) {
        getContentPanel().getDiscoveredProgressBar().setValue(percent);
        getContentPanel().getOrphanedProgressBar().setValue(percent);
    }

    public void waitUntilHidden() {
        synchronized (visible) {
            // Loops on the flag, so a wakeup returns only once the frame is hidden; an interrupt
            // is ignored and the wait resumes. The method returns at once if the frame is already
            // hidden. The thread that will hide the frame must not be the one waiting here.
            while (visible.get()) {
                try {
                    visible.wait();
                } catch (InterruptedException ignore) {

                }
            }
        }
    }
}
