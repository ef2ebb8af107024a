package de.zalbenex.usw800.plugins;

import de.zalbenex.usw800.application.ApplicationContextHolder;
import de.zalbenex.usw800.common.types.ModuleType;
import de.zalbenex.usw800.common.ApplicationType;
import de.zalbenex.usw800.plugins.control.Channel;
import de.zalbenex.usw800.plugins.control.Module;
import de.zalbenex.usw800.plugins.units.AbstractPluginLoader;
import de.zalbenex.usw800.plugins.units.framework.channel.UnitPresenter;
import de.zalbenex.usw800.plugins.units.framework.channel.UnitPresenter.Direction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.Resource;

import org.apache.log4j.Logger;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service("PluginController")
@Scope("singleton")
public class PluginController {

	/**
	 * Every call runs initialize, but only the first call loads the units.
	 */
	public static PluginController getInstance() {
		PluginController result = ApplicationContextHolder
				.getInstance().getContext().getBean(PluginController.class);
		result.initialize();
		return result;
	}

	@Resource(name = "CompactPluginLoader")
	private AbstractPluginLoader compactPluginLoader;

	@Resource(name = "CompactPlusPluginLoader")
	private AbstractPluginLoader compactPlusPluginLoader;

	/**
	 * All registered units.
	 */
	private final Map<ModuleType, Channel> units =
			new TreeMap<>();

	/**
	 * compareAndSet lets exactly one caller load. The flag stays true even if loading fails, so
	 * there is no retry.
	 */
	private volatile AtomicBoolean initialized = new AtomicBoolean();

	/**
	 * Instance of logger to trace application flow and state.
	 */
	private final static Logger logger = Logger.getLogger(PluginController.class);

    @Resource(name = "MiniPlusPluginLoader")
    private AbstractPluginLoader miniPlusPluginLoader;

    @Resource(name = "NanoPluginLoader")
    private AbstractPluginLoader nanoPluginLoader;

	/**
	 * Checks whether the two given units are able to be interconnected.
	 * 
	 * @param unitType1
	 *            First unit to be interconnected.
	 * @param unitType2
	 *            Second unit to be interconnected.
	 * @return Indicating the way how these two units could be interconnected;
	 *         never {@code null}.
	 */
	public Direction checkCompatibility(ModuleType unitType1,
									   ModuleType unitType2) {

		// Equal types return FULL without any lookup, even when no unit is registered for them.
		if (unitType1.equals(unitType2)) {
			return Direction.FULL;
		}

		Channel unit1 = findUnit(unitType1, false);
		if (unit1 == null) {
			logger.error("PluginController.checkCompatibility(...): Unable to find source channel unit for " + unitType1.toString());
			return Direction.NONE;
		}

		Channel unit2 = findUnit(unitType2, false);
		if (unit2 == null) {
			logger.error("PluginController.checkCompatibility(...): Unable to find destination channel unit for " + unitType2.toString());
			return Direction.NONE;
		}

		// Check compatibility in source->destination direction:
		if (unit2.supports(unitType1)) {
			return Direction.DOWNWARD;
		}

		// Check compatibility in destination->source direction:
		if (unit1.supports(unitType2)) {
			return Direction.UPWARD;
		}

		return Direction.NONE;
	}

	/**
	 * @return the units
	 */
	public Collection<Channel> getUnits() {
		// Returns a view backed by the map, in ModuleType order. The lock covers only fetching the
		// view; iterating it happens outside the lock.
		synchronized (units) {
			return units.values();
		}
	}

	/**
	 * Finds the unit whose label or description equals the given name.
	 * 
	 * @param label name to look for
	 * @return the best matching unit, or {@code null} if none was found
	 */
	public Channel findUnitByName(String label,
			boolean returnDeepCopy) {
		List<Channel> copies =
				new ArrayList<>();

		synchronized (units) {
			// Both label and description are compared, so one unit can match by either.
			for (Channel nextUnit : units.values()) {
				if (nextUnit.getLabel().equals(label)
						|| nextUnit.getDescription().equals(label)) {
					copies.add(nextUnit);
				}
			}
		}

		// Return null if there was no channel with the given name found:
		Channel result = null;
		if (!copies.isEmpty()) {
			// We have to find the best matching channel in case there
			// are several with the same name but with different target
			// types. The best matching one will be returned then:
			result = copies.get(0);
			// The match with the highest target type by compareId wins. On ties the earlier match,
			// in map key order, is kept.
			for (int i = 1; i < copies.size(); i++) {
				Channel nextResult = copies.get(i);
				if (nextResult.getTargetType().compareId(
						result.getTargetType()) > 0) {
					result = nextResult;
				}
			}
			// Only the chosen unit is copied, outside the lock.
			if (returnDeepCopy) {
				result = result.copy();
			}
		}

		return result;
	}

	/**
	 * Finds the registered unit for the given type.
	 * 
	 * @param targetType type of the unit
	 * @return the unit, or {@code null} if none is registered
	 */
	public Channel findUnit(ModuleType targetType,
			boolean returnDeepCopy) {
		Channel result = null;

		synchronized (units) {
			result = units.get(targetType);
		}
		// The copy is made after the lock is released.
		if (result != null && returnDeepCopy) {
			result = result.copy();
		}

		return result;
	}

	/**
	 * Registers all channel unit plugins, only once.
	 */
	private synchronized void initialize() {
		if (initialized.compareAndSet(false, true)) {

			logger.info("Registering plugins...");

			try {
				loadUnits();
			} catch (Exception exc) {
				// The failure is only logged. Units registered before the exception stay
				// registered.
				logger.error(
						"PluginController.init(): Exception while reading plugin directory. Aborting.",
						exc);
			}

			logger.info("Done.");
			logger.info("");
		}
	}

	/**
	 * @return whether a unit is registered for the given type
	 */
	public boolean hasUnit(ModuleType unitType) {
		return (findUnit(unitType, false) != null);
	}

	/**
	 * Loads the units of the current application type and registers them.
	 */
	private void loadUnits() {

		List<Module> processingUnits = null;
        ApplicationType appType = ApplicationType.getCurrent();

        // Application types not listed leave processingUnits null.
        switch (appType) {
            case UFOMINI:
                processingUnits = miniPlusPluginLoader.getUnits();
                break;
            case UFONANO:
                processingUnits = nanoPluginLoader.getUnits();
                break;
            case UFOCOMPACTPLUS:
                processingUnits = compactPluginLoader.getUnits();
                // For UFOCOMPACTPLUS, compact-plus units come after compact ones, so on a shared
                // target type the compact-plus unit ends up registered.
                processingUnits.addAll(compactPlusPluginLoader.getUnits());
                break;
            default:
                break;
        }

		synchronized (units) {
			for (int i = 0; i < processingUnits.size(); i++) {
				Module nextUnit =
						processingUnits.get(i);
				ModuleType unitType = nextUnit.getTargetType();
				// A duplicate target type replaces the earlier unit, and a warning is logged.
				if (units.containsKey(unitType)) {
					logger.warn("PluginController.loadChannelUnitsFromFile(...): Channel unit type "
							+ unitType.toString()
							+ " will be overwritten!");
				}
				units.put(unitType, nextUnit);
				logger.info("Registered unit: [" + unitType.toString() + "]" + " " + nextUnit.getLabel());
			}
		}
	}

	/**
	 * Creates the plugin bean for the unit of the given type.
	 * 
	 * @param targetType type of the unit
	 * @return the plugin bean, or {@code null} if no unit is registered
	 */
	public UnitPresenter createUnit(ModuleType targetType) {
		synchronized (units) {
			Channel moduleUnit = units.get(targetType);
			if (moduleUnit == null) {
				return null;
			}

            // The predicates are tested in this order and the first match picks the loader. A
            // registered unit is still required, because its name keys the plugin bean.
            if (targetType.isUfo()) {
                return compactPlusPluginLoader.getUnitPluginBean(moduleUnit.getName());
            } else if (targetType.isOtherFamily()) {
                return miniPlusPluginLoader.getUnitPluginBean(moduleUnit.getName());
            } else if (targetType.isSpecial()) {
                return nanoPluginLoader.getUnitPluginBean(moduleUnit.getName());
            } else {
                return compactPluginLoader.getUnitPluginBean(moduleUnit.getName());
            }
		}
	}
}
