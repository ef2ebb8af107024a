package de.zalbenex.usw800.addons.lcntable.model;

import de.zalbenex.usw800.addons.lcnnitwizard.service.ServiceKey;
import de.zalbenex.usw800.dvb.model.LogicalChannelNumber;

import java.util.Collection;
import java.util.List;

import javax.annotation.Nonnull;
import javax.swing.table.TableModel;

/**
 * Table model of channel slots. In the implementation, slot i holds logical channel number i+1. A
 * slot may refer to another slot by its channel number.
 */
public interface ChannelSlotModel extends TableModel {

    /**
     * slotNumber is the zero-based row index, while positions passed as LogicalChannelNumber count
     * from 1.
     */
    public ServiceKey getEntry(int slotNumber);

    /**
     * @return true, wenn der Slot einen selektierbaren Eintrag beinhaltet.
     */
    public boolean isActive(int slotNumber);

    /**
     * Answers from the reference index, so it reflects the state as of the last rebuildIndex.
     */
    public boolean containsChannel(@Nonnull LogicalChannelNumber channelNumber);

    /**
     * @return alle Slotpositionen, die auf die Channel-Nummer verweisen.
     */
    public Collection<LogicalChannelNumber> getPositions(LogicalChannelNumber channelNumber);

    /**
     * Verknüpft Slot A mit Slot B. Alle anderen Verweise auf Slot B werden entfernt.
     */
    public void moveChannel(@Nonnull LogicalChannelNumber from, @Nonnull LogicalChannelNumber to);

    /**
     * Erstellt die Referenztabelle "LogicalChannelNumber --> Slotpositionen" komplett neu.
     */
    public void rebuildIndex();

    /**
     * Entfernen aller an diese Channel-Nummer gebundenen Slot-Positionen.
     */
    public void removeChannel(@Nonnull LogicalChannelNumber channel);

    /**
     * @return Alle Slotpositionen 1...maxSlots.
     */
    public List<ServiceKey> getEntries();

    /**
     * Setzt den Slotinhalt über den Slot-Index.
     */
    public void setEntry(int slotNumber, ServiceKey slot);

    public void writeToConfig();

    public void fireTableRowsUpdated(int firstRow, int lastRow);

    /**
     * Discards unsaved edits and fills the slots again from the configuration.
     */
    public void reload();

}
