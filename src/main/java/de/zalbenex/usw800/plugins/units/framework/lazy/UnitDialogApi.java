package de.zalbenex.usw800.plugins.units.framework.lazy;

import de.zalbenex.usw800.a.a.bean.ComponentBean;
import de.zalbenex.usw800.cache.Cache;
import de.zalbenex.usw800.command.CommandBean;
import de.zalbenex.usw800.config.model.ComponentConfigurationBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.plugins.control.ConfigAreaType;
import de.zalbenex.usw800.plugins.control.ParameterContainer;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Access API of a unit dialog.
 */
public interface UnitDialogApi extends de.zalbenex.usw800.plugins.units.framework.channel.UnitPresenter<ParameterContainer> {

	public enum Outcome {
		FAILURE,
		OK
	};

	public enum AccessMode {
		READ,
		WRITE
	};

	/**
	 * The constructor copies the given list into a new LinkedList, so later changes to the
	 * caller's list do not reach this result. A null list gives an empty one.
	 */
	public class ReadResult {
		public Outcome result = Outcome.OK;
		public List<ComponentConfigurationBean<?>> values = new LinkedList<>();

		public ReadResult(Outcome result, List<ComponentConfigurationBean<?>> values) {
			this.result = result;
			if (values != null) {
				this.values = new LinkedList<>(values);
			} else {
				this.values = new LinkedList<>();
			}
		}

		/**
		 * Leaves the defaults: OK with an empty list.
		 */
		public ReadResult() {
		}
	};

	public class WriteResult {
		public Outcome result = Outcome.OK;
		public List<CommandBean<?>> values = new LinkedList<>();

		/**
		 * The given list is copied in the same way as in ReadResult; null gives an empty list.
		 */
		public WriteResult(Outcome result, List<CommandBean<?>> values) {
			this.result = result;
			if (values != null) {
				this.values = new LinkedList<>(values);
			} else {
				this.values = new LinkedList<>();
			}
		}

		/**
		 * Leaves the defaults: OK with an empty list.
		 */
		public WriteResult() {
		}
	};

	// Interface methods

	boolean isReady();

	Cache getDefinition();

	/**
	 * Read a single value on basis on the given value bean
	 *
	 * @param value is the value to read
	 */
	ComponentBean<?> readValue(boolean now, ComponentBean<?> value);

	/**
	 * Read a set of component configuration beans.
	 */
	ReadResult readValues(boolean now, List<ComponentConfigurationBean<?>> values, int timeout);

	/**
	 * Read a single value.
	 *
	 * @param value the value to read.
	 */
	ReadResult readSingleValue(boolean now, ComponentConfigurationBean<?> value, int timeout);

	/**
	 * Query if the given component may be accessed.
	 */
	boolean checkAccess(ConfigAreaType type, ComponentIndex index);

	/**
	 * Write a set of values to the device
	 */
	WriteResult writeValues(boolean forget, List<CommandBean<?>> values, int timeout);

	boolean validate(@Nonnull ConfigAreaType type, @Nullable ComponentIndex index);

	/**
	 * Append the given values to the current dialog state.
	 */
	void applyVariables(CopyableBean<?>... values);

	boolean hasChanges();
}
