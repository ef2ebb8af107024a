package de.zalbenex.usw800.util.exception;

import de.zalbenex.usw800.util.exception.WizardPanel.WizardPanelIdentifier;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.annotation.CheckForNull;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;

/*****************************************************************************/
/** A dialog that leads through registered {@link WizardPanel}s with Back, Next (Finish) and Cancel.
 * <p>
 * A panel names the panel behind it, the one Next goes on to, with
 * {@link WizardPanel#getBackIdentifier()}, and the one Back returns to with
 * {@link WizardPanel#getNextIdentifier()}. As the panel behind, {@link WizardPanel#lastIdentifier}
 * ends the wizard (Next reads Finish); as the panel to return to it stands for the panel shown
 * before, and {@link WizardPanel#penultimateIdentifier} for the one before that. A panel that names
 * itself as the one behind it is entered again (a step that loads in its init).
 * <p>
 * Each panel shown gets init() and is then activated with onNext(). Next leaves it with onShow(),
 * which takes over what was entered, and then asks for the panel behind it. Back asks canGoBack(),
 * which may refuse while the panel is busy. Closing the dialog (Finish, Cancel) calls onBack() on the
 * panel shown. Back and Next are enabled where the panel names a panel to go to; a panel switches
 * them itself while it works.
 *
 * @param <T>
 *            The model that is shared between all panels in a dialog
 *****************************************************************************/
public class WizardDialog<T> {

    private static final Logger logger = Logger.getLogger(WizardDialog.class);

    private final JDialog dialog;
    private final WizardController<T> controller = new WizardController<T>();
    private final WizardButtons buttons = new WizardResources();
    private final Map<WizardPanelIdentifier, WizardPanel<T>> panels = new HashMap<WizardPanelIdentifier, WizardPanel<T>>();
    /** Identifiers of the panels shown before the current one, most recent first */
    private final Deque<WizardPanelIdentifier> history = new ArrayDeque<WizardPanelIdentifier>();
    private final JPanel content = new JPanel(new BorderLayout());
    private final Box westBox = Box.createHorizontalBox();
    private final JButton backButton;
    private final JButton nextButton;
    private final JButton cancelButton;

    private WizardPanel<T> current;
    private WizardPanelIdentifier startIdentifier;
    private boolean cancelable = true;
    /** Whether the current panel lets Cancel be used, apart from {@link #cancelable} */
    private boolean cancelEnabled = true;
    private String nextText;
    /** Whether the current panel ends the wizard, so Next reads Finish */
    private boolean last;

    public WizardDialog(@CheckForNull final Window owner, @CheckForNull final String title) {
        dialog = new JDialog(owner, title, Dialog.ModalityType.APPLICATION_MODAL);
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(final WindowEvent e) {
                if (cancelable && cancelButton.isEnabled()) {
                    close();
                }
            }
        });
        backButton = new JButton(buttons.getBackLabel(), buttons.getBackIcon());
        nextButton = new JButton(buttons.getNextLabel(), buttons.getNextIcon());
        cancelButton = new JButton(buttons.getCancelLabel(), buttons.getCancelIcon());
        backButton.addActionListener(e -> showPreviousPage());
        nextButton.addActionListener(e -> showNextPage());
        cancelButton.addActionListener(e -> close());
        final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(backButton);
        buttonPanel.add(nextButton);
        buttonPanel.add(cancelButton);
        dialog.getContentPane().setLayout(new BorderLayout());
        dialog.getContentPane().add(content, BorderLayout.CENTER);
        // The west box of the button bar holds page controls such as the revert and hex selection.
        final JPanel buttonBar = new JPanel(new BorderLayout());
        buttonBar.add(westBox, BorderLayout.WEST);
        buttonBar.add(buttonPanel, BorderLayout.EAST);
        dialog.getContentPane().add(buttonBar, BorderLayout.SOUTH);
        dialog.setSize(buttons.getDialogSize());
    }

    public JDialog getDialog() {
        return dialog;
    }

    public Box getWestBox() {
        return westBox;
    }

    public Window getOwner() {
        return dialog.getOwner();
    }

    public WizardController<T> getController() {
        return controller;
    }

    public void registerPanel(final WizardPanel<T> panel) {
        panel.setModel(this);
        panels.put(panel.getIdentifier(), panel);
    }

    /**
     * Shows the registered panel with this identifier and forgets the panels shown before. Null
     * clears the current panel; the next showing starts again at the first panel set.
     */
    public void setCurrentPanel(@CheckForNull final WizardPanelIdentifier identifier) {
        history.clear();
        if (identifier == null) {
            current = null;
            content.removeAll();
            return;
        }
        if (startIdentifier == null) {
            startIdentifier = identifier;
        }
        display(identifier);
    }

    public void setCurrentPanel(@CheckForNull final WizardPanel<T> panel) {
        setCurrentPanel(panel == null ? null : panel.getIdentifier());
    }

    /** Sets the panel every run of the wizard starts with; {@link #restart()} shows it. */
    public void setStartStep(final WizardPanelIdentifier identifier) {
        startIdentifier = identifier;
    }

    /** Starts again at the start panel and shows the dialog. */
    public void restart() {
        setCurrentPanel(startIdentifier);
        dialog.setLocationRelativeTo(dialog.getOwner());
        dialog.setVisible(true);
    }

    /** Shows the dialog centred on the given component. */
    public void showRelativeTo(@CheckForNull final Component component) {
        if (current == null && startIdentifier != null) {
            setCurrentPanel(startIdentifier);
        }
        dialog.setLocationRelativeTo(component);
        dialog.setVisible(true);
    }

    public void setVisible(final boolean visible) {
        dialog.setVisible(visible);
    }

    public void setModal(final boolean modal) {
        dialog.setModal(modal);
    }

    public void setResizable(final boolean resizable) {
        dialog.setResizable(resizable);
    }

    /** A wizard that is not cancelable has no working Cancel button and cannot be closed. */
    public void setCancelable(final boolean cancelable) {
        this.cancelable = cancelable;
        cancelButton.setEnabled(cancelable && cancelEnabled);
    }

    public void setBackEnabled(final boolean enabled) {
        backButton.setEnabled(enabled);
    }

    public void setNextEnabled(final boolean enabled) {
        nextButton.setEnabled(enabled);
    }

    public void setCancelEnabled(final boolean enabled) {
        cancelEnabled = enabled;
        cancelButton.setEnabled(cancelable && enabled);
    }

    /** Switches Back, Next and Cancel; Finish, on the panel that ends the wizard, stays as it is. */
    public void setButtonsEnabled(final boolean enabled) {
        setBackEnabled(enabled);
        if (!last) {
            setNextEnabled(enabled);
        }
        setCancelEnabled(enabled);
    }

    /** Shows the wait cursor over the dialog while a panel prepares itself; the next panel shown clears it. */
    public void setBusy(final boolean busy) {
        dialog.getRootPane().setCursor(busy ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : null);
    }

    /** Text of the Next button on the current panel; null gives the default label back. */
    public void setNextButtonText(@CheckForNull final String text) {
        nextText = text;
        nextButton.setText(text != null ? text : nextLabel());
    }

    /** Leaves the current panel with onShow for the panel behind it, or finishes on the last one. */
    public void showNextPage() {
        if (current == null) {
            return;
        }
        current.onShow();
        final WizardPanelIdentifier next = current.getBackIdentifier();
        if (next == null) {
            return;
        }
        if (WizardPanel.lastIdentifier.equals(next)) {
            close();
            return;
        }
        goTo(next);
    }

    /** Goes back to the panel the current one names, if it lets the user go back. */
    public void showPreviousPage() {
        if (current == null || !current.canGoBack()) {
            return;
        }
        navigateBack(current.getNextIdentifier());
    }

    /** Goes back to the panel shown before, without asking the current panel. */
    public void navigateBack() {
        onEventThread(() -> navigateBack(WizardPanel.lastIdentifier));
    }

    private void navigateBack(@CheckForNull final WizardPanelIdentifier back) {
        final WizardPanelIdentifier target = backTarget(back);
        if (target == null) {
            return;
        }
        if (WizardPanel.lastIdentifier.equals(back)) {
            history.poll();
        } else if (WizardPanel.penultimateIdentifier.equals(back)) {
            history.poll();
            history.poll();
        } else {
            // drop the history up to and including the panel gone back to
            final Iterator<WizardPanelIdentifier> it = history.iterator();
            while (it.hasNext()) {
                final WizardPanelIdentifier id = it.next();
                it.remove();
                if (id.equals(back)) {
                    break;
                }
            }
        }
        display(target);
    }

    /** The panel a back identifier leads to, the stand-ins for panels shown before resolved. */
    @CheckForNull
    private WizardPanelIdentifier backTarget(@CheckForNull final WizardPanelIdentifier back) {
        if (WizardPanel.lastIdentifier.equals(back)) {
            return history.peek();
        }
        if (WizardPanel.penultimateIdentifier.equals(back)) {
            final Iterator<WizardPanelIdentifier> it = history.iterator();
            return it.hasNext() && it.next() != null && it.hasNext() ? it.next() : null;
        }
        return back;
    }

    /**
     * Goes on to the registered panel with this identifier, keeping the panel shown so far as the
     * one to go back to. Null clears the current panel like {@link #setCurrentPanel(WizardPanelIdentifier)}.
     * Workers call this from their own threads; the panel is shown on the event thread.
     */
    public void showPanel(@CheckForNull final WizardPanelIdentifier identifier) {
        onEventThread(() -> {
            if (identifier == null) {
                setCurrentPanel(identifier);
                return;
            }
            if (current != null) {
                current.onShow();
            }
            goTo(identifier);
        });
    }

    public void showPanel(@CheckForNull final WizardPanel<T> panel) {
        showPanel(panel == null ? null : panel.getIdentifier());
    }

    private void goTo(final WizardPanelIdentifier identifier) {
        if (current != null && !current.getIdentifier().equals(identifier)) {
            history.push(current.getIdentifier());
        }
        display(identifier);
    }

    private static void onEventThread(final Runnable runnable) {
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }
    }

    /** Switches Back and Next together. */
    public void setNavigationEnabled(final boolean enabled) {
        setBackEnabled(enabled);
        setNextEnabled(enabled);
    }

    /** The shared data model, as {@link WizardController#getData()}. */
    public T getBean() {
        return controller.getData();
    }

    private void display(final WizardPanelIdentifier identifier) {
        final WizardPanel<T> panel = panels.get(identifier);
        if (panel == null) {
            logger.error("WizardDialog.display(...): no panel registered for " + identifier);
            return;
        }
        current = panel;
        content.removeAll();
        content.add(panel.getComponent(), BorderLayout.CENTER);
        backButton.setEnabled(backTarget(panel.getNextIdentifier()) != null);
        final WizardPanelIdentifier behind = panel.getBackIdentifier();
        nextButton.setEnabled(behind != null);
        last = WizardPanel.lastIdentifier.equals(behind);
        nextText = null;
        nextButton.setText(nextLabel());
        nextButton.setIcon(last ? buttons.getFinishIcon() : buttons.getNextIcon());
        setCancelEnabled(true);
        panel.init();
        content.revalidate();
        content.repaint();
        panel.onNext();
        dialog.getRootPane().setCursor(null);
    }

    private String nextLabel() {
        if (nextText != null) {
            return nextText;
        }
        return last ? buttons.getFinishLabel() : buttons.getNextLabel();
    }

    private void close() {
        if (current != null) {
            current.onBack();
        }
        dialog.setVisible(false);
    }

    public void dispose() {
        dialog.dispose();
    }
}
