package standin.device;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static standin.device.ReadWriteSystemTest.Session.*;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;

import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.EthernetPrefs;
import de.zalbenex.usw800.common.types.GroupId;
import de.zalbenex.usw800.common.types.HostName;
import de.zalbenex.usw800.common.types.NetMask;
import de.zalbenex.usw800.common.types.SerialNumber;
import de.zalbenex.usw800.common.types.UswPort;
import de.zalbenex.usw800.util.DemultiplexerSettings;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Reads the compact-plus system from the stand-in through a favourite, as a user does it: System,
 * Read, the Favorites choice, the stand-in's address added in the favourites dialog, chosen and
 * OK; then System, Read again with the device list, whose Expert toggle is switched with a sorted
 * table. The program runs in its own JVM with its own home.
 */
public class FavouriteReadSystemTest {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void systemIsReadThroughAFavourite() throws Exception {
        DeviceStandIn device = new DeviceStandIn("compactplus", "SI4711", "", 2);
        int port = device.startTcp(0);
        File home = home(folder.newFolder("UFOCOMPACTPLUS"), "UFOCOMPACTPLUS", "compactplus", "");
        try {
            String out = runDriver(home, "out", 100, Session.class, "127.0.0.1:" + port);
            assertTrue(out, out.contains("system read"));
            String requests;
            synchronized (device.state) {
                requests = device.state.log.toString("UTF-8");
            }
            assertTrue(requests, requests.contains("getCascadeReq") && requests.contains("getSlotInfoReq"));
            // the device list's expert columns back after switching with a sorted table; the
            // disconnects (the favourite identified, the system closed for the next read) logged
            // without error
            assertTrue(out, out.contains("expert toggled: 7 columns, 1 rows"));
            assertFalse(out, out.contains("Unable to release lock"));
        } finally {
            device.stop();
        }
    }

    @Test
    public void removeTakesTheSelectedRecentDevice() throws Exception {
        File home = home(folder.newFolder("UFOCOMPACTPLUS"), "UFOCOMPACTPLUS", "compactplus", "");
        String out = runDriver(home, "out", 100, RemoveSession.class);
        // the device list's history sorted by serial, highest first: its top row is removed
        assertTrue(out, out.contains("recent left: [AA0001]"));
    }

    @Test
    public void deviceAddedPastTheFilterIsKept() throws Exception {
        DeviceStandIn device = new DeviceStandIn("compactplus", "SI4711", "", 2);
        int port = device.startTcp(0);
        File home = home(folder.newFolder("UFOCOMPACTPLUS"), "UFOCOMPACTPLUS", "compactplus", "");
        try {
            String out = runDriver(home, "out", 100, FilterSession.class, "127.0.0.1:" + port);
            // the filter hides the new favourite, which is kept all the same
            assertTrue(out, out.contains("favourites: [127.0.0.1]"));
        } finally {
            device.stop();
        }
    }

    /** The favourites dialog filtered by a serial no device has, then the stand-in's address added. */
    public static final class FilterSession {
        public static void main(String[] args) throws Exception {
            startProgram();
            EventQueue.invokeLater(() -> menuItem("menuitem.system.read.name").doClick());
            for (int i = 0; i < 100 && window("FavoriteDialog") == null; i++) {
                Thread.sleep(200);
                EventQueue.invokeAndWait(() -> {
                    if (window("FavoriteDialog") == null) {
                        Session.answer();
                    }
                });
            }
            Window dialog = window("FavoriteDialog");
            EventQueue.invokeAndWait(() -> {
                ((JTextField) call(dialog, "getFilterField")).setText("none");
                ((JComboBox<?>) call(dialog, "getColumnCombo")).setSelectedIndex(1);
                ((JTextField) call(dialog, "getIpField")).setText(args[0]);
                ((JButton) call(dialog, "getAddButton")).doClick();
            });
            for (int i = 0; i < 50 && ((JTextField) call(dialog, "getIpField")).getText().length() > 0; i++) {
                Thread.sleep(200);
            }
            Thread.sleep(500);
            List<String> hosts = new ArrayList<>();
            for (DemultiplexerSettings settings : USW800Frame.getInstance().getFavorites()) {
                hosts.add(settings.getHostOrIp().getHostName());
            }
            System.out.println("favourites: " + hosts);
            System.exit(0);
        }
    }

    /** Two recent devices in the device list's history, the history sorted, its top row removed. */
    public static final class RemoveSession {
        public static void main(String[] args) throws Exception {
            startProgram();
            EthernetPrefs.getInstance().setLastDevices(List.of(recent("AA0001", "127.0.0.1"), recent("ZZ0002", "127.0.0.2")));
            Session.chooseFavourite = false;
            EventQueue.invokeLater(() -> menuItem("menuitem.system.read.name").doClick());
            for (int i = 0; i < 100 && window("DemuxDiscoveryDialog") == null; i++) {
                Thread.sleep(200);
                EventQueue.invokeAndWait(Session::answer);
            }
            Window dialog = window("DemuxDiscoveryDialog");
            JTable history = (JTable) call(dialog, "getHistoryTable");
            for (int i = 0; i < 50 && history.getRowCount() < 2; i++) {
                Thread.sleep(200);
            }
            EventQueue.invokeAndWait(() -> {
                history.getRowSorter().toggleSortOrder(1);
                history.getRowSorter().toggleSortOrder(1);
                history.setRowSelectionInterval(0, 0);
            });
            EventQueue.invokeAndWait(() -> ((JButton) call(dialog, "getRemoveButton")).doClick());
            List<String> left = new ArrayList<>();
            for (DemultiplexerSettings settings : EthernetPrefs.getInstance().getLastDevices()) {
                left.add(settings.getSerial().getText());
            }
            System.out.println("recent left: " + left);
            EventQueue.invokeAndWait(() -> ((JButton) call(dialog, "getCancelButton")).doClick());
            System.exit(0);
        }

        private static DemultiplexerSettings recent(String serial, String host) {
            DemultiplexerSettings settings = new DemultiplexerSettings();
            settings.setSerial(new SerialNumber(serial));
            settings.setHostOrIp(new HostName(host));
            settings.setPort(new UswPort(9320));
            settings.setNetmask(NetMask.EMPTY);
            settings.setGroupId(new GroupId());
            settings.setComment("");
            return settings;
        }
    }

    /** Runs the program and reads through the favourite whose address is the first argument. */
    public static final class Session {

        private static String address;

        /** whether the read dialog is answered with the Favorites choice */
        private static boolean chooseFavourite = true;

        private static final String FAVORITES = ResourceBundle.getBundle("resource.i18n.usw800_en").getString("devicereaddialog.source.favorites");
        private static final String DEVICES = ResourceBundle.getBundle("resource.i18n.usw800_en").getString("devicereaddialog.source.ufx800");

        public static void main(String[] args) throws Exception {
            read(args[0]);
            expertToggles();
            System.exit(0);
        }

        /**
         * System, Read again, the device list: the stand-in's address added, the table sorted by
         * an expert column, Expert switched off and on again, then Cancel.
         */
        static void expertToggles() throws Exception {
            chooseFavourite = false;
            EventQueue.invokeLater(() -> menuItem("menuitem.system.read.name").doClick());
            for (int i = 0; i < 100 && window("DemuxDiscoveryDialog") == null; i++) {
                Thread.sleep(200);
                EventQueue.invokeAndWait(Session::answer);
            }
            Window dialog = window("DemuxDiscoveryDialog");
            JTable table = (JTable) call(dialog, "getDiscoveredTable");
            AbstractButton expert = (AbstractButton) call(dialog, "getExpertToggle");
            EventQueue.invokeAndWait(() -> {
                expert.doClick();
                ((JTextField) call(dialog, "getIpField")).setText(address);
                ((JButton) call(dialog, "getAddButton")).doClick();
            });
            for (int i = 0; i < 50 && table.getRowCount() == 0; i++) {
                Thread.sleep(200);
            }
            EventQueue.invokeAndWait(() -> {
                System.out.println("expert " + expert.isSelected() + ": " + table.getColumnCount() + " columns");
                table.getRowSorter().toggleSortOrder(table.convertColumnIndexToModel(table.getColumnCount() - 1));
                expert.doClick();
            });
            EventQueue.invokeAndWait(expert::doClick);
            System.out.println("expert toggled: " + table.getColumnCount() + " columns, " + table.getRowCount() + " rows");
            EventQueue.invokeAndWait(() -> ((JButton) call(dialog, "getCancelButton")).doClick());
        }

        /** Starts the program and reads the system through the favourite of that address. */
        static void read(String favourite) throws Exception {
            address = favourite;
            startProgram();
            readSystem(Session::answer, 300);
        }

        /** The read dialog answered with the Favorites choice, the favourite added and chosen. */
        private static void answer() {
            Window window = window("FavoriteDialog");
            if (window != null) {
                JTable table = (JTable) call(window, "getTable");
                JTextField field = (JTextField) call(window, "getIpField");
                JButton ok = (JButton) call(window, "getOkButton");
                if (ok.isEnabled()) {
                    System.out.println("favourite chosen");
                    ok.doClick();
                } else if (table.getRowCount() > 0) {
                    table.setRowSelectionInterval(0, 0);
                } else if (field.getText().isEmpty()) {
                    field.setText(address);
                    ((JButton) call(window, "getAddButton")).doClick();
                }
                return;
            }
            for (Component c : showing(null, JRadioButton.class)) {
                if ((chooseFavourite ? FAVORITES : DEVICES).equals(((JRadioButton) c).getText())) {
                    ((JRadioButton) c).setSelected(true);
                }
            }
            answerDialogs();
        }

    }
}
