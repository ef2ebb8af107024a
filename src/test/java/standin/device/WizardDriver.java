/*
 * Runs the application in this JVM and drives its Swing windows from a line-based command language
 * read on standard input. Each line is split into a command word and its argument, then dispatched
 * in a switch. Most commands find a component through top(), first() or item() and act on it on
 * the event dispatch thread, using onEdt when a value must come back. Commands that can open a
 * modal dialog click through invokeLater and then sleep, so the reader is not blocked. The
 * statically imported address and chosen fields are shared with ReadWriteSystemTest.Session.
 */
package standin.device;

import static standin.device.ReadWriteSystemTest.Session.*;

import de.zalbenex.usw800.application.USW800Frame;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.MenuElement;
import javax.swing.text.JTextComponent;

/**
 * Runs the program in this JVM and drives it as a user does, one command a line from standard
 * input: {@code read} (System, Read of the device named by the first argument), {@code menu KEY}
 * (the menu item with that menu bundle key), {@code click TEXT} (the showing button with that text,
 * in the window opened last), {@code answer} (the option panes showing: their first option),
 * {@code tick ROW} (the check box column of the window's first table), {@code cell ROW COLUMN TEXT}
 * (a table cell's value), {@code type TEXT} (the window's first empty text field), {@code typein N
 * TEXT} (its text field N), {@code row T R C} (table T's row R clicked C times), {@code tab TITLE},
 * {@code item MENU TEXT} (that menu's item whose text holds TEXT), {@code file PATH} (what the file chooser
 * is answered with), {@code wait MS}
 * and {@code await TEXT} (until a showing label or button reads TEXT). Each command's outcome and
 * {@code dump} (what the windows show) are printed.
 */
public final class WizardDriver {

    /**
     * Commands run strictly one after another, and each prints its own outcome line followed by
     * "done <line>", even when it fails or is unknown, so output can be matched to input.
     */
    public static void main(String[] args) throws Exception {
        // With no argument the address field is set to an empty string rather than left as it was.
        address = args.length > 0 ? args[0] : "";
        startProgram();
        System.out.println("started");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // At end of input the loop ends and System.exit is called, because the event dispatch
        // thread keeps the JVM alive once Swing has started.
        for (String line; (line = in.readLine()) != null;) {
            String[] w = line.trim().split(" ", 2);
            String arg = w.length > 1 ? w[1] : "";
            try {
                switch (w[0]) {
                case "read":
                    readSystem(ReadWriteSystemTest.Session::answerDialogs, 150);
                    break;
                case "menu":
                    // invokeLater rather than invokeAndWait: a click that shows a modal dialog
                    // does not return until the dialog closes, which would stall the driver; the
                    // sleep gives the click time to run.
                    EventQueue.invokeLater(() -> menuItem(arg).doClick());
                    Thread.sleep(1000);
                    break;
                case "item":
                    // the menu opened, then its item whose text holds TEXT (recent files and devices)
                    String[] mt = arg.split(" ", 2);
                    // The menu is matched on its exact text, and clicking it opens its popup, so
                    // that the items below it become showing.
                    javax.swing.JMenuBar bar = USW800Frame.getInstance().getJMenuBar();
                    for (int i = 0; i < bar.getMenuCount(); i++) {
                        if (bar.getMenu(i).getText().equals(mt[0])) {
                            EventQueue.invokeAndWait(bar.getMenu(i)::doClick);
                        }
                    }
                    Thread.sleep(500);
                    // The item is searched in the whole menu bar, not only in the menu just
                    // opened, so the first match in bar order wins. It is clicked later for the
                    // same modal-dialog reason as "menu".
                    EventQueue.invokeLater(() -> item(bar, mt[1]).doClick());
                    Thread.sleep(1000);
                    break;
                case "file":
                    // Only the path is stored; no window is touched by this command.
                    chosen = new java.io.File(arg);
                    break;
                case "tab":
                    EventQueue.invokeAndWait(() -> {
                        javax.swing.JTabbedPane tabs = first(javax.swing.JTabbedPane.class);
                        tabs.setSelectedIndex(tabs.indexOfTab(arg));
                    });
                    break;
                case "row":
                    // table T's row R selected and clicked C times
                    int[] trc = java.util.Arrays.stream(arg.split(" ")).mapToInt(Integer::parseInt).toArray();
                    EventQueue.invokeAndWait(() -> {
                        // Tables are counted from 0 among the showing tables of top(), in the
                        // order showing() returns them; the click point is 5 pixels into the cell
                        // at row R, column 1.
                        JTable table = (JTable) showing(top(), JTable.class).get(trc[0]);
                        java.awt.Rectangle r = table.getCellRect(trc[1], 1, true);
                        // A lone clicked event does not pass through the press handling that
                        // normally selects a row, so the row is selected explicitly first.
                        table.setRowSelectionInterval(trc[1], trc[1]);
                        // The click count C is carried by the event itself, so "row 0 0 2" acts as
                        // a double click on the first row of the first table, without any press or
                        // release being sent.
                        table.dispatchEvent(new java.awt.event.MouseEvent(table, java.awt.event.MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                                r.x + 5, r.y + 5, trc[2], false, java.awt.event.MouseEvent.BUTTON1));
                    });
                    Thread.sleep(500);
                    break;
                case "typein":
                    // the window's text field N (from 0)
                    String[] n = arg.split(" ", 2);
                    // Index N counts every showing text component of top(), labels and areas
                    // included, from 0; the rest of the argument, spaces and all, becomes the
                    // text.
                    EventQueue.invokeAndWait(() -> ((JTextComponent) showing(top(), JTextComponent.class).get(Integer.parseInt(n[0]))).setText(n[1]));
                    break;
                case "enabled":
                    AtomicReference<Boolean> on = new AtomicReference<>();
                    // The enabled state is read on the event dispatch thread and passed back
                    // through an AtomicReference, because a lambda cannot assign a local variable.
                    EventQueue.invokeAndWait(() -> on.set(menuItem(arg).isEnabled()));
                    System.out.println("enabled " + arg + ": " + on.get());
                    break;
                case "click":
                    AbstractButton button = onEdt(() -> {
                        for (Component c : showing(top(), Component.class)) {
                            // Since && binds tighter than ||, a button matches either by its text
                            // or, when it has no text, by its tooltip; the first match in showing
                            // order is taken.
                            if (c instanceof AbstractButton && (arg.equals(((AbstractButton) c).getText())
                                    || (((AbstractButton) c).getText() == null || ((AbstractButton) c).getText().isEmpty())
                                            && arg.equals(((AbstractButton) c).getToolTipText()))) {
                                return (AbstractButton) c;
                            }
                        }
                        return null;
                    });
                    // The enabled state is printed but not checked, so a click on a disabled
                    // button is still attempted.
                    System.out.println(button == null ? "no button " + arg : "clicked " + arg + " (enabled " + button.isEnabled() + ")");
                    if (button != null) {
                        EventQueue.invokeLater(button::doClick);
                    }
                    Thread.sleep(500);
                    break;
                case "answer":
                    EventQueue.invokeAndWait(ReadWriteSystemTest.Session::answerDialogs);
                    break;
                case "tick":
                    EventQueue.invokeAndWait(() -> {
                        // Only the first table in top() is used, and only the first Boolean column
                        // that is editable in that row is set, directly through setValueAt without
                        // going through an editor.
                        JTable table = first(JTable.class);
                        int row = Integer.parseInt(arg);
                        for (int col = 0; col < table.getColumnCount(); col++) {
                            if (table.getColumnClass(col) == Boolean.class && table.isCellEditable(row, col)) {
                                table.setValueAt(Boolean.TRUE, row, col);
                                System.out.println("ticked " + row + "/" + col);
                                return;
                            }
                        }
                        System.out.println("nothing to tick in row " + row);
                    });
                    break;
                case "cell":
                    // The limit of 3 leaves spaces inside the value, so "cell 0 2 a b" writes "a
                    // b" into row 0, column 2.
                    String[] a = arg.split(" ", 3);
                    EventQueue.invokeAndWait(() -> {
                        JTable table = first(JTable.class);
                        int col = Integer.parseInt(a[1]);
                        // a password column takes its text as characters
                        table.setValueAt(table.getColumnClass(col) == char[].class ? a[2].toCharArray() : a[2], Integer.parseInt(a[0]), col);
                    });
                    break;
                case "type":
                    EventQueue.invokeAndWait(() -> {
                        for (Component c : showing(top(), Component.class)) {
                            // Only the first editable text component whose text is empty is
                            // filled; if none is found, nothing is printed.
                            if (c instanceof JTextComponent && ((JTextComponent) c).isEditable() && ((JTextComponent) c).getText().isEmpty()) {
                                ((JTextComponent) c).setText(arg);
                                return;
                            }
                        }
                    });
                    break;
                case "typeat":
                case "clickat":
                    // the component a label ending in a colon is for: its text typed (and Enter), or the button beside it clicked
                    String[] lt = arg.split("(?<=:) ", 2);
                    EventQueue.invokeAndWait(() -> {
                        for (Component c : showing(top(), Component.class)) {
                            // Only a label whose text equals the whole first part exactly and
                            // whose labelFor is set counts; the first one found ends the search.
                            if (c instanceof JLabel && lt[0].equals(((JLabel) c).getText()) && ((JLabel) c).getLabelFor() != null) {
                                Component field = ((JLabel) c).getLabelFor();
                                if (w[0].equals("typeat")) {
                                    ((JTextComponent) field).setText(lt[1]);
                                    // postActionEvent fires the field's action listeners the way
                                    // Enter does.
                                    if (field instanceof javax.swing.JTextField) {
                                        // ... and Enter pressed
                                        ((javax.swing.JTextField) field).postActionEvent();
                                    }
                                    System.out.println("typed " + lt[1]);
                                } else {
                                    // Every button with that text in the field's parent is
                                    // clicked, not only the first one.
                                    for (Component b : showing(field.getParent(), Component.class)) {
                                        if (b instanceof AbstractButton && lt[1].equals(((AbstractButton) b).getText())) {
                                            System.out.println("clicked " + lt[1] + " (enabled " + b.isEnabled() + ")");
                                            EventQueue.invokeLater(((AbstractButton) b)::doClick);
                                        }
                                    }
                                }
                                return;
                            }
                        }
                        System.out.println("no label " + lt[0]);
                    });
                    Thread.sleep(500);
                    break;
                case "select":
                    EventQueue.invokeAndWait(() -> {
                        javax.swing.JComboBox<?> box = first(javax.swing.JComboBox.class);
                        StringBuilder items = new StringBuilder();
                        for (int i = 0; i < box.getItemCount(); i++) {
                            items.append(" [").append(box.getItemAt(i)).append(']');
                            // Items are compared through String.valueOf, so any item whose
                            // toString equals the argument is chosen; only the first match is
                            // selected.
                            if (arg.equals(String.valueOf(box.getItemAt(i)))) {
                                box.setSelectedIndex(i);
                                System.out.println("selected " + arg);
                                return;
                            }
                        }
                        // When nothing matches, the item list is printed, for example " [Manual
                        // (IPv4)] [DHCP]", so the output shows what could have been chosen.
                        System.out.println("items" + items);
                    });
                    break;
                case "drag":
                    // a row of one showing table dragged with the mouse onto a row of another
                    String[] d = arg.split(" ");
                    // The argument is "T1 R1 T2 R2", for the source and target tables and rows;
                    // each end point is the centre, in screen coordinates, of that row's cell in
                    // column 1.
                    java.awt.Point[] ends = onEdt(() -> {
                        List<JTable> tables = new ArrayList<>();
                        for (Component c : showing(top(), Component.class)) {
                            if (c instanceof JTable) {
                                tables.add((JTable) c);
                            }
                        }
                        java.awt.Point[] p = new java.awt.Point[2];
                        for (int i = 0; i < 2; i++) {
                            JTable t = tables.get(Integer.parseInt(d[2 * i]));
                            java.awt.Rectangle r = t.getCellRect(Integer.parseInt(d[2 * i + 1]), 1, true);
                            java.awt.Point o = t.getLocationOnScreen();
                            p[i] = new java.awt.Point(o.x + r.x + r.width / 2, o.y + r.y + r.height / 2);
                        }
                        return p;
                    });
                    java.awt.Robot robot = new java.awt.Robot();
                    robot.setAutoDelay(30);
                    robot.mouseMove(ends[0].x, ends[0].y);
                    // One click first selects the source row, then a second press starts the drag
                    // gesture.
                    robot.mousePress(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
                    robot.mouseRelease(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
                    robot.mousePress(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
                    // Twenty steps give the drag recognizer intermediate motion events.
                    // Multiplying before dividing keeps each step exact: from x 100 to 300, step 1
                    // lands on 100 + 200 * 1 / 20 = 110.
                    for (int i = 1; i <= 20; i++) {
                        robot.mouseMove(ends[0].x + (ends[1].x - ends[0].x) * i / 20, ends[0].y + (ends[1].y - ends[0].y) * i / 20);
                    }
                    // The pause over the target lets the drop site register before the button is
                    // released.
                    robot.delay(300);
                    robot.mouseRelease(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
                    Thread.sleep(500);
                    System.out.println("dragged " + arg);
                    break;
                case "maximize":
                    EventQueue.invokeAndWait(() -> {
                        for (Window window : Window.getWindows()) {
                            if (window instanceof Frame && window.isShowing()) {
                                ((Frame) window).setExtendedState(Frame.MAXIMIZED_BOTH);
                                // Fixed bounds are set as well as the maximized state, so the size
                                // is the same wherever the window manager ignores maximizing.
                                window.setBounds(0, 0, 1600, 1000);
                            }
                        }
                    });
                    break;
                case "wait":
                    Thread.sleep(Long.parseLong(arg));
                    break;
                case "await":
                    boolean seen = false;
                    // The check runs at most 300 times with 200 ms between tries, about a minute.
                    // A miss is only printed as "not seen" and never fails the command.
                    for (int i = 0; i < 300 && !seen; i++) {
                        seen = onEdt(() -> {
                            for (Component c : showing(null, Component.class)) {
                                // Labels match when their text contains the argument, while
                                // buttons need an exact match. Unlike "click", this looks in every
                                // showing window, not just top().
                                if ((c instanceof JLabel && String.valueOf(((JLabel) c).getText()).contains(arg))
                                        || (c instanceof AbstractButton && arg.equals(((AbstractButton) c).getText()))) {
                                    return true;
                                }
                            }
                            return false;
                        });
                        Thread.sleep(200);
                    }
                    System.out.println((seen ? "seen " : "not seen ") + arg);
                    break;
                case "dump":
                    EventQueue.invokeAndWait(WizardDriver::dump);
                    break;
                case "exit":
                    System.exit(0);
                    break;
                default:
                    System.out.println("unknown " + line);
                }
            } catch (RuntimeException e) {
                // Only RuntimeExceptions are reported here, such as a number that does not parse
                // in "wait"; the loop then goes on with the next line.
                System.out.println("failed " + line + ": " + e);
            }
            // This line is printed after every command, whatever happened, and marks the end of
            // that command's output.
            System.out.println("done " + line);
        }
        System.exit(0);
    }

    /**
     * A Callable-like type whose call may throw checked exceptions, for use by onEdt.
     */
    interface Call<T> {
        T call() throws Exception;
    }

    /**
     * Runs the call on the event dispatch thread and waits for it. A checked exception is wrapped
     * in IllegalStateException, and a null result comes back as null.
     */
    private static <T> T onEdt(Call<T> call) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        EventQueue.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        return result.get();
    }

    /** the showing window opened last: a dialog if one shows, else the main frame */
    static Window top() {
        Window found = null;
        for (Window window : Window.getWindows()) {
            // The first showing window is taken, and each later showing Dialog replaces it, so the
            // result is the last showing dialog in Window.getWindows order, otherwise the first
            // showing window, or null when nothing shows.
            if (window.isShowing() && (found == null || window instanceof Dialog)) {
                found = window;
            }
        }
        return found;
    }

    static JMenuItem item(MenuElement menu, String text) {
        for (MenuElement e : menu.getSubElements()) {
            // The search is depth first and a JMenu is itself a JMenuItem, so a menu whose own
            // text contains the text is returned before its items are looked at; null means no
            // match anywhere.
            JMenuItem found = e instanceof JMenuItem && ((JMenuItem) e).getText().contains(text) ? (JMenuItem) e : item(e, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Searches only top(), in showing order, and throws instead of returning null when no
     * component of the type shows.
     */
    static <T> T first(Class<T> type) {
        for (Component c : showing(top(), Component.class)) {
            if (type.isInstance(c)) {
                return type.cast(c);
            }
        }
        throw new IllegalStateException("no " + type.getSimpleName());
    }

    /** the showing windows: title, labels, buttons with their state, tables' rows */
    static void dump() {
        for (Window window : Window.getWindows()) {
            if (!window.isShowing()) {
                continue;
            }
            // Windows other than dialogs and frames are printed with an empty title.
            String title = window instanceof Dialog ? ((Dialog) window).getTitle() : window instanceof Frame ? ((Frame) window).getTitle() : "";
            System.out.println("window " + window.getClass().getSimpleName() + " \"" + title + "\"");
            // Each component is printed by the first branch that fits, so check boxes and radio
            // buttons show as "check" with their state rather than as buttons, and a button with
            // empty text falls through to its tooltip.
            for (Component c : showing(window, Component.class)) {
                if (c instanceof JLabel && ((JLabel) c).getText() != null && !((JLabel) c).getText().isEmpty()) {
                    System.out.println("  label " + ((JLabel) c).getText());
                } else if (c instanceof JCheckBox || c instanceof javax.swing.JRadioButton) {
                    System.out.println("  check " + ((AbstractButton) c).getText() + " " + ((AbstractButton) c).isSelected());
                } else if (c instanceof AbstractButton && c.getParent() != null && !(c.getParent() instanceof javax.swing.JComboBox)
                        && ((AbstractButton) c).getText() != null && !((AbstractButton) c).getText().isEmpty()) {
                    System.out.println("  button " + ((AbstractButton) c).getText() + (c.isEnabled() ? "" : " (disabled)"));
                } else if (c instanceof AbstractButton && ((AbstractButton) c).getToolTipText() != null) {
                    System.out.println("  button tooltip " + ((AbstractButton) c).getToolTipText() + (c.isEnabled() ? "" : " (disabled)"));
                } else if (c instanceof JTable) {
                    JTable t = (JTable) c;
                    System.out.println("  table " + t.getRowCount() + " rows");
                    // Only the first 8 rows are printed, while the row count line still gives the
                    // full number.
                    for (int r = 0; r < Math.min(t.getRowCount(), 8); r++) {
                        StringBuilder row = new StringBuilder("   ");
                        for (int col = 0; col < t.getColumnCount(); col++) {
                            // Model values from getValueAt are printed rather than rendered text,
                            // each one preceded by " | ".
                            row.append(" | ").append(t.getValueAt(r, col));
                        }
                        System.out.println(row);
                    }
                } else if (c instanceof JTextComponent && !(c instanceof JPasswordField) && c.getParent() != null
                        && !((JTextComponent) c).getText().isEmpty() && ((JTextComponent) c).getText().length() < 400) {
                    // Password fields and texts of 400 characters or more are left out, and
                    // newlines become spaces so each text stays on one output line.
                    System.out.println("  text " + ((JTextComponent) c).getText().replace('\n', ' '));
                } else if (c instanceof JOptionPane) {
                    // getMessage returns an Object, which is printed through its toString.
                    System.out.println("  option pane " + ((JOptionPane) c).getMessage());
                }
            }
        }
    }
}
