/*
 * Shows a modal dialog, centred on the main frame, that lists every internal frame on the main
 * frame's desktop by title and brings the chosen one to the front. The list is rebuilt and the
 * listeners are attached each time the dialog is shown, and both are cleared each time it is
 * hidden, so no frame references are kept between showings. Activating restores an iconified
 * frame, raises and selects it, then hides the dialog. Refresh just hides it.
 */
package de.zalbenex.usw800.gui.dialog;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.Refreshable;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyVetoException;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Dialog that lists all internal frames of the main window and allows to bring
 * a selected frame to the front.
 */
public class WindowListDialog extends JDialog implements Refreshable {
	/** Item for the list in the window list dialog. */
	private static class FrameItem {
		private final JInternalFrame frame;

		/**
		 * Creates a new {@link FrameItem}.
		 * 
		 * @param frame
		 *            the frame
		 */
		public FrameItem(final JInternalFrame frame) {
			this.frame = frame;
		}

		/**
		 * Gets the frame.
		 * 
		 * @return frame
		 */
		public JInternalFrame getFrame() {
			return frame;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.lang.Object#toString()
		 */
		@Override
		public String toString() {
			// The list's default renderer displays this text, so each entry shows its frame's
			// title.
			return frame.getTitle();
		}
	}

	private final static LocalizedResources bundle = LocalizedResources
			.getInstance("resource.i18n.usw800"
					+ LanguagePrefs.getInstance().getLanguage());

	// components
	private final JList<FrameItem> windowList = new JList<>();
	private final JButton activateButton = new JButton();
	private final JButton closeButton = new JButton();

	// listeners
	private ActionListener activateListener;
	/**
	 * The listener fields hold the instances created on each show, so that hiding can remove
	 * exactly those.
	 */
	private ActionListener closeListener;
	private ListSelectionListener selectionListener;
	private MouseListener mouseListener;

	/**
	 * Creates a new {@link WindowListDialog}.
	 */
	public WindowListDialog() {
		// Modal, so showing the dialog blocks the caller until it is hidden.
		super(USW800Frame.getInstance(), "", true);
		setTitle(bundle.getString("windowdialog.title"));
		buildLayout();
	}

	private void buildLayout() {
		activateButton.setText(bundle
				.getString("windowdialog.activate"));
		activateButton.setIcon(bundle.getIcon("windowdialog.activate"));
		activateButton
				.setMnemonic(bundle.getMnemonic("windowdialog.activate"));
		final JPanel activatePanel = new JPanel(new BorderLayout());
		// A 10 px left border separates the button from the list, and NORTH keeps it at the top of
		// the side column.
		activatePanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
		activatePanel.add(activateButton, BorderLayout.NORTH);

		closeButton.setText(bundle.getString("windowdialog.close"));
		closeButton.setIcon(bundle.getIcon("windowdialog.close"));
		final JPanel closePanel = new JPanel(new BorderLayout());
		// A 10 px top border separates the close button, placed at the right edge, from the list.
		closePanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
		closePanel.add(closeButton, BorderLayout.EAST);

		windowList.setModel(new DefaultListModel<FrameItem>());
		windowList.getSelectionModel().setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);
		final JScrollPane listScroll = new JScrollPane(windowList);
		listScroll.getViewport().setBackground(Color.WHITE);

		// main panel
		final JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		mainPanel.add(listScroll, BorderLayout.CENTER);
		mainPanel.add(activatePanel, BorderLayout.EAST);
		mainPanel.add(closePanel, BorderLayout.SOUTH);

		getContentPane().add(mainPanel);
		// Enter closes the dialog.
		getRootPane().setDefaultButton(closeButton);

		setSize(400, 600);
		setLocationRelativeTo(USW800Frame.getInstance());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.Component#setVisible(boolean)
	 */
	@Override
	public void setVisible(final boolean visible) {
		final DefaultListModel<FrameItem> model = (DefaultListModel<FrameItem>) windowList
				.getModel();
		// The list is filled before super.setVisible is called, because on a modal dialog that
		// call blocks until the dialog is hidden.
		if (visible) {
			addListeners();
			// make sure no item is selected initially
			windowList.getSelectionModel().clearSelection();
			model.removeAllElements();
			final JInternalFrame[] frames = USW800Frame.getInstance().getDesktop()
					.getAllFrames();
			// Frames are listed in the order the desktop returns them.
			for (int i = 0; i < frames.length; i++) {
				model.addElement(new FrameItem(frames[i]));
			}
			// Nothing is selected at this point, so the activate button starts disabled.
			updateActivateButton();
		} else {
			// Listeners are removed first, so clearing the selection does not call
			// updateActivateButton. Emptying the model leaves no frame references while the dialog
			// is hidden.
			removeListeners();
			windowList.getSelectionModel().clearSelection();
			model.removeAllElements();
		}
		super.setVisible(visible);
	}

	private void addListeners() {
		activateListener = new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				// This relies on a selection existing: both the button and the double-click path
				// run only while activate is enabled, which needs a selected index.
				final JInternalFrame frame = windowList.getSelectedValue()
						.getFrame();
				if (frame.isIcon()) {
					// A vetoed restore or selection is ignored, and the remaining steps still run.
					try {
						frame.setIcon(false);
					} catch (final PropertyVetoException ex) {
					}
				}
				frame.toFront();
				try {
					frame.setSelected(true);
				} catch (final PropertyVetoException ex) {
				}
				// Hiding also removes these listeners and empties the list through the overridden
				// setVisible.
				setVisible(false);
			}
		};
		activateButton.addActionListener(activateListener);

		closeListener = new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				setVisible(false);
			}
		};
		closeButton.addActionListener(closeListener);

		selectionListener = new ListSelectionListener() {
			@Override
			public void valueChanged(final ListSelectionEvent e) {
				updateActivateButton();
			}
		};
		windowList.addListSelectionListener(selectionListener);

		mouseListener = new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent e) {
				// only activate when an item is selected
				if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() > 1
						&& activateButton.isEnabled()) {
					// Runs the same activation directly; that listener never reads its event
					// argument, so null is passed.
					activateListener.actionPerformed(null);
				}
			}
		};
		windowList.addMouseListener(mouseListener);
	}

	private void removeListeners() {
		activateButton.removeActionListener(activateListener);
		closeButton.removeActionListener(closeListener);
		windowList.removeListSelectionListener(selectionListener);
		windowList.removeMouseListener(mouseListener);
	}

	private void updateActivateButton() {
		final int selectedRow = windowList.getSelectedIndex();
		// getSelectedIndex returns -1 when nothing is selected, which disables the button.
		activateButton.setEnabled(selectedRow >= 0);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.zalbenex.common.swing.base.Refreshable#refresh()
	 */
	@Override
	public void refresh() {
		// Refreshing hides the dialog, which also removes its listeners and empties its list.
		setVisible(false);
	}
}
