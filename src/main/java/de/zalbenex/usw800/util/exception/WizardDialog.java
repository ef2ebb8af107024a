package de.zalbenex.usw800.util.exception;

import de.zalbenex.usw800.util.exception.WizardPanel.WizardPanelIdentifier;

import java.awt.BorderLayout;
import java.awt.Component;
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
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;

/*****************************************************************************/
/** A dialog that leads through registered {@link WizardPanel}s with Back, Next (Finish on a panel
 * without next identifier) and Cancel. Next calls the panel's onNext and shows the panel named by
 * getNextIdentifier; Back calls onBack and shows getBackIdentifier, where
 * {@link WizardPanel#lastIdentifier} stands for the panel shown before and
 * {@link WizardPanel#penultimateIdentifier} for the one before that. Each panel shown gets init()
 * and then onShow(), after the buttons were reset from canGoBack/canGoNext.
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
    private String nextText;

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

    /** Sets the panel every run of the wizard starts with and shows it. */
    public void setStartStep(final WizardPanelIdentifier identifier) {
        startIdentifier = identifier;
        setCurrentPanel(identifier);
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
        cancelButton.setEnabled(cancelable && cancelButton.isEnabled());
    }

    public void setBackEnabled(final boolean enabled) {
        backButton.setEnabled(enabled);
    }

    public void setNextEnabled(final boolean enabled) {
        nextButton.setEnabled(enabled);
    }

    public void setCancelEnabled(final boolean enabled) {
        cancelButton.setEnabled(cancelable && enabled);
    }

    public void setButtonsEnabled(final boolean enabled) {
        setBackEnabled(enabled);
        setNextEnabled(enabled);
        setCancelEnabled(enabled);
    }

    /** While busy no button works. */
    public void setBusy(final boolean busy) {
        setButtonsEnabled(!busy);
    }

    /** Text of the Next button on the current panel; null gives the default label back. */
    public void setNextButtonText(@CheckForNull final String text) {
        nextText = text;
        nextButton.setText(text != null ? text : nextLabel());
    }

    /** Leaves the current panel with onNext for the panel it names, or closes on the last one. */
    public void showNextPage() {
        if (current == null) {
            return;
        }
        current.onNext();
        final WizardPanelIdentifier next = current.getNextIdentifier();
        if (next == null) {
            close();
            return;
        }
        history.push(current.getIdentifier());
        display(next);
    }

    /** Leaves the current panel with onBack for the panel it names. */
    public void showPreviousPage() {
        if (current == null) {
            return;
        }
        current.onBack();
        navigateBack(current.getBackIdentifier());
    }

    /** Goes back to the panel shown before, without asking the current panel. */
    public void navigateBack() {
        navigateBack(WizardPanel.lastIdentifier);
    }

    private void navigateBack(@CheckForNull final WizardPanelIdentifier back) {
        WizardPanelIdentifier target = back;
        if (WizardPanel.lastIdentifier.equals(back)) {
            target = history.poll();
        } else if (WizardPanel.penultimateIdentifier.equals(back)) {
            history.poll();
            target = history.poll();
        } else if (back != null) {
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
        if (target != null) {
            display(target);
        }
    }

    /**
     * Goes on to the registered panel with this identifier, keeping the panel shown so far as the
     * one to go back to. Null clears the current panel like {@link #setCurrentPanel(WizardPanelIdentifier)}.
     */
    public void showPanel(@CheckForNull final WizardPanelIdentifier identifier) {
        if (identifier == null) {
            setCurrentPanel(identifier);
            return;
        }
        if (current != null) {
            history.push(current.getIdentifier());
        }
        display(identifier);
    }

    public void showPanel(@CheckForNull final WizardPanel<T> panel) {
        showPanel(panel == null ? null : panel.getIdentifier());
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
        backButton.setEnabled(panel.canGoBack());
        nextButton.setEnabled(panel.canGoNext());
        nextText = null;
        nextButton.setText(nextLabel());
        cancelButton.setEnabled(cancelable);
        panel.init();
        panel.onShow();
        content.revalidate();
        content.repaint();
    }

    private String nextLabel() {
        if (nextText != null) {
            return nextText;
        }
        return current != null && current.getNextIdentifier() == null ? buttons.getFinishLabel() : buttons.getNextLabel();
    }

    private void close() {
        dialog.setVisible(false);
    }

    public void dispose() {
        dialog.dispose();
    }
}
