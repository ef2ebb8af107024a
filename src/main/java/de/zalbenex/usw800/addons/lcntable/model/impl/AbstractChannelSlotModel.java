/*
 * Keeps a fixed table of 999 channel slots, where row i holds the service for logical channel
 * number i+1 and may carry another slot's channel number as its HD simulcast replacement
 * reference. reload fills the slots from the version 1 logical channel descriptors of the tables
 * chosen by the delivery type, and writeToConfig writes them back by first removing and then
 * re-adding descriptor entries. moveChannel, removeChannel and removeEntries edit slots and
 * references and then call rebuildIndex, which maps every referenced channel number to the
 * positions pointing at it for containsChannel and getPositions. Subclasses supply getColumnCount
 * and getValueAt.
 */
package de.zalbenex.usw800.addons.lcntable.model.impl;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import de.zalbenex.usw800.model.nit.AbstractNitBean;
import de.zalbenex.usw800.model.nit.NetworkInformationTable;
import de.zalbenex.usw800.model.nit.ServiceBean;
import de.zalbenex.usw800.addons.deliverysystem.WizardModel;
import de.zalbenex.usw800.addons.lcntable.model.ChannelSlotModel;
import de.zalbenex.usw800.addons.lcnnitwizard.service.ServiceEntry;
import de.zalbenex.usw800.addons.lcnnitwizard.service.ServiceKey;
import de.zalbenex.usw800.channel.bean.LogicalChannelDescriptorEntryBean;
import de.zalbenex.usw800.channel.bean.LogicalChannelDescriptorNorDigVersion1Bean;
import de.zalbenex.usw800.channel.bean.ServiceIdentifier;
import de.zalbenex.usw800.common.filter.ServiceMatcher;
import de.zalbenex.usw800.dvb.model.LogicalChannelNumber;
import de.zalbenex.usw800.dvb.model.TransportStreamKey;
import de.zalbenex.usw800.dvb.model.TransportStreamPresent;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.swing.table.AbstractTableModel;

public abstract class AbstractChannelSlotModel extends AbstractTableModel implements  ChannelSlotModel {
    


	/**
	 * Only a slot that holds an entry which reports itself selectable is active. slotNumber is
	 * zero-based, so row 0 is channel 1.
	 */
	@Override
	public boolean isActive( int slotNumber ){
		ServiceEntry entry = slots[slotNumber].getEntry();
		return entry!=null && entry.isSelectable();
	}
	

    /**
     * One ServiceKey per slot, indexed by channel number minus one. The array is final, so reload
     * copies new slot objects into it instead of replacing it.
     */
    protected final ServiceKey[] slots;
    protected final WizardModel context;
    /** Slotpositionen je referenzierter Logical Channel Number. */
    private final Multimap<LogicalChannelNumber, LogicalChannelNumber> positionsByChannel;
	/**
	 * Decides by service type which services reload reads and which descriptor entries
	 * writeToConfig clears.
	 */
	protected final ServiceMatcher channelFilter;
	
	/**
	 * Every slot starts with its own empty ServiceKey, so the slot loops below call methods on
	 * each element directly; the table stays empty until reload runs.
	 */
	public AbstractChannelSlotModel(@Nonnull WizardModel context, @Nonnull ServiceMatcher channelFilter) {
        this.context = context;
        this.channelFilter = channelFilter;
        positionsByChannel = HashMultimap.create();
		slots = new ServiceKey[999];
        for( int i = 0 ; i < slots.length ; i++ ){
        	slots[i] = new ServiceKey();
        }
    }

    /**
     * Makes channel 'to' the replacement reference of the slot for channel 'from'. For example,
     * from=5 and to=12 first clears every row's reference to 12 and then sets row 4's reference to
     * 12. Nothing changes when either slot has no entry or either number is above 999.
     */
    @Override
    public void moveChannel( @Nonnull LogicalChannelNumber from , @Nonnull final LogicalChannelNumber to ){
        int slot = from.getValue().intValue()-1;
        int toSlot = to.getValue().intValue()-1;
        if( slots.length <= slot || slots.length <= toSlot ) return;
        final ServiceKey fromSlot = slots[slot];
        
        final ServiceKey toSlotInfo = slots[toSlot];
        if( fromSlot.hasNoEntry() ) return;
        if( toSlotInfo.hasNoEntry() ) return;
        // Alle Verweise auf "to" entfernen
        for( int i = 0 ; i < slots.length ; i++ ){
    		final ServiceKey s = slots[i];
    		if( to.equals( s.getServiceId() )){
    			s.setServiceId( null );
    			fireTableRowsUpdated( i, i );
     		}
    	}
        // This is set only after the sweep, so the sweep cannot clear the new link even when the
        // slot already pointed at 'to'.
        fromSlot.setServiceId( to );
        fireTableRowsUpdated( slot,slot );
        rebuildIndex();
    }

    /**
     * Picks the NIT store for the wizard's delivery type. Any type other than DVBC and DVBT gives
     * null, and then reload empties every slot and writeToConfig does nothing.
     */
    @CheckForNull
	protected AbstractNitBean<?> getSlotModel(){
    	switch( context.getDeliveryType() ){
    	case DVBC: return context.getWorkingCopy().getDvbcStore();
    	case DVBT: return context.getWorkingCopy().getDvbtStore();
    	}
    	return null;
	}

    /**
     * The list is backed by the slot array, so set on it replaces a slot without firing table
     * events, while add or remove throw UnsupportedOperationException.
     */
    @Override
    public List<ServiceKey> getEntries(){
    	return Arrays.asList( slots );
    }
    
	/**
	 * Returns a fresh copy of the 1-based positions whose slots referenced channelNumber at the
	 * last rebuildIndex. The copy is empty when nothing references the channel.
	 */
	@Override
	public Collection<LogicalChannelNumber> getPositions( LogicalChannelNumber channelNumber ){
		final Collection<LogicalChannelNumber> positions = new LinkedList<LogicalChannelNumber>();
		if( containsChannel( channelNumber ) ){
			positions.addAll(  positionsByChannel.get( channelNumber ) );
		}
		return positions;
	}

    @Override
    public int getRowCount(){
        return slots.length;
    }

	/**
	 * Returns the stored ServiceKey itself, so changes made through it bypass both table events
	 * and the reference index.
	 */
	@Override
	@Nonnull
    public ServiceKey getEntry(int slotNumber ){
		return slots[slotNumber];
	}

    /**
     * True only for channel numbers that some non-empty slot referenced at the last rebuildIndex.
     */
    @Override
	public boolean containsChannel( @Nonnull LogicalChannelNumber channelNumber ) {
		return positionsByChannel.containsKey( channelNumber );
	}
    

    /**
     * Every accepted service with an entry in its table's version 1 descriptor goes into the slot
     * of its channel number, using the entry's visibility flag as its active state. When its HD
     * simulcast replacement service is found in another table's descriptor, that service's channel
     * number becomes the slot's reference.
     */
    @SuppressWarnings("unchecked")
    @Override
	public void reload(){
    	// Services are written into this local array of fresh slots, so any slot that no service
    	// claims ends up empty.
    	final ServiceKey[] slots = new ServiceKey[999];
    	for( int i = 0 ; i < slots.length ; i++ ){
        	slots[i] = new ServiceKey();
        }
    	AbstractNitBean<?> slotModel = getSlotModel();
    	if( slotModel!=null ){
	    	final List<NetworkInformationTable> nits = slotModel.getTables();
    		for( NetworkInformationTable nit: nits ){
				for( ServiceBean service: nit.getServices() ){
					if( channelFilter.accepts( service.getServiceType() )){
						LogicalChannelNumber simulcast = null;
						
			            LogicalChannelDescriptorNorDigVersion1Bean logChannelBean = null;
			            // A table without a version 1 descriptor contributes no services.
			            final LogicalChannelDescriptorNorDigVersion1Bean v1 = nit.getLogicalChannelV1();
			            if( v1 != null ){
			            	logChannelBean = v1;
			            }
			            // channel descriptor -> logical channel number
			            if( logChannelBean!=null ){
				        	final LogicalChannelDescriptorEntryBean entry = logChannelBean.findEntry( service.getServiceId() );
				        	// A service without a descriptor entry gets no slot.
				        	if( entry==null ) continue;
				            
				            ServiceIdentifier simulcastService = entry.getHdSimulcastReplacementService();
				            LogicalChannelNumber replacementLogicalChannelNumber = null;

				        	ServiceEntry serviceId = new ServiceEntry( nit, service );
							serviceId.setActiveState( TransportStreamPresent.PRESENT.equals( entry.getVisibleServiceFlag() ));
							if( simulcastService!=null ){
					            simulcastService.getOriginalNetworkId();
	                            simulcastService.getTransportStreamId();
	                            // The replacement is looked up by original network id and
	                            // transport stream id. If the table, its descriptor or the
	                            // service's entry is missing, the slot gets no reference.
	                            NetworkInformationTable simulcastNit = slotModel.findTable( new TransportStreamKey( simulcastService.getOriginalNetworkId(), simulcastService.getTransportStreamId() ) );
	                            if( simulcastNit!=null ){
						            LogicalChannelDescriptorNorDigVersion1Bean simulcastDescriptor = simulcastNit.getLogicalChannelV1();
	                            	if( simulcastDescriptor!=null ){
	                            		LogicalChannelDescriptorEntryBean simulcastEntry = simulcastDescriptor.findEntry( simulcastService.getServiceId());
	                                	if( simulcastEntry!=null ){
	                                		replacementLogicalChannelNumber = simulcastEntry.getLogicalChannelNumber();
	                                	}
	                            	}
	                            }
							}
							
				        	// Only channel numbers 1..999 get a slot. A later service with the same number
				        	// overwrites the earlier one.
				        	final int channelNumber = entry.getLogicalChannelNumber().getValue().intValue();
				        	if( channelNumber<1 || channelNumber>slots.length ) continue;
				        	ServiceKey s = slots[ channelNumber-1 ];
				        	s.setEntry( serviceId );
				        	s.setServiceId( replacementLogicalChannelNumber );
			            }
					}
				}
			}
    	}
    	// Copies the new ServiceKey objects into the existing array, so ServiceKeys fetched
    	// earlier through getEntry are no longer part of the model, while the getEntries list sees
    	// the new ones.
    	System.arraycopy(slots, 0, this.slots, 0, slots.length);
        rebuildIndex();
        // Rows 0 to 998 cover the whole table, since any slot may have changed.
        fireTableRowsUpdated( 0, slots.length-1 );
    }


	/**
	 * Closes gaps in the table. Each zero-based index removes its row only if that slot is empty;
	 * kept slots move up in order and the freed rows at the end are emptied. Duplicate indices
	 * count once, and indices outside 0..998 have no effect. Example: deleting empty row 1 moves
	 * the slot for channel 3 to channel 2, and a reference to 3 becomes 2.
	 */
	public void removeEntries( @Nonnull List<Integer> entriesToDelete ){
    	final Map<Integer, Integer> positionMap = new TreeMap<Integer, Integer>();
		final Set<Integer> delete = new TreeSet<Integer>( entriesToDelete );
    	final List<ServiceKey> tempSlots = new LinkedList<ServiceKey>();
    	for( int i = 0 ; i < slots.length ; i++ ){
    		final ServiceKey slot = slots[i];
			// Nur selektierte leere Slots entfernen, alle anderen übernehmen
			if( !delete.contains( i ) || !slot.hasNoEntry() ){
				final ServiceKey t = new ServiceKey();
				t.setEntry( slot.getEntry() );
				t.setServiceId( slot.getServiceId() );
				tempSlots.add( t );
				// Maps each kept slot's old 1-based channel number to its new one; removed slots
				// get no key, so references to them are cleared below.
				positionMap.put( i+1, tempSlots.size() );
			}
    	}
    	
    	// Zurück in Masterdaten übertragen
    	for( int i = 0 ; i < slots.length ; i++ ){
    		// Only copies made in the first loop are read here, so overwriting slots[i] cannot
    		// disturb slots that are still to be moved.
    		if( i < tempSlots.size() ){
	    		final ServiceKey replacementSlot = tempSlots.get(i);
	    		LogicalChannelNumber pos = replacementSlot.getServiceId();
	    		if( pos!=null ){
	    			// A reference is rewritten to the new position of the slot it pointed to, or
	    			// cleared if that slot was removed.
	    			final Integer newReplacementPosition = positionMap.get( pos.getValue().intValue() );
	    			replacementSlot.setServiceId( newReplacementPosition!=null ? new LogicalChannelNumber( newReplacementPosition ) : null );
	    		}
				// The existing ServiceKey objects are updated in place rather than replaced.
				slots[i].setEntry( replacementSlot.getEntry() );
				slots[i].setServiceId( replacementSlot.getServiceId() );
    		}
    		else{
    			slots[i].setEntry( null );
    			slots[i].setServiceId( null );
    		}
    	}    	
        // A full data change is fired because every row from the first removed one onward may have
        // moved.
        rebuildIndex();
        fireTableDataChanged();
	}

    /**
     * Clears the replacement reference to channel in every slot and leaves the entries in place.
     */
    @Override
	public void removeChannel( @Nonnull LogicalChannelNumber channel ){
    	for( int i = 0 ; i < slots.length ; i++ ){
    		final ServiceKey s = slots[i];
    		if( channel.equals( s.getServiceId() )){
    			s.setServiceId( null );
    			fireTableRowsUpdated( i, i );
    		}
    	}
    	rebuildIndex();
	}

    /**
     * Rebuilds the index from scratch. Every non-empty slot with a reference adds its own 1-based
     * position under the referenced channel, while a reference held by an empty slot is not
     * indexed.
     */
    @Override
    public void rebuildIndex(){
    	positionsByChannel.clear();
        for( int i = 0 ; i < slots.length ; i++ ){
        	if( slots[i].hasNoEntry() ) continue;
            
        	final LogicalChannelNumber logicalChannelNumber = slots[i].getServiceId();
            if( logicalChannelNumber==null )continue; // kein Ersatz-Slot vorhanden
            positionsByChannel.put( logicalChannelNumber, new LogicalChannelNumber( i+1 ));
            // Listeners are also notified about the referenced row, not only the referring one.
            fireTableRowsUpdated( logicalChannelNumber.getValue().intValue()-1, logicalChannelNumber.getValue().intValue()-1 );
        }
    }
	
	/**
	 * Replaces the slot object at a zero-based index without rebuilding the index, so a changed
	 * reference counts for containsChannel and getPositions only after rebuildIndex.
	 */
	@Override
	public void setEntry( int slot, @Nonnull ServiceKey entry ){
		slots[slot] = entry;
		fireTableRowsUpdated( slot, slot );
	}

	/**
	 * Works in two passes. The first removes the descriptor entry of every accepted service. The
	 * second adds one entry per non-empty slot, with the slot's channel number, the enabled state
	 * as visibility flag, and, when the referenced slot holds an entry, that service as HD
	 * simulcast replacement. Removing first keeps a service from ending up with both an old and a
	 * new entry.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void writeToConfig(){
		final AbstractNitBean<?> slotModel = getSlotModel();
		if( slotModel==null ) return;
		
		final List<NetworkInformationTable> nits = slotModel.getTables();
		// Logical Channel Numbers löschen
		for( NetworkInformationTable nit: nits ){
			for( ServiceBean service: nit.getServices() ){
				// Only services that pass the filter lose their entries, so entries for other
				// service types stay as they were.
				if( channelFilter.accepts( service.getServiceType() )){
            
					LogicalChannelDescriptorNorDigVersion1Bean logicalChannelDescriptor = null;
		            // Bestimmen welcher Logical Channel nun betroffen ist
		            final LogicalChannelDescriptorNorDigVersion1Bean v1 = nit.getLogicalChannelV1();
		            if( v1 != null ) logicalChannelDescriptor = v1;
		
		            // channel descriptor -> logical channel number
		            if( logicalChannelDescriptor!=null ){
		            	final LogicalChannelDescriptorEntryBean entry = logicalChannelDescriptor.findEntry( service.getServiceId() );
		            	if( entry!=null ) logicalChannelDescriptor.removeEntry( entry);
		            }

				}
			}
		}
		// Logical Channel Numbers neu schreiben
		for( int i = 0 ; i < slots.length ; i ++ ){
			final ServiceKey slot = slots[i];
			// Row i is written as channel number i+1; for example, row 0 becomes channel 1.
			final LogicalChannelNumber	number = new LogicalChannelNumber( i+1 );
			LogicalChannelNumber	replacement = slot.getServiceId();
			if( !slot.hasNoEntry() ){
				final ServiceEntry entry = slot.getEntry();
				if( entry!=null ){
					// If no table is found, the slot is skipped and its service gets no entry.
					final NetworkInformationTable nit = slotModel.findTable( new TransportStreamKey( entry.getServiceName(), entry.getNetworkId() ));
					final LogicalChannelDescriptorEntryBean newEntry; 
					if( nit!=null ){
						
						LogicalChannelDescriptorNorDigVersion1Bean descriptor = nit.getLogicalChannelV1();
						// A table without a version 1 descriptor gets a new one attached before
						// the entry is added.
						if( descriptor==null ){
							descriptor = new LogicalChannelDescriptorNorDigVersion1Bean();
							nit.setLogicalChannelV1( descriptor );
						}
							newEntry = new LogicalChannelDescriptorEntryBean( entry.getFlags(), number, entry.isEnabled() ? TransportStreamPresent.PRESENT:TransportStreamPresent.ABSENT );
							// Verkn. Zusatzsender
							if( replacement!=null && replacement.getValue().intValue()>0 && replacement.getValue().intValue()<=slots.length ){
								// The reference is used only when it lies in 1..999 and points at
								// a slot with an entry; otherwise the new entry has no replacement
								// service.
								final ServiceKey replacementSlot = slots[replacement.getValue().intValue()-1];
								if( !replacementSlot.hasNoEntry() ){
									final ServiceEntry replacementEntry = replacementSlot.getEntry();
									if( replacementEntry!=null ){
										newEntry.setHdSimulcastReplacementService( new ServiceIdentifier( replacementEntry.getServiceName(), replacementEntry.getNetworkId(), replacementEntry.getFlags() ));
									}
								}
							}
							
							descriptor.addEntry( newEntry );
					}
				}
			}
		}
	}
}
