/*
 * Loads the miniplus carrier type definitions once, through the schema accessor bean from the
 * application context. It reads a .chu file when one exists on the class path and otherwise a
 * plain XML file. The constructor first builds one CompatibilityGroup per defined key. It then
 * builds each CarrierType2 with its ordered SlotEntry list and registers it with its groups, so
 * groups and carriers link both ways. Lookups go through the instance from getInstance: by product
 * number, or by the groups shared among a list of product numbers.
 */
package de.zalbenex.usw800.plugins.units.miniplus.carrier;

import com.google.common.collect.Sets;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.ApplicationContextHolder;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.common.types.ProductNumber;
import de.zalbenex.usw800.plugins.units.ChuDecryption;
import de.zalbenex.usw800.schema.UfoMiniTypeDefinitionSchemaAccessor;
import de.zalbenex.usw800.ufomini.typedefinition.CarrierType;
import de.zalbenex.usw800.ufomini.typedefinition.CompatibilityGroupType;
import de.zalbenex.usw800.ufomini.typedefinition.SlotType;
import de.zalbenex.usw800.ufomini.typedefinition.Typedefinition;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.annotation.CheckForNull;

import org.apache.log4j.Logger;
import org.springframework.core.io.ClassPathResource;

public final class CarrierTypeManager
{
	
	/**
	 * A named set of carrier types. Two groups are equal when their keys match, whatever their
	 * names, and the carrier set is filled only through CarrierType2's constructor.
	 */
	public class CompatibilityGroup
	{
		
		private final String key;
		
		private final String name;
		
		private final Set<CarrierType2> carriers;
		
		
		public CompatibilityGroup(String key, String name)
		{
			this.key = key;
			this.name = name;
			this.carriers = new HashSet<CarrierType2>();
		}
		
		private void addCarrier(CarrierType2 carrierType)
		{
			this.carriers.add(carrierType);
		}
		
		@Override
		public boolean equals(Object groupObject)
		{
			if (groupObject instanceof CompatibilityGroup)
			{
				CompatibilityGroup g = (CompatibilityGroup) groupObject;
				return this.key.equals(g.key);
			}
			return false;
		}
		
		
		public Set<CarrierType2> getCarriers()
		{
			// Read-only view, so callers cannot change membership, but it still shows carriers
			// registered after the call.
			return Collections.unmodifiableSet(this.carriers);
		}
		
		
		@Override
		public int hashCode()
		{
			return this.key.hashCode();
		}
	}
	
	
	/**
	 * A carrier type identified by its product number, which alone decides equality and hash code.
	 * Name and description are message keys resolved on each call.
	 */
	public class CarrierType2
	{
		
		private final Set<CompatibilityGroup> groups;
		
		private final String descriptionKey;
		
		private final String nameKey;
		
		private final ProductNumber productNumber;
		
		private final List<SlotEntry> slots;
		
		
		public CarrierType2(ProductNumber productNumber, String nameKey, String descriptionKey, List<SlotEntry> slots, Set<CompatibilityGroup> groups)
		{
			this.productNumber = productNumber;
			this.nameKey = nameKey;
			this.descriptionKey = descriptionKey;
			// Copies the slot list and group set before wrapping them, so later changes to the
			// caller's collections do not reach this carrier.
			this.slots = Collections.unmodifiableList(new ArrayList<CarrierTypeManager.SlotEntry>(slots));
			this.groups = Collections.unmodifiableSet(new HashSet<CompatibilityGroup>(groups));
			// Adds this carrier to each of its groups so that CompatibilityGroup.getCarriers lists
			// it; this is the only path by which groups gain carriers.
			for (CompatibilityGroup cg : groups)
			{
				cg.addCarrier(this);
			}
		}
		
		@Override
		public boolean equals(Object carrierObject)
		{
			if (carrierObject instanceof CarrierType2)
			{
				CarrierType2 c = (CarrierType2) carrierObject;
				return this.productNumber.equals(c.productNumber);
			}
			return false;
		}
		
		public String getName()
		{
			// Resolves the key in the carrier message bundle on every call and yields an empty
			// string when the bundle has no entry.
			return messages.getStringOrDefault(this.nameKey, "");
		}
		
		public Set<CompatibilityGroup> getGroups()
		{
			return this.groups;
		}
		
		public String getDescription()
		{
			return messages.getStringOrDefault(this.descriptionKey, "");
		}
		
		public ProductNumber getProductNumber()
		{
			return this.productNumber;
		}
		
		public List<SlotEntry> getSlots()
		{
			return this.slots;
		}
		
		@Override
		public int hashCode()
		{
			return this.productNumber.hashCode();
		}
	}
	
	
	/**
	 * One slot of a carrier: the product number it holds and its zero-based port index. Equality,
	 * hash code and ordering use only the port index, so two entries at the same port are equal
	 * even when their product numbers differ.
	 */
	public class SlotEntry implements
			Comparable<SlotEntry>
	{
		
		private final ModulePortId slotIndex;
		
		private final ProductNumber productNumber;
		
		
		public SlotEntry(ProductNumber productNumber, ModulePortId slotIndex)
		{
			this.productNumber = productNumber;
			this.slotIndex = slotIndex;
		}
		
		public int compareSlot(SlotEntry o)
		{
			return this.slotIndex.comparePortId(o.slotIndex);
		}
		
		@Override
		public boolean equals(Object slotEntryObject)
		{
			if (slotEntryObject instanceof SlotEntry)
			{
				return this.slotIndex.equals(((SlotEntry) slotEntryObject).slotIndex);
			}
			return false;
		}
		
		
		public ModulePortId getSlotIndex()
		{
			return this.slotIndex;
		}
		
		public ProductNumber getProductNumber()
		{
			return this.productNumber;
		}
		
		@Override
		public int hashCode()
		{
			return this.slotIndex.hashCode();
		}
		
		@Override
		public int compareTo(SlotEntry o)
		{
			return this.compareSlot(o);
		}
	}
	
	
	/** Logger */
	private static final Logger log = Logger.getLogger(CarrierTypeManager.class);
	
	/**
	 * The bundle name ends with the configured language, which is read once when the class loads.
	 */
	private static final LocalizedResources messages = LocalizedResources.getInstance("resource.i18n.ufominicarriertypedef" + LanguagePrefs.getInstance().getLanguage());
	
	private static CarrierTypeManager instance;
	
	private final Map<ProductNumber, CarrierType2> carrierTypes;
	
	
	/**
	 * Created lazily on the first call; synchronization ensures that concurrent first calls build
	 * only one instance.
	 */
	public static synchronized CarrierTypeManager getInstance()
	{
		if (CarrierTypeManager.instance != null)
		{
			return CarrierTypeManager.instance;
		}
		CarrierTypeManager.instance = new CarrierTypeManager();
		return CarrierTypeManager.instance;
	}
	
	
	private CarrierTypeManager()
	{
		this.carrierTypes = new HashMap<ProductNumber, CarrierType2>();
		Map<String, CompatibilityGroup> compatibilityGroupCache = new HashMap<String, CompatibilityGroup>();
		UfoMiniTypeDefinitionSchemaAccessor carrierService = (UfoMiniTypeDefinitionSchemaAccessor) ApplicationContextHolder.getInstance().getContext()
																															.getBean("ufoMiniTypeDefinitionSchemaAccessor");
		try
		{
			// A .chu file takes precedence and is opened through ChuDecryption. The XML file is
			// read only when no .chu resource exists.
			ClassPathResource classPathResourceChu = new ClassPathResource("/plugins/units/miniplus/carrierdef/config.chu");
			ClassPathResource classPathResourceXml = new ClassPathResource("/plugins/units/miniplus/carrierdef/config.xml");
			InputStream fis = null;
			if (classPathResourceChu.exists())
			{
				try
				{
					fis = ChuDecryption.openDecryptedStream(classPathResourceChu);
				} catch (IOException ioe)
				{
					CarrierTypeManager.log.error("Unable to extract CHU file: " + classPathResourceChu.getDescription());
				}
			}
			else
			{
				try
				{
					fis = classPathResourceXml.getInputStream();
				} catch (IOException ioe)
				{
					CarrierTypeManager.log.error("Unable to open XML file: " + classPathResourceXml.getDescription());
				}
			}
			
			carrierService.loadSettings(fis);
			Typedefinition tDef = carrierService.getDefinitions();
			
			// All groups are built before any carrier, so carriers can resolve their group keys
			// from this cache and share the same instances.
			for (CompatibilityGroupType cgs : tDef.getCompatibilityGroups().getCompatibilityGroup())
			{
				CompatibilityGroup cg = new CompatibilityGroup(cgs.getKey(), cgs.getName());
				compatibilityGroupCache.put(cgs.getKey(), cg);
			}
			
			for (CarrierType ct : tDef.getCarrierTypes().getCarrierType())
			{
				List<SlotEntry> slots = new LinkedList<SlotEntry>();
				ct.getCompatibilitygroups();
				// The TreeMap orders slots by slot number; if a slot number repeats, the last
				// product number listed wins.
				SortedMap<Byte, String> slotsMap = new TreeMap<Byte, String>();
				
				for (SlotType s : ct.getSlot())
				{
					slotsMap.put(s.getSlotnumber(), s.getProductnumber());
				}
				
				// slots are numbered consecutively in ascending slot number order
				int slotIndex = 0;
				// For slot numbers 2, 5 and 7, the entries get port ids 0, 1 and 2, so gaps in the
				// definition's numbering disappear.
				for (byte slotNumber : slotsMap.keySet())
				{
					ProductNumber productNumber = new ProductNumber(slotsMap.get(slotNumber));
					ModulePortId portId = new ModulePortId(slotIndex);
					slotIndex++;
					slots.add(new SlotEntry(productNumber, portId));
				}
				
				Set<CompatibilityGroup> carrierTypeCompatibilityGroups = new HashSet<CompatibilityGroup>();
				// Each group the definition lists is looked up by key in the cache rather than
				// created again.
				for (CompatibilityGroupType cgs : (List<CompatibilityGroupType>) (List) ct.getCompatibilitygroups())
				{
					carrierTypeCompatibilityGroups.add(compatibilityGroupCache.get(cgs.getKey()));
				}
				
				CarrierType2 carrierType = new CarrierType2(new ProductNumber(ct.getProductnumber()), ct.getNameMessageRessourceKey(), ct.getDescriptionMessageRessourceKey(),
																												slots, carrierTypeCompatibilityGroups);
				// Keyed by product number, so a later definition with the same product number
				// replaces the earlier one.
				this.carrierTypes.put(carrierType.getProductNumber(), carrierType);
			}
		} catch (Exception e)
		{
			CarrierTypeManager.log.error("UfoMiniCarrierTypeDefinitionManager.UfoMiniCarrierTypeDefinitionManager(...): ", e);
			System.exit(-1);
		}
	}
	
	/**
	 * Returns null for a null argument and for a product number that has no defined carrier.
	 */
	@CheckForNull
	public CarrierType2 getCarrierType2(ProductNumber productNumber)
	{
		if (productNumber == null)
		{
			return null;
		}
		return this.carrierTypes.get(productNumber);
	}
	
	/**
	 * Returns the carrier types sharing a compatibility group with all given product numbers, or all carrier types if the list is empty.
	 */
	public Collection<CarrierType2> getCarrierTypesFor(List<ProductNumber> productNumbers)
	{
		// For example, if product A is in groups g1 and g2 and product B is in g2 and g3, the
		// intersection is {g2} and the result is every carrier in g2. A carrier in several
		// surviving groups is added once per group, so the result can hold duplicates.
		Set<CompatibilityGroup> modulegroups = new HashSet<CompatibilityGroup>();
		if (productNumbers.isEmpty())
		{
			// Returns a new list, so callers may change it without affecting the manager.
			return new LinkedList<CarrierType2>(this.carrierTypes.values());
		}
		else
		{
			boolean firstTime = true;
			for (ProductNumber productNumber : productNumbers)
			{
				CarrierType2 carrier = this.carrierTypes.get(productNumber);
				if (firstTime)
				{
					firstTime = false;
					modulegroups.addAll(carrier.getGroups());
				}
				else
				{
					// Copied into a fresh set because Sets.intersection returns a live view of
					// both sets.
					modulegroups = new HashSet<CompatibilityGroup>(Sets.intersection(modulegroups, carrier.getGroups()));
				}
			}
		}
		List<CarrierType2> result = new LinkedList<CarrierTypeManager.CarrierType2>();
		for (CompatibilityGroup group : modulegroups)
		{
			result.addAll(group.getCarriers());
		}
		return result;
	}
	
}
