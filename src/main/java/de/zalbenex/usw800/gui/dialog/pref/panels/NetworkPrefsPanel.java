/*
 * Edits three network settings held in EthernetPrefs: the service scan value, automatic time
 * synchronisation with its local or UTC reference, and the TCP/IP socket timeout. EthernetPrefs
 * keeps the two durations in milliseconds while the sliders work in whole seconds. Values are
 * divided by 1000 when read and multiplied by 1000 in the getters that save uses. buildUi creates
 * the controls and fills them from the stored values; only then does the constructor attach
 * listeners, so only later edits reach the dirty flag. load and save both end by clearing that
 * flag.
 */
package de.zalbenex.usw800.gui.dialog.pref.panels;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.EthernetPrefs;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.comm.time.TimeSynchronizer;
import de.zalbenex.usw800.comm.time.TimeSynchronizer.TimeMode;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

public class NetworkPrefsPanel extends JPanel
        implements
            PrefPanel,
            ActionListener
{
    private static final Logger LOG = Logger.getLogger(NetworkPrefsPanel.class);
    private static final LocalizedResources messages = LocalizedResources
            .getInstance("resource.i18n.prefs"
                    + LanguagePrefs.getInstance().getLanguage());
    private JCheckBox timeSyncCheckBox;
    /**
     * The listeners only ever set this to true, so it stays set even after a control is moved back
     * to its stored value, until load or save resets it.
     */
    private boolean changed = false;
    private JSlider scanSlider;
    private JSlider timeoutSlider;
    private JRadioButton localRadio;
    private JRadioButton utcRadio;

    public NetworkPrefsPanel()
    {
        super(new GridBagLayout());
        buildUi();
        ChangeListener leftListener = new ChangeListener()
        {
            @Override
            public void stateChanged(ChangeEvent arg0)
            {
                Object source = arg0.getSource();
                // A slider counts as changed only when its seconds differ from the stored
                // milliseconds divided by 1000. Example: a stored 15500 ms gives 15, so a slider
                // at 15 is no change and a slider at 16 is one.
                if ((source.equals(scanSlider) && scanSlider.getValue() != EthernetPrefs
                        .getInstance().getServiceScanDuration() / 1000)
                        || (source.equals(timeoutSlider) && timeoutSlider
                                .getValue() != EthernetPrefs.getInstance()
                                .getTcpIpSocketTimeout() / 1000))
                {
                    setDirty(true);
                }

            }
        };
        // Item events fire only when the checkbox's selection really flips, and each one marks
        // dirty without checking the stored value.
        ItemListener rightListener = new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent arg0)
            {
                if (arg0.getSource().equals(timeSyncCheckBox))
                {
                    setDirty(true);
                }
            }
        };
        // Listeners are attached only after buildUi has set the initial values, so constructing
        // the panel fires none of them.
        scanSlider.addChangeListener(leftListener);
        timeSyncCheckBox.addItemListener(rightListener);
        localRadio.addActionListener(this);
        utcRadio.addActionListener(this);
        timeoutSlider.addChangeListener(leftListener);
        // The panel starts clean whatever happened during construction.
        changed = false;
    }

    /**
     * Any action from either radio counts as a change, with no comparison to the stored mode, so
     * clicking the radio already selected also marks dirty. setSelected calls in load do not fire
     * action events, so they do not reach this method.
     */
    @Override
    public void actionPerformed(ActionEvent arg0)
    {
        Object source = arg0.getSource();
        if (source.equals(localRadio))
        {
            setDirty(true);
        }
        if (source.equals(utcRadio))
        {
            setDirty(true);
        }
    }

    public boolean isTimeSyncEnabled()
    {
        return timeSyncCheckBox.isSelected();
    }

    public long getScanInterval()
    {
        // The int product is widened to long; it is at most 120 * 1000 = 120000, so it cannot
        // overflow. A slider at 30 yields 30000 ms.
        return scanSlider.getValue() * 1000;
    }

    public long getTimeout()
    {
        // Uses the same conversion over the 5 to 30 second range, giving 5000 to 30000 ms.
        return timeoutSlider.getValue() * 1000;
    }

    public String getTimeReference()
    {
        // buildUi selects one of the two radios, and the ButtonGroup keeps the choice exclusive.
        // Whenever the local radio is not selected, the UTC code is returned.
        return localRadio.isSelected() ? TimeMode.LOCAL.getCode() : TimeMode.UTC
                .getCode();
    }

    private void buildUi()
    {
        long scanInterval = EthernetPrefs.getInstance()
                .getServiceScanDuration();
        // A horizontal slider from 10 to 120 s that starts at the stored milliseconds divided by
        // 1000. The slider's model throws IllegalArgumentException for an initial value outside
        // that range, so the stored duration must convert into 10..120.
        scanSlider = new JSlider(0, 10, 120, (int) (scanInterval / 1000));
        scanSlider.setMinorTickSpacing(2);
        scanSlider.setMajorTickSpacing(10);
        scanSlider.setPaintTicks(true);
        scanSlider.setPaintLabels(true);
        JLabel label = new JLabel(messages
                .getString("prefs.network.scan.message"));
        label.setDisplayedMnemonic(messages
                .getMnemonic("prefs.network.scan.message"));
        label.setLabelFor(scanSlider);
        JPanel scanPanel = new JPanel(new GridBagLayout());
        scanPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
                .createEmptyBorder(5, 5, 5, 5), BorderFactory
                .createTitledBorder(" "
                        + messages.getString("prefs.network.scan.name") + " ")));
        scanPanel.add(label, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
                        8, 10, 10, 10), 0, 0));
        scanPanel.add(scanSlider, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(8, 0, 10, 10), 0, 0));
        boolean timeSyncEnabled = EthernetPrefs.getInstance()
                .isAutomaticTimeSync();
        // A stored code that does not resolve to LOCAL selects UTC below, so UTC is the fallback
        // for any other code.
        TimeMode tm = TimeSynchronizer.fromCode(EthernetPrefs.getInstance()
                .getTimeZoneSync());
        timeSyncCheckBox = new JCheckBox(messages
                .getString("prefs.network.timesync.auto"));
        timeSyncCheckBox.setMnemonic(messages
                .getMnemonic("prefs.network.timesync.auto"));
        timeSyncCheckBox.setSelected(timeSyncEnabled);
        localRadio = new JRadioButton(messages
                .getString("prefs.network.timesync.loc"));
        localRadio.setMnemonic(messages
                .getMnemonic("prefs.network.timesync.loc"));
        utcRadio = new JRadioButton(messages
                .getString("prefs.network.timesync.utc"));
        utcRadio
                .setMnemonic(messages.getMnemonic("prefs.network.timesync.utc"));
        // Grouping makes the two radios mutually exclusive: selecting one deselects the other.
        ButtonGroup group = new ButtonGroup();
        group.add(localRadio);
        group.add(utcRadio);
        if (TimeMode.LOCAL.equals(tm))
        {
            localRadio.setSelected(true);
        }
        else
        {
            utcRadio.setSelected(true);
        }
        JLabel timeSyncMessage = new JLabel(messages
                .getString("prefs.network.timesync.zone"));

        JPanel timePanel = new JPanel(new GridBagLayout());
        timePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
                .createEmptyBorder(5, 5, 5, 5), BorderFactory
                .createTitledBorder(" "
                        + messages.getString("prefs.network.timesync.name")
                        + " ")));
        timePanel.add(timeSyncCheckBox, new GridBagConstraints(0, 0, 1, 1,
                0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(6, 6, 7, 10), 0, 0));
        timePanel.add(timeSyncMessage, new GridBagConstraints(0, 1, 1, 1, 1.0,
                0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 11, 2, 10), 0, 0));
        timePanel.add(localRadio, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
                        7, 0, 10), 0, 0));
        timePanel.add(utcRadio, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
                        7, 10, 10), 0, 0));

        long to = EthernetPrefs.getInstance().getTcpIpSocketTimeout();
        // Follows the same pattern as the scan slider, limited to 5..30 s, with one-second minor
        // ticks and five-second major ticks.
        timeoutSlider = new JSlider(0, 5, 30, (int) (to / 1000));
        timeoutSlider.setMinorTickSpacing(1);
        timeoutSlider.setMajorTickSpacing(5);
        timeoutSlider.setPaintTicks(true);
        timeoutSlider.setPaintLabels(true);
        // Here the cast applies to the millisecond value before the division. For values that fit
        // in an int, the result equals (int) (to / 1000).
        timeoutSlider.setValue((int) to / 1000);
        JLabel timeoutLabel = new JLabel(messages
                .getString("prefs.network.tcpipconnection.message"));
        timeoutLabel.setDisplayedMnemonic(messages
                .getMnemonic("prefs.network.tcpipconnection.message"));
        timeoutLabel.setLabelFor(timeoutSlider);
        JLabel info1 = new JLabel(messages.getString("prefs.network.tcpipconnection.text1"));
        JLabel info2 = new JLabel(messages.getString("prefs.network.tcpipconnection.text2"));
        Font f = info1.getFont();
        info1.setFont(f);
        info2.setFont(f);
        JPanel tcpipPanel = new JPanel(new GridBagLayout());
        tcpipPanel
                .setBorder(BorderFactory.createCompoundBorder(BorderFactory
                        .createEmptyBorder(5, 5, 5, 5), BorderFactory
                        .createTitledBorder(" "
                                + messages
                                        .getString("prefs.network.tcpipconnection.name")
                                + " ")));
        // The label and slider sit in their own nested grid with zero weight, so that row keeps
        // its preferred width while the two info lines below stretch across the box.
        JPanel panel2 = new JPanel(new GridBagLayout());
        panel2.add(timeoutLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(8,
                        10, 10, 10), 0, 0));
        panel2.add(timeoutSlider, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(8, 10, 10, 10), 0, 0));
        tcpipPanel.add(panel2, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,
                        0, 0, 0), 0, 0));
        tcpipPanel.add(info1, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 10, 2, 10), 0, 0));
        tcpipPanel.add(info2, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 10, 10, 10), 0, 0));
        add(scanPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
        add(timePanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
        add(tcpipPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
        // This filler at row 4 has weighty 1.0 and takes all spare height, which keeps the three
        // boxes at the top; row 3 stays empty.
        add(new JPanel(), new GridBagConstraints(0, 4, 1, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(
                        0, 0, 0, 0), 0, 0));
    }

    @Override
    public boolean isDirty()
    {
        return changed;
    }

    @Override
    public void load()
    {
        // setSelected fires the checkbox's item listener when the state flips, which marks dirty;
        // the reset at the end of load undoes that.
        timeSyncCheckBox.setSelected(EthernetPrefs.getInstance()
                .isAutomaticTimeSync());
        String code = EthernetPrefs.getInstance().getTimeZoneSync();
        // Compares against the LOCAL code as a string; as in buildUi, every other value selects
        // UTC.
        if (TimeMode.LOCAL.getCode().equals(code))
        {
            localRadio.setSelected(true);
        }
        else
        {
            utcRadio.setSelected(true);
        }
        long to = EthernetPrefs.getInstance().getTcpIpSocketTimeout();
        // These updates fire the slider listener, but the new values equal the stored ones divided
        // by 1000, so they do not mark dirty.
        timeoutSlider.setValue((int) to / 1000);
        long si = EthernetPrefs.getInstance().getServiceScanDuration();
        scanSlider.setValue((int) (si / 1000));
        changed = false;
    }

    @Override
    public void setDirty(boolean dirty)
    {
        changed = dirty;
    }

    @Override
    public void save()
    {
        // The getters convert back from whole seconds, so save drops any sub-second part of a
        // stored value; for example, 15500 ms is written back as 15000.
        EthernetPrefs.getInstance().setServiceScanDuration(getScanInterval());
        EthernetPrefs.getInstance().setAutomaticTimeSync(isTimeSyncEnabled());
        EthernetPrefs.getInstance().setTimeZoneSync(getTimeReference());
        EthernetPrefs.getInstance().setTcpIpSocketTimeout(getTimeout());
        changed = false;
    }
}
