/*
 * Binds groups of DataFields to groups of combo boxes on a CiConfigPanel and turns each box change
 * into a write to the unit. setParams picks one of four action classes per group. With
 * secondaryMode off, the actions build raw telegrams and call transform; with it on, they write
 * copies of the DataFields. Every action checks actionsActive, which reloadSilently lowers, and
 * runs inline instead of posting when fireAllActions lowers asyncEnabled. refreshEnables derives
 * which boxes are enabled from the slot mapping, and modified records that any write ran.
 * setSecondaryMode takes effect only for later setParams calls.
 */
package de.zalbenex.usw800.gui.channelunit;

import de.zalbenex.common.java5.utils.HexBytes;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.application.SeverityDialogFactory;
import de.zalbenex.usw800.common.types.ModuleType;
import de.zalbenex.usw800.gui.channelunit2.CiConfigPanel;
import de.zalbenex.usw800.plugins.PluginController;
import de.zalbenex.usw800.plugins.control.Channel;
import de.zalbenex.usw800.plugins.control.DataField;
import de.zalbenex.usw800.plugins.units.framework.channel.ChannelNavigationUnit;
import de.zalbenex.usw800.plugins.units.framework.compact.AbstractUfoCompactController;
import de.zalbenex.usw800.plugins.units.framework.compact.PayloadCodec;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class CIConfigPanelController {
    
    /**
     * Writes one configuration value per box change; params[i] belongs to boxes[i], so both arrays
     * must have the same length.
     */
    private class CIConfigAction extends AbstractAction {
        
        protected DataField[] params;
        protected JComboBox[] boxes;
        protected boolean refreshBeforeAction;
        
        public CIConfigAction(DataField[] modFlashParams, JComboBox[] boxes) {
            super("CI configuration action");
            refreshBeforeAction = false;
            if (modFlashParams == null) {
                LOGGER.error("CIConfigPanelController.CIConfigAction.CIConfigAction(...): actionParams is null");
                throw new IllegalArgumentException("parameter action params is null");
            }
            if(boxes == null) {
                LOGGER.error("CIConfigPanelController.CIConfigAction.CIConfigAction(...): boxes is null");
                throw new IllegalArgumentException("parameter boxes is null");
            }
            if (modFlashParams.length != boxes.length) {
                LOGGER.error("CIConfigPanelController.CIConfigAction.CIConfigAction(...): Different number of action parameters and combo boxes! "+modFlashParams.length+"/"+boxes.length);
                throw new IllegalArgumentException("parameter arrays have different lengths");
            }
            // Copying keeps later changes to the caller's arrays out of this action.
            this.params = new DataField[modFlashParams.length];
            System.arraycopy(modFlashParams, 0, this.params, 0, modFlashParams.length);
            this.boxes = new JComboBox[boxes.length];
            System.arraycopy(boxes, 0, this.boxes, 0, boxes.length);
        }
        
        public void actionPerformed(ActionEvent e) {
            // Runs before the actionsActive check, so enable states are refreshed even during a
            // silent reload.
            if (refreshBeforeAction) {
                refreshEnables();
            }
            if (!actionsActive) {
                return;
            }
            
            // Layout: address, 0x00, 0x0D, 0x04 (the 8 bytes minus a 4-byte header), status, 0x00,
            // box index, selected index.
            byte[] writeRequest = new byte[8];
            int writeIndex = -1;
            
            // Finds which box sent the event. Boxes are compared by identity, so an event from any
            // other source leaves writeIndex at -1.
            for (int i = 0; i < boxes.length; i++) {
                if (boxes[i] == e.getSource()) {
                    writeIndex = i;
                    writeRequest[6] = (byte) i;
                    writeRequest[7] = (byte) boxes[i].getSelectedIndex();
                }
            }
            
            if (writeIndex < 0) {
                LOGGER.error("CIConfigPanelController.CIConfigAction.actionPerformed(...): Unable to store value for action: "+params[0].getKey());
                return;
            }
            
            writeRequest[0] = params[writeIndex].getAddress();
            writeRequest[1] = 0x00;
            writeRequest[2] = 0x0D;
            writeRequest[3] = 0x04;
            writeRequest[4] = params[writeIndex].getStatus();
            writeRequest[5] = 0x00;
            
            final int fFinalWriteIndex = writeIndex;
            final byte[] fWriteRequest = writeRequest;
            Runnable work = new Runnable() {
                public void run() {
                    // At most three calls: retries goes 3, 2, 1 and stops at 0, so transform runs
                    // once more after each null until three calls are made.
                    int retries = 3;
                    byte[] ret;
                    do {
                        ret = unit.transform(PayloadCodec.Direction.WRITE, fWriteRequest, true);
                    } while (ret == null && (--retries > 0));
                    
                    //update the (cached) param
                    CIConfigAction.this.params[fFinalWriteIndex].setValue(Byte.valueOf((byte)boxes[fFinalWriteIndex].getSelectedIndex()));
                    modified = true;
                    unit.setActive(true);
                }
            };
            
            // Async work is posted to the unit; fireAllActions clears asyncEnabled so each write
            // finishes before the next box is handled.
            if (asyncEnabled) {
                unit.post(work);
            } else {
                work.run();
            }
        }
        
        public DataField[] getParams() {
            return this.params;
        }
        
        public void setRefreshBeforeAction(boolean b) {
            this.refreshBeforeAction = b;
        }
    } //CIConfigAction
    
    
    /**
     * Secondary-mode variant: writes through DataField.write instead of a hand-built telegram.
     */
    private class CIConfigSlotAction extends CIConfigAction {
        
        public CIConfigSlotAction(DataField[] actionParams, JComboBox[] boxes) {
            super(actionParams, boxes);
        }
        
        public void actionPerformed(ActionEvent e) {
            if (refreshBeforeAction) {
                refreshEnables();
            }
            if (!actionsActive) {
                return;
            }
            
            int writeIndex = -1;
            
            for (int i = 0; i < boxes.length; i++) {
                if (boxes[i] == e.getSource()) {
                    writeIndex = i;
                    break;
                }
            }
            
            if (writeIndex < 0) {
                LOGGER.error("CIConfigPanelController.CIConfigAction.actionPerformed(...): Unable to store value for action: "+params[0].getKey());
                return;
            }
            
            final int selectedComboIndex = writeIndex;
            Runnable work = new Runnable() {
                public void run() {
                    int retries = 3;
                    byte[] ret;
                    do {
                        // A copy carries the new value, so the cached param changes only after the
                        // tries are done.
                        DataField writeParam = params[selectedComboIndex].copy();
                        writeParam.setValue(Byte.valueOf((byte) boxes[selectedComboIndex].getSelectedIndex()));
                        writeParam.write(unit, false);
                        // A null from getWrittenBytes counts as a failed try, with the same
                        // three-try limit as the telegram path.
                        ret = writeParam.getWrittenBytes();
                    } while (ret == null && (--retries > 0));
                    
                    //update the (cached) param
                    params[selectedComboIndex].setValue(Byte.valueOf((byte) boxes[selectedComboIndex].getSelectedIndex()));
                    modified = true;
                    unit.setActive(true);
                }
            };
            
            if (asyncEnabled) {
                unit.post(work);
            } else {
                work.run();
            }
        }
    } //CIConfigSlotAction
    
    /**
     * Writes the slot mapping. In compact mode it sends only the changed entry; otherwise it sends
     * every box's selection in one telegram.
     */
    private class CIMappingConfigAction extends CIConfigAction {
        
        public CIMappingConfigAction(DataField[] mappingParams, JComboBox[] boxes) {
            super(mappingParams, boxes);
            putValue(NAME, "CI mapping configuration action");
        }
        
        public void actionPerformed(ActionEvent e) {
            if (refreshBeforeAction) {
                refreshEnables();
            }
            if (!actionsActive) {
                return;
            }
            
            byte[] writeRequest;
            if (compactMapping) {
                // Compact: 6 header bytes plus one value. Full: 6 header bytes plus one value per
                // box, so 4 boxes give 10 bytes.
                writeRequest = new byte[7];
            } else {
                writeRequest = new byte[6 + boxes.length];
            }
            int writeIndex = -1;
            
            for (int i = 0; i < boxes.length; i++) {
                JComboBox writeBox = boxes[i];
                if (!compactMapping) {
                    //the whole mapping table is written at once. We don't supply the source index in this case.
                    writeRequest[6 + i] = (byte) writeBox.getSelectedIndex();
                }
                if (writeBox == e.getSource()) {
                    writeIndex = i;
                }
            }
            
            if (writeIndex < 0) {
                LOGGER.error("CIConfigPanelController.CIMappingConfigAction.actionPerformed(...): Unable to store value for action: "+params[0].getKey());
                return;
            }
            
            writeRequest[0] = params[writeIndex].getAddress();
            writeRequest[1] = 0x00;
            writeRequest[2] = 0x0D;
            // Count after the first four bytes: 10 bytes give 6, and the compact 7 bytes give 3.
            writeRequest[3] = (byte) (writeRequest.length - 4);
            writeRequest[4] = params[writeIndex].getStatus();
            writeRequest[5] = 0x00;
            
            if (compactMapping) {
                writeRequest[6] = (byte) boxes[writeIndex].getSelectedIndex();
            }
            
            final int fFinalWriteIndex = writeIndex;
            final byte[] fWriteRequest = writeRequest;
            Runnable work = new Runnable() {
                public void run() {
                    //update the (cached) param
                    CIMappingConfigAction.this.params[fFinalWriteIndex].setValue(Byte.valueOf((byte) boxes[fFinalWriteIndex].getSelectedIndex()));
                    modified = true;
                    unit.setActive(true);
                    
                    // This loop rewrites byte 0 of the request. In compact mode it sets byte 0 to
                    // 0, so there is one round. In full mode, with an address byte from 1 to 127,
                    // the telegram is sent once for each address from the bound one down to 1:
                    // address 3 sends to 3, 2 and 1. Address 0 is sent once.
                    do { //always do at least one round
                        int retries = 3;
                        byte[] ret;
                        do {
                            ret = unit.transform(PayloadCodec.Direction.WRITE, fWriteRequest, true);
                        } while (ret == null && (--retries > 0));
                        if (compactMapping) {
                            fWriteRequest[0] = 0;
                        } else {
                            if (fWriteRequest[0] != 0) {
                                fWriteRequest[0]--;
                            }
                        }
                    } while (fWriteRequest[0] > 0);
                }
            };
            
            if (asyncEnabled) {
                unit.post(work);
            } else {
                work.run();
            }
        }
    } //CIMappingConfigAction class
    
    /**
     * Secondary-mode mapping: writes only the changed box's field via DataField.write, so
     * compactMapping does not apply here.
     */
    private class CIMappingSlotAction extends CIMappingConfigAction {
        
        public CIMappingSlotAction(DataField[] mappingParams, JComboBox[] boxes) {
            super(mappingParams, boxes);
        }
        
        public void actionPerformed(ActionEvent e) {
            if (refreshBeforeAction) {
                refreshEnables();
            }
            if (!actionsActive) {
                return;
            }
            
            int writeIndex = -1;
            
            for (int i = 0; i < boxes.length; i++) {
                JComboBox writeBox = boxes[i];
                if (writeBox == e.getSource()) {
                    writeIndex = i;
                    break;
                }
            }
            
            if (writeIndex < 0) {
                LOGGER.error("CIConfigPanelController.CIMappingConfigAction.actionPerformed(...): Unable to store value for action: "+params[0].getKey());
                return;
            }
            
            final int selectedComboIndex = writeIndex;
            Runnable mappingWork = new Runnable() {
                public void run() {
                    //update the (cached) param
                    params[selectedComboIndex].setValue(Byte.valueOf((byte) boxes[selectedComboIndex].getSelectedIndex()));
                    modified = true;
                    unit.setActive(true);
                    
                    //and send the parameter
                    int retries = 3;
                    byte[] ret;
                    do {
                        // The cached param already holds the new value, so the copy written here
                        // carries it.
                        DataField writeParam = params[selectedComboIndex].copy();
                        writeParam.write(unit, false);
                        ret = writeParam.getWrittenBytes();
                    } while (ret == null && (--retries > 0));
                }
            };
            
            if (asyncEnabled) {
                unit.post(mappingWork);
            } else {
                mappingWork.run();
            }
        }
    } //CIMappingSlotAction class
    
    /**
     * Keys for both panel.getComboBoxes and the actions map.
     */
    public enum ComboBoxGroup {
        ModuleType,
        PmtChangeMode,
        PmtManagementMode,
        TsRoutingMode,
        ChannelUnit2SlotMapping;
    }
    
    
    private static final Logger LOGGER = Logger.getLogger(CIConfigPanelController.class);
    /** Maps the combo box groups to their actions. A group must be in here if its params have been added to the panel */
    private final Map<ComboBoxGroup, CIConfigAction> actions;
    /** Set to false to supress action handling, i.e. value while param refreshing */
    private boolean actionsActive;
    /** Indicates if the panel contains mapping controls. */
    private final boolean mappingSupported;
    /** Indicates if the panel contains routing controls. */
    private final boolean routingSupported;
    private AbstractUfoCompactController<? extends ChannelNavigationUnit> unit;
    /**
     * Raised after any action's write work runs and cleared only by clearModified.
     */
    private boolean modified;
    private int slotCount;
    private boolean compactMapping;
    /**
     * Read by setParams to choose between the telegram and DataField-writing actions.
     */
    private boolean secondaryMode;
    /** Indicates if the actions should be excecuted sync. or async*/
    private boolean asyncEnabled;
    private CiConfigPanel panel;
    
    public CIConfigPanelController(AbstractUfoCompactController<? extends ChannelNavigationUnit> unit, int slotCount, boolean mappingSupported, boolean routingSupported, String title) {
        this.actions = new HashMap<ComboBoxGroup, CIConfigAction>();
        this.actionsActive = true;
        this.modified = false;
        this.compactMapping = false;
        this.secondaryMode = false;
        this.asyncEnabled = true;
        
        this.unit = unit;
        this.slotCount = slotCount;
        this.mappingSupported = mappingSupported;
        this.routingSupported = routingSupported;
        
        // The panel gets the larger of the unit type's minimum and maximum multiplicity counts.
        ModuleType moduleType = this.unit.getUnitType();
        Channel cm = PluginController.getInstance().findUnit(moduleType, false);
        int unitMin = cm.getMultiplicity().getCount();
        int unitMax = cm.getMaxMultiplicity().getCount();
        
        this.panel = new CiConfigPanel(Math.max(unitMin, unitMax), slotCount, mappingSupported, routingSupported, title);
        // Needs the panel built above, since it reads its combo boxes.
        refreshEnables();
    }
    
    /**
     * Returns the panel which is managed by this controller.
     */
    public JPanel getPanel() {
        return panel;
    }
    
    public boolean isModified() {
        return modified;
    }
    
    public boolean isSecondaryMode() {
        return secondaryMode;
    }
    
    public void clearModified() {
        modified = false;
    }
    
    /**
     * Defines that the mapping is compact and thus only the changed mapping entry is written.
     */
    public void setCompactMapping(boolean b) {
        this.compactMapping = b;
    }
    
    /**
     * Sets the version text of the CI config panel.
     */
    public void setVersionText(String text) {
        panel.setUfzVersion(text);
    }
    
    public void setSecondaryMode(boolean b) {
        this.secondaryMode = b;
    }
    
    public void setMappingEnabledFor(int index, boolean enabled) {
        if (!mappingSupported) {
            return;
        }
        JComboBox[] boxes = panel.getComboBoxes(ComboBoxGroup.ChannelUnit2SlotMapping);
        if ((index >= 0) && (index < boxes.length)) {
            // Disabling a box first resets it to entry 0 through setSelectedIndex, so listeners on
            // that box see the reset as a change.
            if (!enabled && (boxes[index].getSelectedIndex() != 0)) {
                boxes[index].setSelectedIndex(0);
            }
            boxes[index].setEnabled(enabled);
        } else {
            LOGGER.error("CIConfigPanelController.setMappingEnabledFor(...): Invalid combo box index: "+index);
        }
    }
    
    public void setSlotLabel(int slot, String labelText) {
        panel.setCamState(slot, labelText);
    }
    
    public void setMappingLabel(int slot, String labelText) {
        panel.setCamModuleName(slot, labelText);
    }
    
    public void setSlotCount(int slotCount) {
        this.slotCount = slotCount;
        // slotInputCount in refreshEnables is sized by slotCount, so enables are recomputed for
        // the new count.
        panel.updateSlotCount(slotCount);
        refreshEnables();
    }
    
    /**
     * Sets a group of ComboBox elements
     */
    public void setParams(ComboBoxGroup identifier, DataField[] modFlashParams) {
        // A null array unbinds the group: its action leaves the map and stops listening to the
        // boxes.
        if (modFlashParams == null) {
            CIConfigAction oldAction = actions.remove(identifier);
            if(oldAction != null) {
                JComboBox[] oldBoxes = panel.getComboBoxes(identifier);
                for (int i = 0; i < oldBoxes.length; i++) {
                    oldBoxes[i].removeActionListener(oldAction);
                }
            }
            return;
        }
        
        JComboBox[] boxes = panel.getComboBoxes(identifier);
        CIConfigAction action;
        // The mapping group refreshes enables before each write, because a mapping change can
        // alter how many inputs a slot has.
        if (identifier == ComboBoxGroup.ChannelUnit2SlotMapping) {
            if (!isSecondaryMode()) {
                action = new CIMappingConfigAction(modFlashParams, boxes);
            } else {
                action = new CIMappingSlotAction(modFlashParams, boxes);
            }
            action.setRefreshBeforeAction(true);
        } else {
            if (!isSecondaryMode()) {
                action = new CIConfigAction(modFlashParams, boxes);
            } else {
                action = new CIConfigSlotAction(modFlashParams, boxes);
            }
        }
        // The old action is detached and the new one attached only after setParameterValues, so
        // loading the values does not trigger either action.
        CIConfigAction oldAction = actions.put(identifier, action);
        if (oldAction != null) {
            for (int i = 0; i < boxes.length; i++) {
                boxes[i].removeActionListener(oldAction);
            }
        }
        panel.setParameterValues(identifier, modFlashParams);
        for (int i = 0; i < boxes.length; i++) {
            boxes[i].addActionListener(action);
        }
    }
    
    /**
     * Reloads all params, takes care that the action listener are not triggered.
     */
    public void reloadSilently() {
        // Actions called while this is false return after any enable refresh and send nothing. The
        // finally block restores the flag even if loading fails.
        actionsActive = false;
        try {
            for (Iterator<ComboBoxGroup> it = actions.keySet().iterator(); it.hasNext();) {
                ComboBoxGroup ident = it.next();
                CIConfigAction action = actions.get(ident);
                panel.setParameterValues(ident, action.getParams());
            }
        } finally {
            actionsActive = true;
        }
    }
    
    /**
     * Performs all actions.
     */
    public void fireAllActions() {
        try {
            // Each box in each bound group gets a synthetic event with the box as source, so every
            // value is written in turn on the calling thread. asyncEnabled is restored in finally.
            asyncEnabled = false;
            for (Iterator<ComboBoxGroup> it = actions.keySet().iterator(); it.hasNext();) {
                ComboBoxGroup ident = it.next();
                CIConfigAction action = actions.get(ident);
                JComboBox[] boxes = panel.getComboBoxes(ident);
                for (int i = 0; i < boxes.length; i++) {
                    JComboBox fireBox = boxes[i];
                    action.actionPerformed(new ActionEvent(fireBox, i, "Do it!"));
                }
            }
        } finally {
            asyncEnabled = true;
        }
    }
    
    /**
     * Refreshes the enabled states of all combo boxes according to the current field states.
     */
    public final void refreshEnables() {
        // Counts how many mapping boxes point at each slot. Mapping entry k > 0 means slot k-1, so
        // each mapping selection must be at most slotCount.
        int[] slotInputCount = new int[slotCount];
        for (int i = 0; i < slotCount; i++) {
            slotInputCount[i] = 0;
        }
        
        if (mappingSupported) {
            JComboBox[] mappingBoxes = panel.getComboBoxes(ComboBoxGroup.ChannelUnit2SlotMapping);
            for (JComboBox mappingBox : mappingBoxes) {
                int selectedSlot = mappingBox.getSelectedIndex();
                if (selectedSlot > 0) {
                    slotInputCount[selectedSlot - 1]++;
                }
            }
        } else {
            // Without mapping, each slot counts as having two inputs, so every PMT box below
            // slotCount is enabled.
            for (int i = 0; i < slotCount; i++) {
                slotInputCount[i] = 2;
            }
        }
        
        JComboBox[] boxes = panel.getComboBoxes(ComboBoxGroup.PmtManagementMode);
        for (int i = 0; i < boxes.length; i++) {
            // A PMT box is enabled only for an existing slot with more than one input. Mappings 1,
            // 1, 2 give counts 2 and 1, so box 0 is enabled and box 1 is disabled.
            boxes[i].setEnabled(i < slotCount && slotInputCount[i] > 1);
        }
        
        boxes = panel.getComboBoxes(ComboBoxGroup.PmtChangeMode);
        for (int i = 0; i < boxes.length; i++) {
            boxes[i].setEnabled(i < slotCount && slotInputCount[i] > 1);
        }
        
        // Routing and module type boxes are touched only when routing is supported, and are then
        // enabled for each existing slot.
        if (routingSupported) {
            boxes = panel.getComboBoxes(ComboBoxGroup.TsRoutingMode);
            for (int i = 0; i < boxes.length; i++) {
                boxes[i].setEnabled(i < slotCount);
            }
            
            boxes = panel.getComboBoxes(ComboBoxGroup.ModuleType);
            for (int i = 0; i < boxes.length; i++) {
                boxes[i].setEnabled(i < slotCount);
            }
        }
    }
    
    public void readUfxVersion() {
        Runnable work = new Runnable() {
            public void run() {
                // The reply must echo bytes 0x10 and 0x50 around 0x20, and byte 3 must equal the
                // length minus 4.
                byte[] request = new byte[] {0x10, 0x00, 0x50, 0x00};
                byte[] response = unit.transform(PayloadCodec.Direction.READ, request, true);
                if (response == null || response[0] != 0x10 || response[1] != 0x20 || response[2] != 0x50
                || response.length - 4 != response[3]) {
                    unit.showMessage("Received unexpected result form UFX-Add-On Module!", SeverityDialogFactory.Severity.SEV_ERROR);
                    return;
                }
                // Byte 4 is skipped and the text runs from index 5 for byte 3 minus one bytes; a
                // 9-byte reply has byte 3 = 5 and gives text from indexes 5 to 8.
                final String version = HexBytes.bytesToAsciiRange(response, 5, (response[3] & 0x00FF) - 1);
                // The label is set on the Swing thread, since this work runs where unit.post runs
                // it.
                SwingDispatcher.invokeLater(new Runnable() {
                    public void run() {
                        CIConfigPanelController.this.setVersionText("V"+version);
                    }
                });
            }
        };
        
        unit.post(work);
    }
}
