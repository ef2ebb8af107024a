/*
 * Handles drag and drop of rows in a table of numbered channel slots, where model row i stands for
 * logical channel number i+1 and a slot's own service id may name another slot by that number.
 * Rows dragged out of the table travel as KeyedService arrays under the configured flavor, while
 * drops accept either those or ServiceEntry arrays under the available-services flavor. canImport
 * checks that the dropped block fits below the drop row, and importData passes the drop to
 * moveOrCopyRows. That method inserts by shifting rows down or overwrites in place, keeps
 * service-id references in step, and hands entries pushed out of the table to channelList with a
 * matching row range for serviceView. exportDone empties the source rows once Swing reports a
 * completed move.
 */
package de.zalbenex.usw800.addons.channeltable.transfer;

import com.google.common.collect.Range;

import de.zalbenex.usw800.addons.lcnnitwizard.service.KeyedService;
import de.zalbenex.usw800.addons.lcnnitwizard.service.ServiceEntry;
import de.zalbenex.usw800.addons.lcnnitwizard.service.ServiceKey;
import de.zalbenex.usw800.addons.lcntable.model.ChannelSlotModel;
import de.zalbenex.usw800.addons.lcntable.model.SlotTableModel;
import de.zalbenex.usw800.addons.lcnnitwizard.services.ui.LcnTableView;
import de.zalbenex.usw800.dvb.model.LogicalChannelNumber;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.activation.DataHandler;
import javax.annotation.Nonnull;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

import org.jdesktop.swingx.JXTable;

/**
 * The TransferHandler for Table rows.
 */
class RowTransferHandler extends TransferHandler {
	/**
	 * Selects which branch of moveOrCopyRows runs; OTHER matches no branch, so that call returns
	 * false.
	 */
	private static enum FlavorKind {
		AVAILABLESERVICESDATAFLAVOR, CONFIGUREDLCNSERVICESDATAFLAVOR, OTHER
	}

	/**
	 * Flavor of ServiceEntry arrays dropped from outside this table.
	 */
	private final DataFlavor availableServicesFlavor;
	/**
	 * Receives every entry that a drop pushes out of the slot table.
	 */
	private final SlotTableModel channelList;
	/**
	 * Flavor of the KeyedService arrays that createTransferable exports and the configured branch
	 * imports.
	 */
	private final DataFlavor configuredFlavor;

	/**
	 * Supplies the secondary table for insertTransferred and gets the row range of displaced
	 * entries after each drop.
	 */
	private final LcnTableView serviceView;

	RowTransferHandler(@Nonnull DataFlavor availableServicesFlavor,
			@Nonnull DataFlavor configuredFlavor, SlotTableModel channelList,
			@Nonnull LcnTableView serviceView) {
		this.availableServicesFlavor = availableServicesFlavor;
		this.configuredFlavor = configuredFlavor;
		this.channelList = channelList;
		this.serviceView = serviceView;
	}

	@Override
	public boolean canImport(TransferHandler.TransferSupport support) {
		// By Java precedence this reads (drop and available flavor) or configured flavor, so the
		// configured flavor passes here even when the transfer is not a drop.
		boolean importable = support.isDrop()
				&& support.isDataFlavorSupported(availableServicesFlavor)
				|| support.isDataFlavorSupported(configuredFlavor);

		if (!importable) {
			return false;
		}
		final TransferHandler.DropLocation dl = support.getDropLocation();
		if (!(dl instanceof JTable.DropLocation)) {
			return false;
		}
		final JTable.DropLocation jtdl = (JTable.DropLocation) dl;
		final int dropRow = jtdl.getRow();

		final JXTable table = (JXTable) support.getComponent();
		final int rowCount = table.getModel().getRowCount();

		// The drop row must be an existing model row; -1, which JTable reports when no row is
		// under the pointer, is rejected.
		if (dropRow < 0 || dropRow > rowCount - 1) {
			return false;
		}

		KeyedService[] nodesConfigured = null;
		ServiceEntry[] nodesAvailable = null;
		// The configured flavor is read first, so when both flavors are offered only the
		// KeyedService array is used for the size check.
		if (support.isDataFlavorSupported(configuredFlavor)) {
			try {
				nodesConfigured = (KeyedService[]) support
						.getTransferable().getTransferData(configuredFlavor);
			} catch (UnsupportedFlavorException e) {
				// rejected by the null check below
			} catch (IOException e2) {
				// rejected by the null check below
			}
		} else {
			if (support.isDataFlavorSupported(availableServicesFlavor)) {
				try {
					nodesAvailable = (ServiceEntry[]) support
							.getTransferable().getTransferData(
									availableServicesFlavor);
				} catch (UnsupportedFlavorException e) {
					// rejected by the null check below
				} catch (IOException e2) {
					// rejected by the null check below
				}
			}
		}

		if (nodesAvailable == null && nodesConfigured == null) {
			return false;
		}
		// Works out as dropRow + length <= rowCount, so the whole block must fit from the drop row
		// down. With 10 rows and drop row 8, two items give 0 and are accepted, while three give 1
		// and are refused.
		return ((rowCount - ((nodesAvailable != null ? (dropRow + nodesAvailable.length)
				: (dropRow + nodesConfigured.length)))) * -1) <= 0;
	}

	@Override
	protected Transferable createTransferable(JComponent c) {
		final JXTable table = (JXTable) c;
		// Selected rows are view indexes, so each one is converted to a model index before its
		// slot is read.
		final int[] rows = table.getSelectedRows();
		final List<KeyedService> nodes = new ArrayList<KeyedService>(rows.length);
		for (int i = 0; i < rows.length; i++) {
			final int modelRow = table.convertRowIndexToModel(rows[i]);
			final ChannelSlotModel model = (ChannelSlotModel) table.getModel();
			// Each exported item pairs the slot object with its 1-based logical channel number,
			// which later code uses to find the source row again.
			nodes.add(new KeyedService(model.getEntry(modelRow),
					new LogicalChannelNumber((modelRow + 1))));

		}
		if (nodes.isEmpty()) {
			// With no selection there is nothing to transfer, and Swing starts no drag.
			return null;
		}
		// Wraps the array under the configured flavor's MIME type, so canImport and importData on
		// a target see the configured flavor.
		return new DataHandler(nodes.toArray(new KeyedService[nodes.size()]),
				configuredFlavor.getMimeType());
	}

	@Override
	protected void exportDone(JComponent c, Transferable data, int action) {
		// Swing passes NONE when the drop failed or returned false, so the source rows are left
		// alone in that case.
		if ((data.isDataFlavorSupported(configuredFlavor))
				&& (action != NONE)) {
			final JXTable table = (JXTable) c;

			KeyedService[] nodes = null;
			try {
				nodes = (KeyedService[]) data
						.getTransferData(configuredFlavor);
			} catch (UnsupportedFlavorException e1) {
				return;
			} catch (IOException e1) {
				return;
			}
			final ChannelSlotModel model = (ChannelSlotModel) table.getModel();

			for (KeyedService node : nodes) {
				final LogicalChannelNumber serviceID = node.getServiceId();
				final ServiceKey key = node.getKey();
				// Before the source slot is emptied, every row whose service id still names it is
				// unlinked, so no row keeps pointing at a blank slot.
				if (!key.hasNoEntry()) {
					for (int i = 0; i < model.getRowCount(); i++) {
						final ServiceKey modelKey = model.getEntry(i);
						if (serviceID.equals(modelKey.getServiceId())) {
							modelKey.setServiceId(null);
							model.setEntry(i, modelKey);
						}
					}
				}
				key.setEntry(null);
				key.setServiceId(null);
				// The slot goes back to the row given by its 1-based number; for number 5 that is
				// model row 4.
				model.setEntry(serviceID.getValue().intValue() - 1, key);
			}
			model.rebuildIndex();
			table.clearSelection();

		}
	}

	@Override
	public int getSourceActions(JComponent c) {
		// Only moves are offered, so exportDone always treats a finished transfer as a move.
		return MOVE;
	}

	/**
	 * Lets callers place available-services data into the secondary table without a drag.
	 * canImport is not consulted, but moveOrCopyRows still checks the row bounds.
	 */
	public boolean insertTransferred(int rowIdx, boolean insert,
			Transferable data) {
		return moveOrCopyRows(serviceView.getSecondaryTable(), rowIdx,
				insert, FlavorKind.AVAILABLESERVICESDATAFLAVOR, data, MOVE);
	}

	private boolean moveOrCopyRows(JTable table, int dropRow,
			boolean insertRow, RowTransferHandler.FlavorKind flavorKind,
			Transferable data, int action) {
		// Collects entries pushed out of the slot table; after the edit they go to channelList.
		final List<ServiceEntry> nodesDeleteAvail = new LinkedList<ServiceEntry>();
		if (FlavorKind.AVAILABLESERVICESDATAFLAVOR == flavorKind) {

			final JTable fromTable = table;
			final ChannelSlotModel fromServiceModel = (ChannelSlotModel) fromTable
					.getModel();
			fromTable.getSelectionModel().clearSelection();
			final int rowsInTable = fromServiceModel.getRowCount();
			// Repeats the canImport bounds check, because insertTransferred reaches this method
			// without canImport.
			if ((dropRow < 0) || (dropRow > rowsInTable - 1)) {
				return false;
			}

			ServiceEntry[] serviceEntries = null;
			try {
				serviceEntries = (ServiceEntry[]) data
						.getTransferData(availableServicesFlavor);
			} catch (UnsupportedFlavorException e) {
				// rejected by the null check below
			} catch (IOException e2) {
				// rejected by the null check below
			}

			if (null == serviceEntries) {
				return false;
			}

			// The insert branch pushes rows down by the number of new entries and keeps any entry
			// that falls off the bottom. The overwrite branch replaces rows from the drop row on.
			if (insertRow) {

				// Empties the last n rows to make room. Each filled one is unlinked from rows that
				// name it and its entry is kept as displaced.
				for (int i = 0; i < serviceEntries.length; i++) {

					final LogicalChannelNumber serviceIDTemp = new LogicalChannelNumber(
							(rowsInTable - i));
					final ServiceKey fromTableChannelSlot = fromServiceModel
							.getEntry((rowsInTable - i) - 1);
					if (!fromTableChannelSlot.hasNoEntry()) {
						for (int findID = 0; findID < fromServiceModel
								.getRowCount(); findID++) {
							final ServiceKey modelChannelSlot = fromServiceModel
									.getEntry(findID);

							if (serviceIDTemp.equals(modelChannelSlot
									.getServiceId())) {
								modelChannelSlot.setServiceId(null);
								fromServiceModel.setEntry(findID,
										modelChannelSlot);

							}
						}
						nodesDeleteAvail.add(fromTableChannelSlot.getEntry());
					}
					fromTableChannelSlot.setEntry(null);
					fromTableChannelSlot.setServiceId(null);

				}
				// Shifts rows from the bottom up, so each target is already empty before it is
				// filled. With 10 rows, 2 entries and drop row 3, rows 8 and 9 were emptied above,
				// rows 7 to 3 move to 9 to 5, and rows 3 and 4 are freed.
				for (int i = (rowsInTable - serviceEntries.length) - 1; i >= dropRow; i--) {
					final LogicalChannelNumber serviceID = new LogicalChannelNumber(
							i + 1);
					final LogicalChannelNumber serviceIDNeu = new LogicalChannelNumber(
							serviceID.getValue().intValue() + serviceEntries.length);

					final ServiceKey channelSlot = fromServiceModel.getEntry(serviceID
							.getValue().intValue() - 1);

					// Empty source rows are skipped; their target is already empty because it was
					// either cleared above or vacated earlier in this loop.
					if (!channelSlot.hasNoEntry()) {
						for (int findID = 0; findID < fromServiceModel
								.getRowCount(); findID++) {
							final ServiceKey modelChannelSlot = fromServiceModel
									.getEntry(findID);

							// References follow the moved slot, so a row naming number i+1 now
							// names i+1+n.
							if (serviceID.equals(modelChannelSlot.getServiceId())) {
								modelChannelSlot.setServiceId(serviceIDNeu);
								fromServiceModel.setEntry(findID,
										modelChannelSlot);
							}

						}

						final ServiceEntry serviceEntryNeu = channelSlot
								.getEntry();
						final LogicalChannelNumber serviceIDTemp = channelSlot
								.getServiceId();
						channelSlot.setEntry(null);
						channelSlot.setServiceId(null);
						fromServiceModel.setEntry(
								serviceID.getValue().intValue() - 1, channelSlot);

						final ServiceKey channelSlotNeu = fromServiceModel
								.getEntry(serviceIDNeu.getValue().intValue() - 1);
						channelSlotNeu.setServiceId(serviceIDTemp);
						channelSlotNeu.setEntry(serviceEntryNeu);
						fromServiceModel.setEntry(
								serviceIDNeu.getValue().intValue() - 1, channelSlotNeu);

					}

				}
				int count = dropRow;

				// The dropped ServiceEntry objects themselves go into the freed rows with no
				// service id. Each new row is selected through its view index.
				for (ServiceEntry entry : serviceEntries) {

					final ServiceKey channelSlot = fromServiceModel.getEntry(count);
					channelSlot.setServiceId(null);
					channelSlot.setEntry(entry);
					fromServiceModel.setEntry(count, channelSlot);
					final int modelRow = fromTable.convertRowIndexToView(count);
					fromTable.getSelectionModel().addSelectionInterval(
							modelRow, modelRow);

					count++;
				}
			} else {
				// Counts how many entries would run past the last row; it is zero or negative when
				// all fit. With 10 rows, drop row 8 and 4 entries it is 2, so only the first 2
				// entries are written.
				final int missingRows = (rowsInTable - (dropRow + serviceEntries.length)) * -1;

				for (int i = 0; i < serviceEntries.length; i++) {

					if (i < serviceEntries.length - missingRows) {
						final LogicalChannelNumber serviceID = new LogicalChannelNumber(
								dropRow + i + 1);
						// In this branch the drop position is a view row, so it is converted to a
						// model row before the slot is read.
						final int modelRow = table
								.convertRowIndexToModel(dropRow + i);

						final ServiceKey channelSlot = fromServiceModel
								.getEntry(modelRow);
						// A copy of the dropped entry, marked active, is stored rather than the
						// dropped object.
						final ServiceEntry serviceEntryNeu = new ServiceEntry(
								serviceEntries[i]);
						serviceEntryNeu.setActiveState(true);

						// The overwritten entry is kept as displaced, and rows that named this
						// slot are unlinked first.
						if (!channelSlot.hasNoEntry()) {
							for (int findID = 0; findID < fromServiceModel
									.getRowCount(); findID++) {
								final ServiceKey modelChannelSlot = fromServiceModel
										.getEntry(findID);

								if (serviceID.equals(modelChannelSlot
										.getServiceId())) {
									modelChannelSlot.setServiceId(null);
									fromServiceModel.setEntry(findID,
											modelChannelSlot);

								}
							}
							nodesDeleteAvail.add(channelSlot.getEntry());
						}
						channelSlot.setEntry(serviceEntryNeu);
						channelSlot.setServiceId(null);
						fromServiceModel.setEntry(modelRow, channelSlot);
						final int selectRow = fromTable
								.convertRowIndexToView(modelRow);
						fromTable.getSelectionModel().addSelectionInterval(
								selectRow, selectRow);

					}

				}
			}

			final List<Range<Integer>> rowRanges = new LinkedList<Range<Integer>>();
			if (!nodesDeleteAvail.isEmpty()) {
				// The range starts at channelList's row count read before setEntries and spans one
				// row per displaced entry; with 12 rows and 3 displaced entries it is 12 to 14.
				rowRanges.add(Range.closed(channelList.getRowCount(),
						channelList.getRowCount() + nodesDeleteAvail.size()
								- 1));
			}

			channelList
					.setEntries(nodesDeleteAvail
							.toArray(new ServiceEntry[nodesDeleteAvail
									.size()]));
			serviceView.setRowRanges(rowRanges);

			fromServiceModel.rebuildIndex();

			return true;
		} else {
			if (FlavorKind.CONFIGUREDLCNSERVICESDATAFLAVOR == flavorKind) {
				// Only a move rearranges the table; any other action reaches the code below with
				// an empty displaced list.
				if (action == MOVE) {

					final JTable fromTable = table;
					final ChannelSlotModel fromServiceModel = (ChannelSlotModel) fromTable
							.getModel();
					fromTable.getSelectionModel().clearSelection();
					final int rowsInTable = fromServiceModel.getRowCount();
					KeyedService[] nodes = null;

					try {
						nodes = (KeyedService[]) data
								.getTransferData(configuredFlavor);
					} catch (UnsupportedFlavorException e) {
						return false;
					} catch (IOException e) {
						return false;
					}

					if (null == nodes) {
						return false;
					}

					if (insertRow) {

						// A working copy of the dragged items whose positions are updated as the
						// rows beneath the drop point shift.
						final KeyedService[] nodesOld = Arrays.copyOf(nodes,
								nodes.length);
						// A scratch copy of the slots with n spare empty slots at the end, so
						// shifted rows have room before the overflow is handled.
						final ServiceKey[] allIds = new ServiceKey[fromServiceModel
								.getRowCount() + nodes.length];
						for (int i = 0; i < allIds.length; i++) {
							if (i < fromServiceModel.getRowCount()) {
								allIds[i] = fromServiceModel.getEntry(i);
							} else {
								allIds[i] = new ServiceKey();
							}
						}

						// Moves each row from the drop row down by n in the scratch array,
						// starting from the bottom so no row is overwritten before it moves. With
						// 10 rows, 1 dragged item and drop row 2, rows 2 to 9 land in 3 to 10.
						for (int i = (rowsInTable) - 1; i >= dropRow; i--) {
							final LogicalChannelNumber serviceID = new LogicalChannelNumber(
									i + 1);
							final LogicalChannelNumber serviceIDNeu = new LogicalChannelNumber(
									serviceID.getValue().intValue() + nodes.length);

							final ServiceKey channelSlot = allIds[serviceID
									.getValue().intValue() - 1];

							final ServiceEntry serviceEntryNeu = channelSlot
									.getEntry();
							final LogicalChannelNumber serviceIDTemp = channelSlot
									.getServiceId();
							final ServiceKey channelSlotNeu = allIds[serviceIDNeu
									.getValue().intValue() - 1];
							channelSlotNeu.setServiceId(serviceIDTemp);
							channelSlotNeu.setEntry(serviceEntryNeu);
							if (!channelSlot.hasNoEntry()) {
								channelSlot.setEntry(null);
								channelSlot.setServiceId(null);

								for (int findID = 0; findID < allIds.length; findID++) {
									final ServiceKey modelChannelSlot = allIds[findID];

									if (serviceID.equals(modelChannelSlot
											.getServiceId())) {
										modelChannelSlot
												.setServiceId(serviceIDNeu);
									}

								}
							}
							// A dragged row at or below the drop point has just moved, so its item
							// is repointed at the new slot and number.
							for (int i2 = 0; i2 < nodesOld.length; i2++) {
								if (nodesOld[i2].getServiceId()
										.equals(serviceID)) {
									nodesOld[i2] = new KeyedService(
											channelSlotNeu, serviceIDNeu);
								}
							}

						}
						final List<KeyedService> temp = new LinkedList<KeyedService>();
						// Takes a copy of each dragged slot and then empties the slot at its
						// current position, so the rows it leaves are blank.
						for (KeyedService node : nodesOld) {
							final ServiceKey channelSlot = node.getKey();
							final LogicalChannelNumber serviceID = node
									.getServiceId();
							final ServiceKey channelSlotNeu = new ServiceKey();
							if (!channelSlot.hasNoEntry()) {
								channelSlotNeu.setEntry(new ServiceEntry(
										channelSlot.getEntry()));
							}
							channelSlotNeu.setServiceId(channelSlot
									.getServiceId());
							temp.add(new KeyedService(channelSlotNeu,
									serviceID));
							channelSlot.setEntry(null);
							channelSlot.setServiceId(null);
							allIds[serviceID.getValue().intValue() - 1] = channelSlot;
						}

						int count = dropRow;
						final int startCount = count;

						// Places the copies from the drop row on, and renames every reference to a
						// copy's old number to its new 1-based number.
						for (KeyedService oldNode : temp) {
							final ServiceKey slotkey = allIds[count];
							slotkey.setServiceId(oldNode.getKey()
									.getServiceId());
							slotkey.setEntry(oldNode.getKey().getEntry());
							for (int i2 = 0; i2 < allIds.length; i2++) {
								final ServiceKey temp2 = allIds[i2];
								if (oldNode.getServiceId().equals(
										temp2.getServiceId())) {
									temp2.setServiceId(new LogicalChannelNumber(
											count + 1));
								}
							}
							for (int i2 = 0; i2 < temp.size(); i2++) {
								final ServiceKey temp2 = allIds[i2];
								if (oldNode.getServiceId().equals(
										temp2.getServiceId())) {
									temp2.setServiceId(new LogicalChannelNumber(
											count + 1));
								}
							}

							count++;
						}
						final int endCount = count;

						// Slots beyond the original row count are dropped. References to them are
						// removed and their entries kept as displaced.
						for (int i = rowsInTable; i < allIds.length; i++) {
							for (int i2 = 0; i2 < allIds.length; i2++) {
								final ServiceKey checkKey = allIds[i2];
								if ((checkKey != null)
										&& (new LogicalChannelNumber(i + 1)
												.equals(checkKey.getServiceId()))) {
									checkKey.setServiceId(null);
								}
							}
							if (!allIds[i].hasNoEntry()) {
								nodesDeleteAvail.add(allIds[i].getEntry());
							}
							allIds[i] = null;
						}
						// Only the first rowsInTable scratch slots are written back, so the model
						// keeps its size.
						for (int i = 0; i < rowsInTable; i++) {
							fromServiceModel.setEntry(i, allIds[i]);
						}

						for (int i = startCount; i < endCount; i++) {
							final int selectRow = fromTable
									.convertRowIndexToView(i);
							fromTable.getSelectionModel().addSelectionInterval(
									selectRow, selectRow);
						}

					} else {

						final List<KeyedService> temp = new LinkedList<KeyedService>();
						// Takes a copy of each dragged slot and empties the source row in the
						// model before any target is written.
						for (KeyedService node : nodes) {
							final ServiceKey channelSlot = node.getKey();
							final LogicalChannelNumber serviceID = node
									.getServiceId();
							final ServiceKey channelSlotNeu = new ServiceKey();
							if (!channelSlot.hasNoEntry()) {
								channelSlotNeu.setEntry(new ServiceEntry(
										channelSlot.getEntry()));
							}
							channelSlotNeu.setServiceId(channelSlot
									.getServiceId());
							temp.add(new KeyedService(channelSlotNeu,
									serviceID));
							channelSlot.setEntry(null);
							channelSlot.setServiceId(null);
							fromServiceModel.setEntry(
									serviceID.getValue().intValue() - 1, channelSlot);
						}
						// Holds rows already renamed in this drop, so a later item cannot rename
						// them again. When numbers 3 and 4 move to 4 and 5, rows renamed from 3 to
						// 4 must not then be renamed from 4 to 5.
						final Set<Integer> tempCount = new TreeSet<Integer>();
						for (int i = 0; i < temp.size(); i++) {

							final LogicalChannelNumber serviceID = new LogicalChannelNumber(
									dropRow + i + 1);
							final LogicalChannelNumber serviceIDTemp = temp
									.get(i).getServiceId();
							final ServiceKey channelSlot = temp.get(i)
									.getKey();
							// The target position is a view row here and is converted before the
							// model is read.
							final int modelRow = table
									.convertRowIndexToModel(serviceID.getValue().intValue() - 1);

							final ServiceKey channelSlotNeu = fromServiceModel
									.getEntry(modelRow);
							// The occupant of the target row is displaced, and references to the
							// target's number are unlinked before the incoming slot is renamed.
							if (!channelSlotNeu.hasNoEntry()) {
								for (int findID = 0; findID < fromServiceModel
										.getRowCount(); findID++) {
									final ServiceKey modelChannelSlot = fromServiceModel
											.getEntry(findID);

									if (serviceID.equals(modelChannelSlot
											.getServiceId())) {
										modelChannelSlot.setServiceId(null);
										fromServiceModel.setEntry(findID,
												modelChannelSlot);

									}
								}
								nodesDeleteAvail.add(channelSlotNeu.getEntry());
							}
							// References to the item's old number are moved to its new number.
							for (int findID = 0; findID < fromServiceModel
									.getRowCount(); findID++) {
								if (!tempCount.contains(findID)) {
									final ServiceKey modelChannelSlot = fromServiceModel
											.getEntry(findID);

									if (serviceIDTemp.equals(modelChannelSlot
											.getServiceId())) {
										tempCount.add(findID);
										modelChannelSlot
												.setServiceId(serviceID);
										fromServiceModel.setEntry(findID,
												modelChannelSlot);
									}
								}
							}
							channelSlotNeu.setEntry(channelSlot.getEntry());
							channelSlotNeu.setServiceId(channelSlot
									.getServiceId());
							fromServiceModel.setEntry(modelRow, channelSlotNeu);
							final int selectRow = fromTable
									.convertRowIndexToView(modelRow);
							fromTable.getSelectionModel().addSelectionInterval(
									selectRow, selectRow);
						}
					}
					fromServiceModel.rebuildIndex();

				}
				// Runs for every configured-flavor drop; for non-move actions the list is empty,
				// so channelList gets an empty array and serviceView no ranges.
				final List<Range<Integer>> rowRanges = new LinkedList<Range<Integer>>();
				if (!nodesDeleteAvail.isEmpty()) {
					rowRanges.add(Range.closed(channelList.getRowCount(),
							channelList.getRowCount()
									+ nodesDeleteAvail.size() - 1));
				}

				channelList
						.setEntries(nodesDeleteAvail
								.toArray(new ServiceEntry[nodesDeleteAvail
										.size()]));
				serviceView.setRowRanges(rowRanges);

				// Returning false makes Swing report the drop as failed, so exportDone gets NONE
				// and does not clear the rows this method has already moved.
				return false;
			}
		}
		// Reached only for FlavorKind.OTHER.
		return false;
	}

	@Override
	public boolean importData(TransferHandler.TransferSupport support) {

		// Only drops are handled; paste and other non-drop imports are refused.
		if (!support.isDrop()) {
			return false;
		}
		// The available-services flavor wins when both flavors are offered, matching the branch
		// order in moveOrCopyRows.
		if (support.isDataFlavorSupported(availableServicesFlavor)) {
			final TransferHandler.DropLocation dl = support.getDropLocation();
			if (!(dl instanceof JTable.DropLocation)) {
				return false;
			}
			final JTable.DropLocation jtdl = (JTable.DropLocation) dl;
			final int dropRow = jtdl.getRow();
			final boolean insertRow = jtdl.isInsertRow();

			return moveOrCopyRows((JXTable) support.getComponent(), dropRow,
					insertRow, FlavorKind.AVAILABLESERVICESDATAFLAVOR,
					support.getTransferable(), support.getDropAction());
		} else {
			if (support.isDataFlavorSupported(configuredFlavor)) {
				final TransferHandler.DropLocation dl = support.getDropLocation();
				if (!(dl instanceof JTable.DropLocation)) {
					return false;
				}
				final JTable.DropLocation jtdl = (JTable.DropLocation) dl;
				final int dropRow = jtdl.getRow();
				final boolean insertRow = jtdl.isInsertRow();
				return moveOrCopyRows((JXTable) support.getComponent(), dropRow,
						insertRow, FlavorKind.CONFIGUREDLCNSERVICESDATAFLAVOR,
						support.getTransferable(), support.getDropAction());

			} else {
				// No known flavor is offered; moveOrCopyRows returns false for OTHER, so this path
				// only checks the drop location.
				final TransferHandler.DropLocation dl = support.getDropLocation();
				if (!(dl instanceof JTable.DropLocation)) {
					return false;
				}
				final JTable.DropLocation jtdl = (JTable.DropLocation) dl;
				final int dropRow = jtdl.getRow();
				final boolean insertRow = jtdl.isInsertRow();
				return moveOrCopyRows((JXTable) support.getComponent(), dropRow,
						insertRow, FlavorKind.OTHER, support.getTransferable(),
						support.getDropAction());

			}
		}

	}
}
