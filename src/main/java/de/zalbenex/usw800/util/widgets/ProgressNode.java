package de.zalbenex.usw800.util.widgets;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.EtchedBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.apache.log4j.Logger;

/**
 * This node represents a few information about the progress of a lengthy, multi-stepped
 * process that are used, along with other such instances, by the generic progress dialog to
 * realize a progress monitor in GUI mode.<br>
 * The very distinctive feature of this component class is the ability to link several instances
 * so they form the progress of a multi-stepped process and a (single instance) representation
 * of the overall progress respectively.
 */
public final class ProgressNode extends DefaultMutableTreeNode {

    /**
     * The bundle is picked by the language suffix when the class loads; a later language switch
     * does not reload it.
     */
    final static private LocalizedResources resources = LocalizedResources.getInstance("resource.i18n.progressbardialog" + LanguagePrefs.getInstance().getLanguage()); //$NON-NLS-1$

    private static final Logger log = Logger.getLogger(ProgressNode.class);

    private final ProgressPanel panel = new ProgressPanel();

    /**
     * Id of the action event that is fired when the progress is finished.
     */
    private int eventId;

    /**
     * A fresh node has maximum 1, so it counts as one step until reset gives it a real maximum.
     */
    public ProgressNode() {
        super();
        reset(resources.getString("progress.unknown"), //$NON-NLS-1$
                resources.getString("progress.pending"), //$NON-NLS-1$
                false, 1);
    }

    public void setEventId(int value) {
        this.eventId = value;
    }

    public void reset(String label, String status, boolean indicate, int maximum) {

        // Blank but non-empty text keeps the label from collapsing to zero height in the layout.
        if (label == null) {
            label = "  "; //$NON-NLS-1$
        }
        if (status == null) {
            status = "  "; //$NON-NLS-1$
        }

        panel.getTitleLabel().setText(label);
        panel.getStatusLabel().setText(status);
        panel.getProgressBar().setIndeterminate(indicate);
        super.setUserObject(panel);
        // Rolls back through advance with a negative amount, so every ancestor loses this node's
        // share too; e.g. a value of 7 takes 7 off the parent. This runs before the new maximum
        // is set, which would otherwise clamp the value first.
        if (panel.getProgressBar().getValue() > 0) {
            advance(-panel.getProgressBar().getValue());
        }
        updateMaximum(maximum);
    }

    public void setIndeterminate(boolean indicate) {
        panel.getProgressBar().setIndeterminate(indicate);
        if (indicate) {
            panel.getProgressBar().setString(resources.getString("progress.pending"));
        } else {
            panel.getProgressBar().setString(null);
        }
    }

    /**
     * Each ancestor gets this node's title prepended: status "copy" under title "Step 2" shows
     * "Step 2 - copy" on the parent and "Run - Step 2 - copy" on a grandparent titled "Run".
     */
    public void setStatus(String status) {
        panel.getStatusLabel().setText(status);
        if (getParent() != null) {
            ((ProgressNode) getParent()).setStatus(panel.getTitleLabel().getText() + " - " + status); //$NON-NLS-1$
        }
    }

    public void setTitle(String label) {
        panel.getTitleLabel().setText(label);
    }

    public String getTitle() {
        return panel.getTitleLabel().getText();
    }

    /**
     * Only the difference is pushed upward, so every maximum along the chain moves by the same
     * amount; e.g. a child going from 10 to 25 lifts a parent at 40 to 55.
     */
    private void updateMaximum(int maximum) {

        int oldMax = panel.getProgressBar().getMaximum();
        if (oldMax != maximum) {
            panel.getProgressBar().setMaximum(maximum);

            if (getParent() != null) {
                ((ProgressNode) getParent()).updateMaximum(((ProgressNode) getParent()).getMaximum()
                        + maximum - oldMax);
            }
        }
    }

    public int getMaximum() {
        return panel.getProgressBar().getMaximum();
    }

    /**
     * Advances the progress by a single step.
     */
    public void increment() {
        advance(1);
    }

    /**
     * Adds the given amount to this node's progress and forwards it to the
     * parent node (if any).
     */
    public void advance(int value) {
        // This node's lock is held while the parent's is taken, so locks are always acquired child
        // first, then parent; the reverse order elsewhere could deadlock.
        synchronized (this) {

            if (this.panel != null && this.panel.getProgressBar() != null) {
                // JProgressBar clamps the value to its range, so an overshoot is lost here while
                // the parent still receives the full amount.
                panel
                        .getProgressBar()
                        .setValue(panel.getProgressBar().getValue() + value);
            } else {
                log
                        .error("DefaultProgressDialog.step(...): Unit node object or its progress is null!"); //$NON-NLS-1$
            }

            if (getParent() != null) {
                ((ProgressNode) getParent()).advance(value);
            }

        }
        ProgressDialog.getInstance().repaint();
        checkFinishState();

    }

    /**
     * This method finalizes the progress and forwards the remaining amount
     * to the parent node.
     */
    public void finish() {
        try {
            int delta = 0;
            int oldValue = 0;

            TreeNode node = null;

            synchronized (this) {

                oldValue = panel.getProgressBar().getValue();
                int max = panel.getProgressBar().getMaximum();

                panel.getProgressBar().setValue(max);
                // The delta is taken under the lock and forwarded after releasing it; e.g. maximum
                // 10 and value 7 hand 3 to the parent.
                delta = max - oldValue;

                node = getParent();
            }
            if (node != null) {
                ((ProgressNode) node).advance(delta);
            }
            checkFinishState();
        } catch (Exception e) {
            log.error("DefaultProgressDialog.finish()" //$NON-NLS-1$
                    + ": " + e.getMessage(), e); //$NON-NLS-1$
        }
    }


    /**
     * Once the root node is complete, notifies the progress dialog with a
     * "Finalize" event from a short-lived thread.
     */
    protected void checkFinishState() {
        synchronized (this) {
            // Every node calls this, but only the root fires, and only once its value has reached
            // its maximum.
            if (panel.getProgressBar().getValue() >= panel.getProgressBar().getMaximum() && getParent() == null) {
                Runnable finisher = new Runnable() {

                    @Override
                    public void run() {
                        try {
                            Thread.sleep(250);
                        } catch (InterruptedException e) {
                            log.error("DefaultProgressDialog.checkFinishState(): " + e.getMessage(), e); //$NON-NLS-1$
                        }
                        ProgressDialog.getInstance().actionPerformed(new ActionEvent(ProgressNode.this, eventId, "Finalize")); //$NON-NLS-1$
                        // Drops the panel as user object after the event; the panel field itself
                        // stays in place.
                        ProgressNode.this.setUserObject(null);
                    }
                };

                // A separate thread keeps the 250 ms pause off the caller, which may still hold
                // this node's lock.
                Thread finisher2 = new Thread(finisher,
                        "Progress Dialog Finish Thread (temporary)");
                finisher2.start();
            }
        }
    }

    /**
     * This panel provides all GUI design and can be added to the tree node.
     */
    private static final class ProgressPanel extends JPanel {

        private final JLabel titleLabel = new JLabel(resources.getString("progress.progress") + "...");
        private final JProgressBar progressBar = new JProgressBar();
        private final JLabel statusLabel = new JLabel(" ");

        public ProgressPanel() {

            super(new GridBagLayout());

            setBorder(new EtchedBorder(EtchedBorder.LOWERED));
            setBackground(Color.WHITE);

            progressBar.setBorder(BorderFactory.createLineBorder(Color.BLACK));
            // With string painting off, the text set by setIndeterminate is not displayed.
            progressBar.setStringPainted(false);
            progressBar.setBackground(Color.WHITE);
            progressBar.setPreferredSize(new Dimension(350, 12));
            progressBar.setSize(new Dimension(350, 12));
            progressBar.setMinimumSize(new Dimension(350, 12));


            GridBagConstraints constraints = new GridBagConstraints();
            constraints.gridy = 0;
            constraints.anchor = GridBagConstraints.WEST;
            constraints.fill = GridBagConstraints.BOTH;

            constraints.insets = new Insets(2, 3, 1, 3);
            add(titleLabel, constraints);
            constraints.gridy = 1;
            constraints.insets = new Insets(1, 3, 1, 4);
            add(progressBar, constraints);
            constraints.gridy = 2;
            constraints.insets = new Insets(1, 3, 2, 3);
            add(statusLabel, constraints);

            validate();
        }

        public JLabel getTitleLabel() {
            return titleLabel;
        }

        public JProgressBar getProgressBar() {
            return progressBar;
        }

        public JLabel getStatusLabel() {
            return statusLabel;
        }

        @Override
		public void setFont(Font font) {
            for (int i = 0; i < getComponentCount(); i++) {
                getComponents()[i].setFont(font);
            }
            super.setFont(font);
        }

        /**
         * Forwards the background to every child; the call at 266 runs before any child is added,
         * so only the panel itself turns white there.
         */
        @Override
		public void setBackground(Color color) {
            for (int i = 0; i < getComponentCount(); i++) {
                getComponents()[i].setBackground(color);
            }
            super.setBackground(color);
        }
    }

}
