/*
 * Drives the wizard page where the user edits NIT entries in two tables, one for cable (QAM)
 * entries and one for terrestrial entries, and checks them before the wizard moves on. initialize
 * wires the buttons, menu items, table models, selection models and tab pane to handlers, and
 * release detaches them again. Each time the page is shown, onAncestorAdded rebuilds both tables
 * from clones of the transponder's entries, unless a flag set by onBack says to skip that once.
 * Every change to the tables (load, reset, remove, cell edit) is passed on to a Page5Controller,
 * so setPageListener must be called before the page is shown or used. onNext refuses to advance
 * while two rows share a frequency.
 */
package de.zalbenex.usw800.addons.nitwizard;

import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.wizard.WizardController2;
import de.zalbenex.common.swing.base.wizard.WizardPage;
import de.zalbenex.common.swing.base.wizard.WizardPagePanel;
import de.zalbenex.usw800.addons.f.b.nit.NetworkInfo;
import de.zalbenex.usw800.addons.f.b.nit.NitEntry;
import de.zalbenex.usw800.addons.nitexport.NitFileReader;
import de.zalbenex.usw800.addons.f.b.tableid.PsiFileReader;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.application.SeverityDialogFactory.Severity;
import de.zalbenex.usw800.plugins.control.Channel;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * Controller class for the fourth page of the NIT wizard
 */
class NitWizardPageController4 extends WizardPage {

	/** log4j logger of this class */
	private static final Logger LOG = Logger.getLogger(NitWizardPageController4.class);

	/** localized UI resources */
	private static final LocalizedResources messages = LocalizedResources.getInstance("resource.i18n.nit"
			+ LanguagePrefs.getInstance().getLanguage());

	/** listeners */
	private ActionListener moveUpListener, moveDownListener, addEntryListener, removeEntryListener, autoUpdateListener,
			loadFileListener, resetListener, addEntryAltListener, removeEntryAltListener;
	/**
	 * Every listener is kept in a field so that release can detach exactly the instance that
	 * initialize attached.
	 */
	private CellEditListener cellEditListener;
	private MouseListener popupListener;
	private ListSelectionListener selectionListener;
	private ChangeListener tabChangeListener;
	/**
	 * One-shot flag read by onAncestorAdded: while true, the next activation keeps the current
	 * table contents instead of resetting them, and clears the flag.
	 */
	private boolean suppressRefresh = false;

	/** reference to the NIT page listener */
	private Page5Controller pageListener;

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.zalbenex.common.swing.base.wizard.WizardPage#createPagePanel()
	 */
	@Override
	protected WizardPagePanel createPagePanel() {

		return new NitWizardPage4Panel();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.zalbenex.common.swing.base.wizard.WizardPage#getCardName()
	 */
	@Override
	public String getCardName() {

		return "Page04";
	}

	/**
	 * Sets the result to <code>false</code> and goes back to the previous page.
	 */
	@Override
	public void onBack() {

		// Going back counts as a "false" result but keeps the user's edits, because the suppress
		// flag makes the next activation skip the reset.
		NitWizard.getInstance().setSavedResult(Boolean.valueOf(false));
		((NitWizardPage4Panel) pagePanel).stopTableEditing();
		((NitWizardPage4Panel) pagePanel).getInfoLabel().setText(" ");
		setSuppressRefresh(true);
		WizardController2.getInstance().previous();
	}

	/**
	 * Checks for duplicate frequencies and moves on to the next page
	 */
	@Override
	public void onNext() {

		// The result is set to true before validation; if duplicates are found the method returns
		// with this value still in place.
		NitWizard.getInstance().setSavedResult(Boolean.valueOf(true));

		NitWizardPage4Panel panel = (NitWizardPage4Panel) pagePanel;
		// Any open cell edit is ended first, so the duplicate check works on the rows as they now
		// stand.
		panel.stopTableEditing();
		panel.getInfoLabel().setText(" ");

		// prohibit double frequency entries
		List<NitEntry> duplicates = findDuplicates();
		// findDuplicates yields only one group of entries sharing a frequency, so only the first
		// group found is reported and highlighted even if several exist.
		if (duplicates != null) {
			// double frequency found
			float freq = duplicates.get(0).getFrequency();
			panel.getInfoLabel().setText(messages.getString("nit.wizard.page4.error.doublefreq") + " " + freq + " MHz");
			// Both selections are cleared so that afterwards only the duplicate rows are selected.
			panel.getDvbcTable().getSelectionModel().clearSelection();
			panel.getDvbtTable().getSelectionModel().clearSelection();

			boolean hasCable = false;
			boolean hasTerr = false;
			for (NitEntry e : duplicates) {
				// select in corresponding models
				if (e.supports(Channel.ModulationType.QAM)) {
					// Entries that support QAM are looked up in the cable model and all others in
					// the terrestrial model; the row index comes from indexOf on that model's
					// entry list.
					int row = panel.getDvbcModel().getEntries().indexOf(e);
					panel.getDvbcTable().getSelectionModel().addSelectionInterval(row, row);
					hasCable = true;
				} else {
					int row = panel.getDvbtModel().getEntries().indexOf(e);
					panel.getDvbtTable().getSelectionModel().addSelectionInterval(row, row);
					hasTerr = true;
				}
			}

			// select the tab which has problems (if only one)
			if (hasCable && !hasTerr) {
				// A tab is switched to only when all duplicates lie in one table; if both tables
				// hold some, the current tab stays selected.
				panel.getTabbedPane().setSelectedIndex(0);
			} else if (!hasCable && hasTerr) {
				panel.getTabbedPane().setSelectedIndex(1);
			}

			// clear the pending 'next' request
			NitWizard.getInstance().setExpressMode(false);
			// Express mode is turned off so that a later activation does not call onNext again
			// while the conflict remains.
			return;
		}

		WizardController2.getInstance().next();
	}

	/**
	 * Sets the result to "undefined" and closes the window
	 */
	@Override
	public void onCancel() {

		// Cancelling sets the result to null, drops the transponder, marks the table as loaded,
		// turns auto-save off and then hides and disposes the wizard window.
		NitWizard.getInstance().setSavedResult(null);
		((NitWizardPage4Panel) pagePanel).stopTableEditing();
		NitWizard.getInstance().setTransponder(null);
		NitWizard.getInstance().setTableLoaded(true);
		NitWizard.getInstance().setAutoSave(false);
		WizardController2.getInstance().setVisible(false);
		WizardController2.getInstance().dispose();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.zalbenex.common.swing.base.wizard.WizardPage#initialize()
	 */
	@Override
	public void initialize() {

		super.initialize();

		final NitWizardPage4Panel panel = (NitWizardPage4Panel) pagePanel;
		moveUpListener = new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				// Nothing happens without a selection; otherwise the selected rows of the visible
				// table move up by one.
				int[] rows = panel.getActiveTable().getSelectedRows();
				if (rows == null || rows.length == 0) {
					return;
				}
				panel.stopTableEditing();
				moveRows(rows, -1);
			}
		};
		panel.getUpButton().addActionListener(moveUpListener);
		moveDownListener = new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				int[] rows = panel.getActiveTable().getSelectedRows();
				if (rows == null || rows.length == 0) {
					return;
				}
				panel.stopTableEditing();
				moveRows(rows, 1);
			}
		};
		panel.getDownButton().addActionListener(moveDownListener);
		addEntryListener = new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				panel.stopTableEditing();
				addEntry();
			}
		};
		panel.getAddButton().addActionListener(addEntryListener);
		removeEntryListener = new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				panel.stopTableEditing();
				removeSelected();
			}
		};
		panel.getDeleteButton().addActionListener(removeEntryListener);
		autoUpdateListener = new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				panel.stopTableEditing();
				// The check box state is handled by applyAutoUpdate, which stores it in the wizard
				// and redraws both tables.
				boolean sel = panel.getHexCheckBox().isSelected();
				applyAutoUpdate(sel);
			}
		};
		panel.getHexCheckBox().addActionListener(autoUpdateListener);
		loadFileListener = new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				// show file open dialog
				File file = NitWizard.getInstance().chooseFile("nit.wizard.page1.filechooser.title", false, false);
				// A cancelled dialog, a missing path or a directory ends the action without a
				// message.
				if (file == null || !file.exists() || !file.isFile()) {
					return;
				}

				// read the data
				NetworkInfo data;
				try {
					// The extension is compared in lower case using the English locale, so ".PSI"
					// also picks the PSI reader; every other name goes to the NIT reader.
					if (file.getName().toLowerCase(Locale.ENGLISH).endsWith(".psi")) {
						data = new PsiFileReader().readFile(file);
					} else {
						data = new NitFileReader().readFile(file);
					}
				} catch (Exception ex) {
					// A read failure is logged with the file path and shown in the status bar with
					// the exception message, and the tables stay unchanged.
					LOG.error("NITWizardPageController4.init(...): Reading the NIT file failed: " + file.getAbsolutePath(), ex);
					String error = messages.getString(("nit.wizard.page1.error.open")) + " " + ex.getMessage();
					USW800Frame.getInstance().showStatus(error, Severity.SEV_ERROR);
					return;
				}

				// A file without entries changes nothing: the reset button and auto-save are left
				// as they were.
				if (data.getEntries().isEmpty()) {
					return;
				}

				// store read entries
				panel.stopTableEditing();
				// Loaded entries are appended after the existing rows of both tables, and the
				// panel is refilled with the combined list, so duplicates against existing rows
				// are caught later by onNext.
				List<NitEntry> existingNits = panel.getAllRows();
				existingNits.addAll(data.getEntries());
				panel.setAllTableRows(existingNits);
				panel.validateTables();
				panel.getResetButton().setEnabled(true);

				// hand the entries to the page listener
				NitWizard.getInstance().setAutoSave(true);
				// The page listener receives the same combined list that was written into the
				// tables.
				pageListener.loadEntries(existingNits);
			}
		};
		panel.getMergeButton().addActionListener(loadFileListener);
		resetListener = new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				panel.stopTableEditing();
				// Reset rebuilds the tables from fresh clones of the transponder's entries,
				// dropping all edits.
				addListeners();
			}
		};
		panel.getResetButton().addActionListener(resetListener);
		addEntryAltListener = new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				panel.stopTableEditing();
				addEntry();
			}
		};
		panel.getAddMenuItem().addActionListener(addEntryAltListener);
		removeEntryAltListener = new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				panel.stopTableEditing();
				removeSelected();
			}
		};
		panel.getDeleteMenuItem().addActionListener(removeEntryAltListener);
		cellEditListener = new CellEditListener();
		// One listener instance serves both models, and its handler edits the active model.
		panel.getDvbcModel().addListener(cellEditListener);
		panel.getDvbtModel().addListener(cellEditListener);
		popupListener = new MouseListener() {

			@Override
			public void mouseClicked(MouseEvent e) {

				Point pos = e.getPoint();
				if (SwingUtilities.isRightMouseButton(e)) {
					// The popup opens 10 pixels above and left of the click point, for a right
					// click on either table.
					panel.getPopupMenu().show(e.getComponent(), pos.x - 10, pos.y - 10);
				}
			}

			@Override
			public void mouseEntered(MouseEvent e) {

				// don't care
			}

			@Override
			public void mouseExited(MouseEvent e) {

				// don't care
			}

			@Override
			public void mousePressed(MouseEvent e) {

				// don't care
			}

			@Override
			public void mouseReleased(MouseEvent e) {

				// don't care
			}
		};
		panel.getDvbcTable().addMouseListener(popupListener);
		panel.getDvbtTable().addMouseListener(popupListener);
		selectionListener = new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {

				// refresh the panel state on selection changes
				pagePanel.onActivate();
			}
		};
		// Any selection change in either table makes the panel refresh its state through
		// onActivate.
		panel.getDvbcTable().getSelectionModel().addListSelectionListener(selectionListener);
		panel.getDvbtTable().getSelectionModel().addListSelectionListener(selectionListener);
		tabChangeListener = new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {

				panel.stopTableEditing();
				// Switching tabs ends an open edit in the table being left before the panel
				// refreshes.
				panel.onActivate();
			}
		};
		panel.getTabbedPane().addChangeListener(tabChangeListener);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.zalbenex.common.swing.base.wizard.WizardPage#onAncestorAdded()
	 */
	@Override
	public void onAncestorAdded() {

		NitWizardPage4Panel panel = (NitWizardPage4Panel) pagePanel;
		panel.getInfoLabel().setText(" ");
		pagePanel.getNextButton().requestFocus();
		// The stored hex mode is applied on every activation, including when the reset below is
		// skipped.
		applyAutoUpdate(NitWizard.getInstance().isHexMode());
		// Set by onBack: this activation keeps the current rows, and the flag is cleared so the
		// next one resets again.
		if (suppressRefresh) {
			suppressRefresh = false;
			return;
		}

		// enable the tabs, if necessary
		boolean hasQAM = ((NitWizard.getInstance().getTransponderList().getFlags() & 1) != 0);
		boolean hasDVBT = ((NitWizard.getInstance().getTransponderList().getFlags() & 2) != 0);
		panel.getTabbedPane().setEnabledAt(0, hasQAM);
		panel.getTabbedPane().setEnabledAt(1, hasDVBT);
		// The cable tab is selected whenever it is enabled; otherwise tab 1 is selected, even when
		// both tabs are disabled.
		panel.getTabbedPane().setSelectedIndex(hasQAM ? 0 : 1);

		// reset the tables to the original entries
		addListeners();

		// The page listener is asked to run its own addListeners after the tables have been reset
		// here.
		pageListener.addListeners();

		// repeat a pending 'next' request
		if (NitWizard.getInstance().isExpressMode()) {
			// In express mode onNext runs right after the reset, so the wizard advances unless
			// duplicates are found.
			onNext();
		}
	}

	/**
	 * Resets the tables to a copy of the original entries
	 */
	void addListeners() {

		// transfer backup of original entries to the table
		// -> cancel the editing
		((NitWizardPage4Panel) pagePanel).stopTableEditing();

		// clone the original data
		NitWizardPage4Panel panel = (NitWizardPage4Panel) pagePanel;
		// The transponder's entry list is the source of truth and is never handed to the tables
		// directly.
		List<NitEntry> list = NitWizard.getInstance().getTransponder().getEntries();

		List<NitEntry> copy = new ArrayList<NitEntry>(list.size());
		try {
			for (NitEntry e : list) {
				// Each entry is cloned so that editing the table rows does not change the
				// transponder's own entries.
				copy.add((NitEntry) e.clone());
			}
		} catch (CloneNotSupportedException e) {
			// If a clone fails, the loop stops and the tables receive only the entries cloned
			// before the failure.
			LOG.error("NITWizardPageController4.resetTableModel(...): Cloning of a NIT entry failed!", e);
		}
		// pass the copy on
		panel.setAllTableRows(copy);
		panel.initColumnsAndEditors();
		panel.validateTables();
		// The reset button is disabled because the tables now match the original entries; every
		// later change enables it again.
		panel.getResetButton().setEnabled(false);
		pageListener.loadEntries(copy);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.zalbenex.common.swing.base.wizard.WizardPage#release()
	 */
	@Override
	public void release() {

		// remove all listeners which are directly controlled by
		// this controller
		NitWizardPage4Panel panel = (NitWizardPage4Panel) pagePanel;
		// Open edits are ended only when a panel exists; then each listener that is still set is
		// detached from its component and cleared.
		if (pagePanel != null) {
			panel.stopTableEditing();
		}
		// The null checks make a second call to release skip listeners that were already removed.
		if (moveUpListener != null) {
			panel.getUpButton().removeActionListener(moveUpListener);
			moveUpListener = null;
		}
		if (moveDownListener != null) {
			panel.getDownButton().removeActionListener(moveDownListener);
			moveDownListener = null;
		}
		if (addEntryListener != null) {
			panel.getAddButton().removeActionListener(addEntryListener);
			addEntryListener = null;
		}
		if (removeEntryListener != null) {
			panel.getDeleteButton().removeActionListener(removeEntryListener);
			removeEntryListener = null;
		}
		if (autoUpdateListener != null) {
			panel.getHexCheckBox().removeActionListener(autoUpdateListener);
			autoUpdateListener = null;
		}
		if (loadFileListener != null) {
			panel.getMergeButton().removeActionListener(loadFileListener);
			loadFileListener = null;
		}
		if (resetListener != null) {
			panel.getResetButton().removeActionListener(resetListener);
			resetListener = null;
		}
		if (addEntryAltListener != null) {
			panel.getAddMenuItem().removeActionListener(addEntryAltListener);
			addEntryAltListener = null;
		}
		if (removeEntryAltListener != null) {
			panel.getDeleteMenuItem().removeActionListener(removeEntryAltListener);
			removeEntryAltListener = null;
		}
		if (cellEditListener != null) {
			panel.getDvbcModel().removeListener(cellEditListener);
			panel.getDvbtModel().removeListener(cellEditListener);
			cellEditListener = null;
		}
		if (popupListener != null) {
			panel.getDvbcTable().removeMouseListener(popupListener);
			panel.getDvbtTable().removeMouseListener(popupListener);
			popupListener = null;
		}
		if (selectionListener != null) {
			panel.getDvbcTable().getSelectionModel().removeListSelectionListener(selectionListener);
			panel.getDvbtTable().getSelectionModel().removeListSelectionListener(selectionListener);
			selectionListener = null;
		}
		if (tabChangeListener != null) {
			panel.getTabbedPane().removeChangeListener(tabChangeListener);
			tabChangeListener = null;
		}
		// The page listener reference is dropped before the base class releases the page.
		pageListener = null;
		super.release();
	}

	/**
	 * Add a new entry
	 */
	private void addEntry() {

		NitWizardPage4Panel panel = (NitWizardPage4Panel) pagePanel;
		// The new row is produced by the active model's loadEntries; both tables are then
		// revalidated and reset is enabled.
		panel.getActiveModel().loadEntries();
		panel.validateTables();
		panel.getResetButton().setEnabled(true);
	}

	/**
	 * Removes the selected rows of the active table.
	 */
	private void removeSelected() {

		NitWizardPage4Panel panel = (NitWizardPage4Panel) pagePanel;
		int[] rows = panel.getActiveTable().getSelectedRows();
		// Each selected entry is handed to the page listener before removeRows runs, because the
		// row indices are only valid while the rows are still in the model.
		if (rows.length > 0) {
			for (int i = 0; i < rows.length; i++) {
				NitEntry entry = panel.getActiveModel().getEntry(rows[i]);
				pageListener.addEntry(entry);
			}
			panel.getActiveModel().removeRows(rows);
			panel.validateTables();
			panel.getResetButton().setEnabled(true);
		}
	}

	/**
	 * Checks if a duplicate frequency has been entered.
	 * 
	 * @return the entries sharing a frequency, or <code>null</code> if there are none
	 */
	private List<NitEntry> findDuplicates() {

		// Entries are grouped by their frequency as a boxed Float, so two frequencies count as
		// equal only when their Float values are equal.
		Map<Float, List<NitEntry>> map = new HashMap<Float, List<NitEntry>>();
		List<NitEntry> entries = ((NitWizardPage4Panel) pagePanel).getAllRows();
		for (NitEntry e : entries) {
			float freq = e.getFrequency();
			List<NitEntry> list = map.get(freq);
			if (list == null) {
				list = new ArrayList<NitEntry>();
				map.put(freq, list);
			}
			list.add(e);
		}
		// Groups are scanned in HashMap order, so when several frequencies are duplicated it is
		// not fixed which group is returned.
		for (List<NitEntry> l : map.values()) {
			if (l.size() > 1) {
				return l;
			}
		}
		return null;
	}

	/**
	 * Sets a new page listener
	 * 
	 * @param pageListener
	 *            the page listener
	 */
	public void setPageListener(Page5Controller pageListener) {

		this.pageListener = pageListener;
	}

	/**
	 * Sets whether the next activation of this page skips the refresh of the tables.
	 * 
	 * @param suppress
	 *            <code>true</code> to suppress the refresh
	 */
	void setSuppressRefresh(boolean suppress) {

		suppressRefresh = suppress;
	}

	/**
	 * Moves rows in the active table.
	 * 
	 * @param rows
	 *            rows to be moved
	 * @param offset
	 *            number of rows by which the rows shall be shifted (usually -1 or 1)
	 * @return <code>true</code> if rows have been moved
	 */
	public boolean moveRows(int[] rows, int offset) {

		NitWizardPage4Panel panel = (NitWizardPage4Panel) pagePanel;
		boolean moved = panel.getActiveModel().moveRows(rows, offset);
		if (moved) {
			// The new selection covers a block of rows.length rows starting at the first selected
			// row plus the offset. For rows {3,4,5} and offset -1, rows 2 to 4 are selected; with
			// offset +1, rows 4 to 6.
			panel.getActiveTable().getSelectionModel().setSelectionInterval(rows[0] + offset,
					rows[0] + offset + rows.length - 1);
			// scroll the moved rows into view
			int row = offset > 0 ? rows[(rows.length - 1)] + offset : rows[0] + offset;
			// The scroll target is the moved row in the direction of the move: the last row plus
			// the offset when moving down (5+1=6 above), otherwise the first row plus the offset
			// (3-1=2).
			Rectangle rect = panel.getActiveTable().getCellRect(row, 0, true);
			panel.getActiveTable().scrollRectToVisible(rect);
			panel.onActivate();
			panel.getResetButton().setEnabled(true);
		}
		return moved;
	}

	/**
	 * Stores the display mode flag, updates the check box and refreshes both tables.
	 * 
	 * @param auto
	 *            the new state of the flag
	 */
	public void applyAutoUpdate(boolean auto) {

		// The flag is stored in the wizard, where onAncestorAdded and the cell edit handler read
		// it back; both models then fire a full data change so their tables redraw.
		NitWizard.getInstance().setHexMode(auto);

		((NitWizardPage4Panel) pagePanel).getHexCheckBox().setSelected(auto);
		((NitWizardPage4Panel) pagePanel).getDvbcModel().fireTableDataChanged();
		((NitWizardPage4Panel) pagePanel).getDvbtModel().fireTableDataChanged();
	}

	/**
	 * Change listener for cell editor events
	 */
	private class CellEditListener implements TableChangeListener {

		@Override
		public void onChanged(Object newValue, Object oldValue, int row, int column) {

			NitWizardPage4Panel panel = (NitWizardPage4Panel) pagePanel;
			// The reset button is enabled for every reported change, even when the value is
			// rejected further down.
			panel.getResetButton().setEnabled(true);

			int id;
			// Only columns 1 and 2 are processed; changes in other columns only enable the reset
			// button.
			if (column == 1) {
				NitEntry entry = panel.getActiveModel().getEntry(row);
				int onid = entry.getTsId();

				// parse the new value and update the entry
				if (NitWizard.getInstance().isHexMode()) {
					// In hex mode the text is parsed by HexUtils.parseHexShort; otherwise it is
					// read as a decimal integer.
					id = HexUtils.parseHexShort(newValue.toString());
				} else {
					try {
						id = Integer.parseInt(newValue.toString());
					} catch (NumberFormatException e) {
						// Text that is not a decimal number becomes -1, which the range check
						// below rejects.
						id = -1;
					}
				}
				// A negative or over 16-bit result or an unchanged value ends the edit without
				// notifying the page listener.
				if (id < 0 || id > 0xFFFF || id == onid) {
					// Accepted values lie between 0 and 65535. For example, "70000" in decimal
					// mode is dropped, and so is a value equal to the entry's getTsId result.
					return;
				}
				// The value typed into column 1 goes to updateEntry as the first number, together
				// with the entry's current getOnId value as the second.
				int sid = entry.getOnId();
				pageListener.updateEntry(entry, id, sid);
			} else if (column == 2) {
				NitEntry entry = panel.getActiveModel().getEntry(row);
				int sid = entry.getOnId();

				// parse the new value and update the entry
				if (NitWizard.getInstance().isHexMode()) {
					id = HexUtils.parseHexShort(newValue.toString());
				} else {
					try {
						id = Integer.parseInt(newValue.toString());
					} catch (NumberFormatException e) {
						id = -1;
					}
				}
				// As for column 1, values outside 0 to 65535, unparsable text or a value equal to
				// the entry's getOnId result end the edit here.
				if (id < 0 || id > 0xFFFF || id == sid) {
					return;
				}
				int onid = entry.getTsId();
				// For column 2 the entry's current getTsId value goes first and the typed value
				// second.
				pageListener.updateEntry(entry, onid, id);
			}
		}
	}
}
