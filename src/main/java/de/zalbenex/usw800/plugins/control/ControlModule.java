package de.zalbenex.usw800.plugins.control;

import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.cache.ObjectCache;
import de.zalbenex.usw800.a.a.bean.ComponentBean;
import de.zalbenex.usw800.config.model.ComponentConfigurationBean;
import de.zalbenex.usw800.config.model.ConfigurationBean;
import de.zalbenex.usw800.gui.transfer.ParameterSet;
import de.zalbenex.usw800.parametermapping.BeanConverter;
import de.zalbenex.usw800.plugins.control.GuiElement.ControlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Module holding control elements, item lists and configuration parameters.
 */
public class ControlModule extends Module<ConfigParameter> implements ParameterContainer, Cloneable {
	/**
	 * Logger reference.
	 */
	final static private Logger logger7 = Logger.getLogger(ControlModule.class);
	
	/**
	 * Iterator for ICntrolElements.
	 */
	private static class ElementIterator implements Iterator<ControlElement> {
		/**
		 * Element classes that are skipped.
		 */
		private final Set<Class<? extends ControlElement>> excludedClasses;
		
		/**
		 * Iterator over the elements of the current class.
		 */
		private Iterator<ControlElement> subIterator;

		/**
		 * Elements grouped by class.
		 */
		private final Map<Class<? extends ControlElement>, HashMap<String, ControlElement>> elementsByClass;

		/**
		 * Iterator over the element classes.
		 */
		private final Iterator<Class<? extends ControlElement>> classIterator;

		/**
		 * Constructor with map of ElementsControls for iteration and the set of element
		 * classes that are skipped.
		 */
		public ElementIterator(Map<Class<? extends ControlElement>, HashMap<String, ControlElement>> elementsByClass, Set<Class<? extends ControlElement>> excludedClasses) {
			this.elementsByClass = elementsByClass;
			this.excludedClasses = excludedClasses;
			classIterator = this.elementsByClass.keySet().iterator();
			subIterator = null;
		}

		/**
		 * Moves to the next available item.
		 * @return true if a next element exists
		 */
		private boolean moveToNext() {
			// Excluded classes and classes with an empty name map are skipped. An excluded class
			// leaves subIterator as it was, either null or exhausted, so the loop keeps taking
			// classes. Returns false only once every class key has been taken. Order follows the
			// HashMap order of classes and names, so it is unspecified. The maps are the module's
			// live maps, so adding or removing elements during iteration may throw
			// ConcurrentModificationException.
			while (true) {
				if (subIterator == null) {
					if (classIterator.hasNext()) {
						Class<? extends ControlElement> nextClass = classIterator.next();
						if (!excludedClasses.contains(nextClass)) {
							subIterator = elementsByClass.get(nextClass).values().iterator();
						}
					}
					else {
						return false;
					}
				}
				else {
					if (subIterator.hasNext()) {
						return true;
					}
					else {
						if (classIterator.hasNext()) {
							Class<? extends ControlElement> nextClass = classIterator.next();
							if (!excludedClasses.contains(nextClass)) {
								subIterator = elementsByClass.get(nextClass).values().iterator();
							}
						}
						else {
							return false;
						}
					}
				}
			}
		}
		
		/**
		 * Calculates next item.
		 * @return next element
		 */
		private ControlElement calculateNext() {
			while (true) {
				if (subIterator == null) {
					if (classIterator.hasNext()) {
						Class<? extends ControlElement> nextClass = classIterator.next();
						if (!excludedClasses.contains(nextClass)) {
							subIterator = elementsByClass.get(nextClass).values().iterator();
						}
					}
					else {
						throw new NoSuchElementException();
					}
				}
				else {
					if (subIterator.hasNext()) {
						return subIterator.next();
					}
					else {
						if (classIterator.hasNext()) {
							Class<? extends ControlElement> nextClass = classIterator.next();
							if (!excludedClasses.contains(nextClass)) {
								subIterator = elementsByClass.get(nextClass).values().iterator();
							}
						}
						else {
							throw new NoSuchElementException();
						}
					}
				}
			}
		}

		/** {@inheritDoc} */
		@Override
		public boolean hasNext() {
			return moveToNext();
		}

		/** {@inheritDoc} */
		@Override
		public ControlElement next() {
			// hasNext is not a pure query. It advances classIterator and subIterator until the
			// current sub iterator has an element. After it returns true, calculateNext finds
			// subIterator ready and takes its next element, so the class-advancing branches of
			// calculateNext are never reached from here.
			if (!hasNext()) {
				throw new NoSuchElementException();
			}
			return calculateNext();
		}

		/** {@inheritDoc} */
		@Override
		public void remove() {
			throw new UnsupportedOperationException();
		}
	}
	
	/**
	 * Iterable over the control elements.
	 */
	private static class ElementIterable implements Iterable<ControlElement> {
		/**
		 * Element classes that are skipped.
		 */
		private final Set<Class<? extends ControlElement>> excludedClasses;
		
		/**
		 * Elements grouped by class.
		 */
		private final Map<Class<? extends ControlElement>, HashMap<String, ControlElement>> elementsByClass;
		
		/**
		 * Constructor.
		 * @param elementsByClass map with ControlItemType, name and ControlElement
		 * @param excludedClasses List with ControlElement classes that are skipped
		 * (iterates over all elements when the list is empty)
		 */
		public ElementIterable(Map<Class<? extends ControlElement>, HashMap<String, ControlElement>> elementsByClass, List<Class<? extends ControlElement>> excludedClasses) {
			this.elementsByClass = elementsByClass;
			// Copied into a set so that later changes to the caller's list do not affect iterators
			// and each class check is a hash lookup. An empty list excludes nothing.
			this.excludedClasses = new HashSet<Class<? extends ControlElement>>(excludedClasses);
		}

		/**
		 * @return new instance of an Iterator
		 */
		public ElementIterator createIterator() {
			// Each call builds a fresh iterator over the live map, so the Iterable can be iterated
			// repeatedly and sees elements added in between.
			return new ElementIterator(elementsByClass, excludedClasses);
		}
		
		/** {@inheritDoc} */
		@Override
		public Iterator<ControlElement> iterator() {
			return createIterator();
		}
		
	}

	/** Map with element classes as key and maps of elements by name as value. */
	private Map<Class<? extends ControlElement>, HashMap<String, ControlElement>> elementsByClass = new HashMap<Class<? extends ControlElement>, HashMap<String, ControlElement>>();

	/** Source ItemList. */
	private List<ItemList<?>> sourceLinks = new ArrayList<ItemList<?>>();
	
	/** OperatorIdControlElementMap. */
	private Map<String, SatControlElement> operatorIdControls = new HashMap<String, SatControlElement>();
	
	/** Target List. */
	private List<ItemList<?>> targetLinks = new ArrayList<ItemList<?>>();

	/** Link/Paramter Secondary List. */
	private List<ItemList<?>> secondaryLinks = new ArrayList<ItemList<?>>();

	/** FrontendControl. */
	private Map<String, SatFrontendControl> frontendControls = new HashMap<String, SatFrontendControl>();

	/** Frontend status control element. */
	private Map<String, SatFrontendStatusElement> frontendStatusControls = new HashMap<String, SatFrontendStatusElement>();

	/** Input control elements. */
	private Map<String, SatInputElement> inputControls = new HashMap<String, SatInputElement>();

	/** Extra ItemList. */
	private List<ItemList<?>> extraLinks = new ArrayList<ItemList<?>>();

	/**
	 * Add object.
	 * @param element new ControlElement
	 */
	public void addElement(ControlElement element) {
		// Elements are keyed by their runtime class, not by a declared supertype, so getElement
		// and elementsOfType find an element only under its exact class. Within one class, a
		// second element with the same name replaces the first.
		HashMap<String, ControlElement> elementMap = elementsByClass.get(element.getClass());
		if (elementMap == null) {
			elementMap = new HashMap<String, ControlElement>();
			elementsByClass.put(element.getClass(), elementMap);
		}
		elementMap.put(element.getName(), element);
	}
	
	/**
	 * Add OperatorId control.
	 * @param control new OperatorIdControl
	 */
	public void addOperatorIdControl(SatControlElement control) {
		// A control whose name is already present replaces the earlier one.
		operatorIdControls.put(control.getName(), control);
	}
	
	/**
	 * Add frontend control.
	 * @param control frontend control
	 */
	public void addSatFrontendControl(SatFrontendControl control) {
		frontendControls.put(control.getName(), control);
	}
	
	/**
	 * @param control new SatellietFrontendControl
	 */
	public void addSatFrontendStatusControl(SatFrontendStatusElement control) {
		frontendStatusControls.put(control.getName(), control);
	}
	
	/**
	 * Add input control.
	 * @param control input control
	 */
	public void addSatInputControl(SatInputElement control) {
		inputControls.put(control.getName(), control);
	}
	
	/**
	 * Check the module consistence. The method check all ICntrolElements.
	 * @return true - module is consistence, false - module is inconsistence
	 */
	@Override
	public boolean checkConsistency() {
		// Checks stop at the first failure in this order: base module, input, frontend, frontend
		// status and operator id controls, then all elements. Only the failing group is logged.
		if (!super.checkConsistency()) {
			return false;
		}
		for (SatInputElement ce : inputControls.values()) {
			if (!ce.checkConsistency(this)) {
				logger7.error("Module <" + getLabel() + "> is inconsistent (SatInputControlElement).");
				return false;
			}
		}
		for (SatFrontendControl ce : frontendControls.values()) {
			if (!ce.checkConsistency(this)) {
				logger7.error("Module <" + getLabel() + "> is inconsistent (SatFrontendControlElement).");
				return false;
			}
		}
		for (SatFrontendStatusElement ce : frontendStatusControls.values()) {
			if (!ce.checkConsistency(this)) {
				logger7.error("Module <" + getLabel() + "> is inconsistent (SatFrontendStatusControlElement).");
				return false;
			}
		}
		for (SatControlElement ope : operatorIdControls.values()) {
			if (!ope.isValid(this)) {
				logger7.error("Module <" + getLabel() + "> is inconsistent (OperatorIdControlElement).");
				return false;
			}
		}
		for (ControlElement elem : allElements()) {
			if (!elem.isValid(this)) {
				logger7.error("Module <" + getLabel() + "> is inconsistent (" + elem.getName() + ").");
				return false;
			}
		}
		return true;
	}
	
	/**
	 * As the <code>copy</code> method, but returns the specific class.
	 * @return copy of this module
	 */
	public ControlModule copyModule() {
		// Every collection is then replaced by a new one filled with copies, so the copy shares no
		// list, map or element object with this module. Controls are re-added through the add
		// methods, which key them by name again.
		ControlModule result = (ControlModule)super.duplicate();
		
		result.sourceLinks = new ArrayList<ItemList<?>>();
		for (ItemList<?> orig : sourceLinks) {
			ItemList<?> copied = orig.copyOf();
			result.sourceLinks.add(copied);
		}
		result.secondaryLinks = new ArrayList<ItemList<?>>();
		for (ItemList<?> orig : secondaryLinks) {
			ItemList<?> copied = orig.copyOf();
			result.secondaryLinks.add(copied);
		}
		result.targetLinks = new ArrayList<ItemList<?>>();
		for (ItemList<?> orig : targetLinks) {
			ItemList<?> copied = orig.copyOf();
			result.targetLinks.add(copied);
		}
		result.extraLinks = new ArrayList<ItemList<?>>();
		for (ItemList<?> orig : extraLinks) {
			ItemList<?> copied = orig.copyOf();
			result.extraLinks.add(copied);
		}
		
		result.inputControls = new HashMap<String, SatInputElement>();
		for (SatInputElement element : inputControls.values()) {
			result.addSatInputControl(element.copy());
		}
		result.frontendControls = new HashMap<String, SatFrontendControl>();
		for (SatFrontendControl element : frontendControls.values()) {
			result.addSatFrontendControl(element.copy());
		}
		result.frontendStatusControls = new HashMap<String, SatFrontendStatusElement>();
		for (SatFrontendStatusElement element : frontendStatusControls.values()) {
			result.addSatFrontendStatusControl(element.copy());
		}
		result.operatorIdControls = new HashMap<String, SatControlElement>();
		for (SatControlElement element : operatorIdControls.values()) {
			result.addOperatorIdControl(element.copy());
		}
		result.elementsByClass = new HashMap<Class<? extends ControlElement>, HashMap<String, ControlElement>>();
		for (ControlElement element : allElements()) {
			ControlElement newElement = element.duplicate();
			result.addElement(newElement);
		}

		// Must run last. Ports and multi elements are linked by name to entries in the copy's
		// maps, which are only complete at this point.
		result.resolveReferences();
		
		return result;
	}

	protected ConfigParameter copyElement(ConfigParameter param) {
		// The copy is bound to this module rather than to the module that owned param.
		ConfigParameter result = param.copy();
		result.setConfig(this);
		return result;
	}

	/**
	 * Refresh the module. The method also removes all elements.
	 */
	@Override
	public void refresh() {
		super.refresh();
		frontendControls.clear();
		// Input and status controls are disposed and operator id controls stopped before their
		// maps are cleared.
		for (SatInputElement ce : inputControls.values()) {
			ce.dispose();
		}
		inputControls.clear();
		for (SatFrontendStatusElement ce : frontendStatusControls.values()) {
			ce.dispose();
		}
		frontendStatusControls.clear();
		for (SatControlElement ope : operatorIdControls.values()) {
			ope.stop();
		}
		operatorIdControls.clear();
		final List<ControlElement> stoppedElements = new ArrayList<ControlElement>();
		for (ControlElement elem : allElements()) {
			stoppedElements.add(elem);
		}
		SwingDispatcher.invokeLater(new Runnable() {
			@Override
			public void run() {
				for (ControlElement elem : stoppedElements) {
					elem.stop();
				}
			}
		});
		elementsByClass.clear();
	}

	/**
	 * Return ParameterSet with information about this (Tuner)-Type.
	 * @return ParameterSet with information about this (Tuner)-Type
	 */
	@Override
	public ParameterSet getTunerType() {
		ParameterSet result = new ParameterSet(getTargetType());
		synchronized (result) {
			List<Class<? extends CopyableBean>> classes = new LinkedList<Class<? extends CopyableBean>>();
			classes.add(ConfigurationBean.class);
			
			ObjectCache table = selectByTypes(classes);
			// Only bindings that are configuration beans contribute. Each of their parameters is
			// written under its name.
			for (ConfigurationBean bean : table.findAll(ConfigurationBean.class)) {
				Map<String, ? extends ConfigParameter> par = BeanConverter.convertAll(bean);
				for (ConfigParameter item : par.values()) {
					ConfigParameter param = item;
					result.set(param.getKey(), param.getValue());
				}
			}
		}
		return result;
	}
	
	/**
	 * Return iterator for all control items.
	 * @return Iterator on ControlElement
	 */
	@Override
	public Iterable<ControlElement> allElements() {
		return new ElementIterable(this.elementsByClass, new LinkedList<Class<? extends ControlElement>>());
	}
	
	/**
	 * Return iterator for the control items that are not of the given classes.
	 * @param elementClass element classes that are skipped
	 * @return Iterator on ControlElement
	 */
	@Override
	public Iterable<ControlElement> elementsOf(List<Class<? extends ControlElement>> elementClass) {
		return new ElementIterable(this.elementsByClass, elementClass);
	}
	
	/**
	 * Search element by name.
	 * @param elementClass best fit class
	 * @param idName name element
	 * @return ControlElement
	 */
	@SuppressWarnings("unchecked")
	public <T extends ControlElement> T getElement(Class<T> elementClass, String idName) {
		// Asking for a superclass returns nothing for elements of its subclasses. The unchecked
		// cast holds because addElement stores under a key only instances whose getClass() is that
		// key.
		HashMap<String, ControlElement> table = elementsByClass.get(elementClass);
		if (table != null) {
			return (T) table.get(idName);
		}
		else {
			return null;
		}
	}

	/**
	 * Search element by name.
	 * @param idName element name
	 * @return ControlElement
	 */
	public ControlElement findElement(String idName) {
		// Searches the class maps in HashMap order. If two classes hold an element with the same
		// name, which one is returned is not defined.
		for (Map<String, ControlElement> table : elementsByClass.values()) {
			if (table.containsKey(idName)) {
				return table.get(idName);
			}
		}
		return null;
	}

	/**
	 * Same as <code>selectByType</code> but searching for ControlElements instead.
	 * @param elementClass type of ControlElement to search for
	 * @return list of elements
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T extends ControlElement> Iterable<T> elementsOfType(Class<T> elementClass) {
		HashMap<String, ControlElement> table = elementsByClass.get(elementClass);
		if (table != null) {
			// Returns the live values view of the map. An unknown class yields a new empty list,
			// never null.
			return (Iterable<T>) (Iterable<?>) table.values();
		}
		else {
			return new LinkedList<T>();
		}
	}

	/**
	 * Return Source ItemList.
	 * @return ItemList
	 */
	@Override
	public List<ItemList<?>> getSourceLinks() {
		// Source and secondary links are returned as read-only views that still reflect later
		// changes.
		return Collections.unmodifiableList(sourceLinks);
	}

	/**
	 * @return Collection of SatControlElements
	 */
	@Override
	public Collection<SatControlElement> getOperatorIdControls() {
		return operatorIdControls.values();
	}

	/**
	 * @return ConfigParameter[]
	 */
	@Override
	public ConfigParameter[] getElementArray() {
		// A snapshot taken under the lock, so callers iterate without holding it and do not see
		// later changes.
		synchronized (parameters) {
			return parameters.values().toArray(new ConfigParameter[parameters.values().size()]);
		}
	}
	
	/**
	 * Return target ItemList.
	 * @return ItemList
	 */
	@Override
	public List<ItemList<?>> getTargetLinks() {
		// Unlike getSourceLinks, the live list is returned, so changes by callers alter this
		// module.
		return targetLinks;
	}

	/**
	 * Return Secondary List.
	 * @return ItemList
	 */
	@Override
	public List<ItemList<?>> getSecondaryLinks() {
		return Collections.unmodifiableList(secondaryLinks);
	}

	/**
	 * @return Collection of FrontendControlElement
	 */
	@Override
	public Collection<SatFrontendControl> getFrontendControls() {
		return frontendControls.values();
	}

	/**
	 * @return Collection of FrontendStatusControlElement
	 */
	@Override
	public Collection<SatFrontendStatusElement> getFrontendStatusControls() {
		return frontendStatusControls.values();
	}

	/**
	 * Get named collection of SatInputControlElementi.
	 * @param name ID of ControlElement
	 * @return SatInputControlElement
	 */
	@Override
	public SatInputElement getInputControl(String name) {
		return inputControls.get(name);
	}

	/**
	 * Get collection of InputControlElementi.
	 * @return Collection of SatInputControlElement
	 */
	@Override
	public Collection<SatInputElement> getInputControls() {
		return inputControls.values();
	}
	
	/**
	 * @return ObjectCache
	 */
	@Override
	public ObjectCache getElementSet() {
		ObjectCache result = new ObjectCache();
		ConfigParameter elements[] = getElementArray();
		for (ConfigParameter i : elements) {
			result.merge(i.getBinding());
		}
		return result;
	}
	
	/**
	 * Select Items of the given type. If types is empty
	 * all elements are stored inside the result table.
	 * @param types array with Class
	 * @return ObjectCache with all Items of the given type
	 */
	@Override
	public ObjectCache selectByType(Class<? extends CopyableBean>... types) {
		ObjectCache result = new ObjectCache();
		synchronized (parameters) {
			for (ConfigParameter i : parameters.values()) {
				CopyableBean<?> ibean = i.getBinding();
				// With no types every binding is merged. A binding that is an instance of several
				// given types is merged once per match.
				if (types.length > 0) {
					for (Class<? extends CopyableBean> t : types) {
						if (t.isInstance(ibean)) {
							result.merge(ibean);
						}
					}
				}
				else {
					result.merge(ibean);
				}
			}
		}
		return result;
	}
	
	/**
	 * Select Items of the given type. If types is null or empty
	 * all elements are stored inside the result table.
	 * @param types list of Class
	 * @return ObjectCache with all Items of the given type
	 */
	@Override
	public ObjectCache selectByTypes(List<? extends Class<? extends CopyableBean>> types) {
		ObjectCache result = new ObjectCache();
		synchronized (parameters) {
			for (ConfigParameter i : parameters.values()) {
				CopyableBean<?> ibean = i.getBinding();
				// null and an empty list both select every binding.
				if ((types != null) && (!types.isEmpty())) {
					for (Class<? extends CopyableBean> t : types) {
						// Matching items are merged into the result
						if (t.isInstance(ibean)) {
							result.merge(ibean);
						}
					}
				}
				else {
					result.merge(ibean);
				}
			}
		}
		return result;
	}

	/**
	 * Find first element with same type.
	 * @param value element of correct type
	 * @return correct value
	 * @throws NoSuchElementException
	 *             if no such element exists
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T extends CopyableBean<T>> T findSameType(T value) {
		ObjectCache result = new ObjectCache();
		// This local map shadows the inherited parameters field, which is still read through
		// getElementArray. Only parameters whose names occur in the converted value contribute
		// their bindings.
		Map<String, ? extends ConfigParameter> parameters = BeanConverter.convertAll(value);
		for (ConfigParameter i : getElementArray()) {
			if (parameters.containsKey(i.getKey())) {
				result.merge(i.getBinding());
			}
		}
		// Takes the first binding of value's runtime class. When none matched, next throws
		// NoSuchElementException.
		return (T)result.findAll(value.getClass()).iterator().next();
	}

	/**
	 * Return List with extra ItemList.
	 * @return ItemList
	 */
	@Override
	public List<ItemList<?>> getExtraLinks() {
		return extraLinks;
	}

	/** Container for items of one kind. */
	public static abstract class ItemList<T extends CopyableBean> implements Cloneable {
		/** List with the items. */
		private List<T> items = new ArrayList<T>();

		/**
		 * Add new Item to this list.
		 * @param item new CopyableBean
		 */
		public void add(T item) {
			items.add(item);
		}
		
		/**
		 * Creates a copy of this list with copies of all items.
		 * @return copied list
		 */
		@SuppressWarnings("unchecked")
		protected ItemList<T> copyOf() {
			ItemList<T> result = null;
			try {
				// Object.clone is called here, not this.clone, because the clone override below
				// delegates back to copyOf, and calling it would recurse without end. The shallow
				// clone keeps any subclass fields, and the next line replaces the shared item list
				// so the copy holds its own bean copies.
				result = (ItemList<T>)super.clone();
				result.items = new ArrayList<T>();
				for (CopyableBean<?> bean : items) {
					result.add((T)bean.copy());
				}
			}
			catch (CloneNotSupportedException e) {
				// no action
			}
			// ItemList implements Cloneable, so Object.clone does not raise the exception and
			// result is not left null by it.
			return result;
		}

		/** @return ItemList */
		public List<T> getItems() {
			return items;
		}

		/** {@inheritDoc} */
		@Override
		@SuppressWarnings("unchecked")
		protected Object clone() throws CloneNotSupportedException {
			// Delegates to copyOf, so cloning an ItemList also copies its beans.
			return copyOf();
		}
	}

	/** Item list of component beans. */
	public static class ComponentItemList extends ItemList<ComponentBean<?>>{
		// empty element
	}

	/** Item list of component configuration beans. */
	public static class ComponentConfigurationItemList extends ItemList<ComponentConfigurationBean<?>>{
		// empty element
	}

	/** Item list of status beans. */
	public static class StatusItemList extends ItemList<ComponentBean<?>>{
		// empty element
	}
	
	/**
	 * Resets the parameters, applies the given values and returns the ids without a match.
	 * @param params map id => value
	 * @return List of ids.all IDs that are not matching to items
	 */
	@Override
	public List<String> getOptions(ParameterSet params) {
		// The length is only a capacity hint; the list starts empty.
		List<String> things = new ArrayList<String>(getElementArray().length);
		// selectByTypes and getElementArray lock the same parameters object again. Java monitors
		// are reentrant, so this does not deadlock, and the reset and apply steps run as one unit
		// for other holders of this lock.
		synchronized (parameters) {
			List<Class<? extends CopyableBean>> classes = new LinkedList<Class<? extends CopyableBean>>();
			classes.add(ConfigurationBean.class);
			classes.add(ComponentBean.class);
			
			ObjectCache table = selectByTypes(classes);
			// Every configuration bean parameter is reset and its name recorded as not yet
			// supplied. Component bean parameters below are reset but not recorded.
			for (ConfigurationBean bean : table.findAll(ConfigurationBean.class)) {
				Map<String, ? extends ConfigParameter> par = BeanConverter.convertAll(bean);
				for (ConfigParameter item : par.values()) {
					ConfigParameter param = (item);
					param.reset();
					things.add(param.getKey());
				}
			}

			for (ComponentBean bean : table.findAll(ComponentBean.class)) {
				Map<String, ? extends ConfigParameter> par = BeanConverter.convertAll(bean);
				for (ConfigParameter item : par.values()) {
					ConfigParameter param = (item);
					param.reset();
				}
			}

			// A key that names a known parameter sets it and removes its name from the list. An
			// unknown key is added. Example: configuration parameters a and b, params with a and
			// x, result [b, x]. remove drops only the first occurrence, so a name recorded twice
			// stays once. A key naming a component bean parameter is set and removes nothing.
			for (Iterator<String> i = params.keys(); i.hasNext(); ) {
				String key = i.next();
				ConfigParameter param = this.<ConfigParameter>findItem(key);
				if (param != null) {
					param.setValue(params.get(key));
					things.remove(param.getKey());
				}
				else {
					things.add(key);
				}
			}
		}
		return things;
	}

	/**
	 * Solve references of all SatControlElements.
	 * @return true - solve is ok, false - solve is inconsiste
	 */
	@SuppressWarnings("deprecation")
	@Override
	public boolean resolveReferences() {
		// Ports are linked by their control reference name to an entry of the map matching their
		// control type. The first unresolved reference logs and returns false. Ports handled
		// before it stay linked, and later ones are not touched. Control types not listed keep
		// their current control element.
		if (!super.resolveReferences()) {
			return false;
		}
		for (GuiElement item : getPorts()) {
			ControlType ct = item.getControlType();
			if (ct == ControlType.SATINPUTCONTROL_SELECTSAT || //
				ct == ControlType.SATINPUTCONTROL_SELECTLNBTYPE || //
				ct == ControlType.SATINPUTCONTROL_SELECTBAND || //
				ct == ControlType.SATINPUTCONTROL_SELECTLNBLOFREQUENCY || //
				ct == ControlType.SATINPUTCONTROL_SELECTLNBHIFREQUENCY || //
				ct == ControlType.SATINPUTCONTROL_SELECTLNBSWITCHINGFREQUENCY || //
				ct == ControlType.SATINPUTCONTROL_SELECTPOLARIZATION || //
				ct == ControlType.SATINPUTCONTROL_SELECTDISEQC || //
				ct == ControlType.SATINPUTCONTROL_STATUS || //
				ct == ControlType.SATINPUTCONTROL_SELECTDISEQCLNBID || //
				ct == ControlType.SATINPUTCONTROL_SELECTDISEQCCOMMAND) {
				//
				// Solve reference of SatInputControlElement
				//
				String ref = item.getControlRef();
				SatInputElement control = inputControls.get(ref);
				if (control == null) {
					logger7.error("Unable to find referenced satellite input control <" + ref + ">.");
					return false;
				}
				item.setValue(control);
			}
			else if (ct == ControlType.SATFRONTENDCONTROL_SELECTFREQUENCY || //
				 ct == ControlType.SATFRONTENDCONTROL_SELECTINPUT || //
				 ct == ControlType.SATFRONTENDCONTROL_SELECTINTERMEDIATEFREQUENCY || //
				 ct == ControlType.SATFRONTENDCONTROL_SELECTSYMBOLRATE || //
				 ct == ControlType.SATFRONTENDCONTROL_SHOWPLANE || //
				 ct == ControlType.SATFRONTENDCONTROL_SHOWSAT || //
				 ct == ControlType.SATFRONTENDCONTROL_SELECTTRANSPONDER) {
				//
				// Solve reference of SatFrontendControlElement
				//
				String ref = item.getControlRef();
				SatFrontendControl control = frontendControls.get(ref);
				if (control == null) {
					logger7.error("Unable to find referenced satellite frontend control <" + ref + ">.");
					return false;
				}
				item.setValue(control);
			}
			else if (ct == ControlType.SATFRONTENDSTATUSCONTROL_LOCKSTATE || //
				 ct == ControlType.SATFRONTENDSTATUSCONTROL_MODE || //
				 ct == ControlType.SATFRONTENDSTATUSCONTROL_CODERATE || //
				 ct == ControlType.SATFRONTENDSTATUSCONTROL_SNR || //
				 ct == ControlType.SATFRONTENDSTATUSCONTROL_CNR || //
				 ct == ControlType.SATFRONTENDSTATUSCONTROL_CNR_MARGIN || //
				 ct == ControlType.SATFRONTENDSTATUSCONTROL_POWERLEVEL || //
				 ct == ControlType.SATFRONTENDSTATUSCONTROL_BERPREVERTIBI || //
				 ct == ControlType.SATFRONTENDSTATUSCONTROL_BERPOSTVERTIBI) {
				//
				// Solve reference of SatFrontendStatusControlElement
				//
				String ref = item.getControlRef();
				SatFrontendStatusElement control = frontendStatusControls.get(ref);
				if (control == null) {
					logger7.error("Unable to find referenced satellite frontend status control <" + ref + ">.");
					return false;
				}
				item.setValue(control);
			}
			else if (ct == ControlType.OPERATORIDCONTROLINPUT) {
				//
				// Solve reference of SatOperatorControlElement
				//
				String ref = item.getControlRef();
				SatControlElement control = operatorIdControls.get(ref);
				if (control == null) {
					logger7.error("Unable to find referenced OperatorIdControl <" + ref + ">.");
					return false;
				}
				item.setValue(control);
			}
			else if (ct == ControlType.OPERATORIDCONTROLONOFF) {
				//
				// Solve reference of SatOperatorControlElement
				//
				String ref = item.getControlRef();
				SatControlElement control = operatorIdControls.get(ref);
				if (control == null) {
					logger7.error("Unable to find referenced OperatorIdControl <" + ref + ">.");
					return false;
				}
				item.setValue(control);
			}
			else if (ct == ControlType.MULTISTANDARDCABLEINPUT || //
				 ct == ControlType.MULTISTANDARDSATINPUT || //
				 ct == ControlType.MULTISTANDARDTERINPUT || //
				 ct == ControlType.MULTISTANDARDIPINPUT || //
				 ct == ControlType.MULTISTANDARDINPUT || //
				 ct == ControlType.MULTISTANDARDCABLEFRONTEND || //
				 ct == ControlType.MULTISTANDARDSATFRONTEND || //
				 ct == ControlType.MULTISTANDARDTERFRONTEND || //
				 ct == ControlType.MULTISTANDARDIPFRONTEND || //
				 ct == ControlType.IPOUTPUT || //
				 ct == ControlType.IPBACKEND || //
				 ct == ControlType.TSROUTING || //
				 ct == ControlType.MULTISTANDARDFRONTEND || //
				 ct == ControlType.SIMPLETSROUTING || //
				 ct == ControlType.SERVICEFILTER || //
				 ct == ControlType.TSPROCESSINGEXTRAS || //
				 ct == ControlType.AMPLIFIERCONTROL || //
				 ct == ControlType.CAMBASICSETTINGS || //
				 ct == ControlType.MODULEVERSIONINFORMATION || //
				 ct == ControlType.REDUNDANCYGROUPSERVICEPROCESSING || //
				 ct == ControlType.CAMPIDSTATUSTABLE || //
				 ct == ControlType.CAMMMI || //
				 ct == ControlType.CITSROUTING || //
				 ct == ControlType.PIDFILTER || //
				 ct == ControlType.UFOMINICITSROUTINGCONTROL ||
				 ct == ControlType.PIDFILTERMULTI ) {
				String ref = item.getControlRef();
				// This group resolves through findElement, so the name is looked up across all
				// element classes.
				ControlElement control = findElement(ref);
				if (control == null) {
					logger7.error("Unable to find referenced IControlElement <" + ref + ">.");
					return false;
				}
				item.setValue(control);
			}
			else {
				// no reference
			}
		}
		//
		// Solve input control list of FrontendControl
		//
		for (SatFrontendControl control : frontendControls.values()) {
			// The input list follows the order of getInputNames. Names without a matching input
			// control are skipped and do not fail resolution.
			List<SatInputElement> list = new LinkedList<SatInputElement>();
			for (String inList : control.getInputNames()) {
				if (inputControls.containsKey(inList)) {
					list.add(inputControls.get(inList));
				}
			}
			control.setSatInputs(list);
		}
		//
		// Solve references of MultiInputControlElement
		// Note. That elements can be found only when all
		// other IMultiInputControlElements are parsed and created.
		//
		for (MultiInputControlElement elem : elementsOfType(MultiInputControlElement.class)) {
			
			// Each of the four links is optional. A name without a match leaves that setter
			// uncalled, so a link set by an earlier resolution stays in place.
			MultiSatInputControlElement satinel = getElement(MultiSatInputControlElement.class, elem.getGroupName());
			if (satinel != null) {
				elem.setSatInputElement(satinel);
			}
			MultiTerInputControlElement terinel = getElement(MultiTerInputControlElement.class, elem.getDescription());
			if (terinel != null) {
				elem.setTerInputElement(terinel);
			}
			MultiCableInputControlElement cableinel = getElement(MultiCableInputControlElement.class, elem.getHelpText());
			if (cableinel != null) {
				elem.setCableInputElement(cableinel);
			}
			MultiIpInputControlElement ipinel = getElement(MultiIpInputControlElement.class, elem.getTooltip());
			if (ipinel != null) {
				elem.setIpInputElement(ipinel);
			}
		}
		//
		// Solve references of MultiFrontenControlElement
		// Note. That elements can be found only when all
		// other IMultiFrontendControlElements are parsed and created.
		//
		for (MultiFrontendControlElement elem : elementsOfType(MultiFrontendControlElement.class)) {
			// The sat, ter, cable and ip frontend elements are looked up by the values of
			// getGroupName, getDescription, getHelpText and getTooltip respectively, each only
			// within its exact class.
			MultiSatFrontendControlElement satfel = getElement(MultiSatFrontendControlElement.class, elem.getGroupName());
			if (satfel != null) {
				elem.setSatElement(satfel);
			}
			MultiTerFrontendControlElement terfel = getElement(MultiTerFrontendControlElement.class, elem.getDescription());
			if (terfel != null) {
				elem.setTerElement(terfel);
			}
			MultiCableFrontendControlElement cablefel = getElement(MultiCableFrontendControlElement.class, elem.getHelpText());
			if (cablefel != null) {
				elem.setIpElement(cablefel);
			}
			MultiIpFrontendControlElement ipfel = getElement(MultiIpFrontendControlElement.class, elem.getTooltip());
			if (ipfel != null) {
				elem.setIpFrontendElement(ipfel);
			}
			// Listeners are registered after all lookups, on whatever elements are linked at this
			// point, including ones kept from an earlier run.
			if (elem.getSatElement() != null) {
				elem.getSatElement().setFrontendElement(elem);
			}
			if (elem.getIpElement() != null) {
				elem.getIpElement().setListener(elem);
			}
			if (elem.getTerElement() != null) {
				elem.getTerElement().setFrontendElement(elem);
			}
			if (elem.getIpFrontendElement() != null) {
				elem.getIpFrontendElement().setFrontendElement(elem);
			}
		}
		
		//
		// Set list of selectable inputs for frontend elements
		//
		for (MultiFrontendControlElement elementName : elementsOfType(MultiFrontendControlElement.class)) {
			List<MultiInputControlElement> list = new LinkedList<MultiInputControlElement>();
			// Order follows getIds. Only elements whose runtime class is exactly
			// MultiInputControlElement are found, and unknown ids are skipped.
			for (String inList : elementName.getIds()) {
				MultiInputControlElement inputControlElement = getElement(MultiInputControlElement.class, inList);
				if (inputControlElement != null) {
					list.add(inputControlElement);
				}
			}
			elementName.setElements(list);
		}
		
		return true;
	}

	/**
	 * @param sourceLinks The sourcelinks to set.
	 */
	public void setSourceLinks(List<ItemList<?>> sourceLinks) {
		// The list object is kept and refilled, so views returned earlier by the getter stay
		// valid. The ItemLists themselves are shared, not copied. Passing this module's own list
		// or its view leaves it empty, because it is cleared before addAll reads it.
		this.sourceLinks.clear();
		this.sourceLinks.addAll(sourceLinks);
	}
	
	/**
	 * @param targetLinks The targetlinks to set.
	 */
	public void setTargetLinks(List<ItemList<?>> targetLinks) {
		this.targetLinks.clear();
		this.targetLinks.addAll(targetLinks);
	}

	/**
	 * @param secondaryLinks set the secondarylinks
	 */
	public void setSecondaryLinks(List<ItemList<?>> secondaryLinks) {
		this.secondaryLinks.clear();
		this.secondaryLinks.addAll(secondaryLinks);
	}

	/**
	 * @param extraLinks set the extralinks 
	 */
	public void setExtraLinks(List<ItemList<?>> extraLinks) {
		this.extraLinks.clear();
		this.extraLinks.addAll(extraLinks);
	}

	/**
	 * @return all parameters of this module
	 */
	@Override
	public Item[] getItems() {
		return getElementArray();
	}

	/**
	 * Copies a single item for this module.
	 */
	@Override
	protected ConfigParameter copyParameter(ConfigParameter item) {
		return copyElement(item);
	}
	
	/**
	 * @return Module
	 */
	@Override
	public Module duplicate() {
		return copyModule();
	}

	/**
	 * @return copy of this module
	 */
	@Override
	public Channel copy() {
		return copyModule();
	}
	
	/**
	 * @return new modul
	 * @throws CloneNotSupportedException notsupport
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Never throws CloneNotSupportedException. Like duplicate, copy and copyAsInterface, it
		// returns a copyModule result.
		return copyModule();
	}

	/**
	 * Search element by name.
	 * @param idName element name
	 * @return ControlParameter
	 */
	@Override
	public ConfigParameter getElementByName(String idName) {
		// Searches the configuration parameters, not the control elements that findElement
		// searches.
		return super.<ConfigParameter>findItem(idName);
	}
	
	/**
	 * @return ParametersContainer
	 */
	@Override
	public ParameterContainer copyAsInterface() {
		return copyModule();
	}
}
