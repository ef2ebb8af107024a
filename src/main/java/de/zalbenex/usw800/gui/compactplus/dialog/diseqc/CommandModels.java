/*
 * Defines the command data edited by the command builder: four nullable UnsignedByte values for
 * framing, address, command and data, a bean implementation that announces each change, and a
 * provider interface through which the controller reaches the model. The controller reads and
 * writes the model only through CommandModel, so any implementation can be supplied.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.diseqc;

import de.zalbenex.usw800.common.types.UnsignedByte;
import de.zalbenex.usw800.base.BaseBean;

/**
 * General models for the command builder related scenarios.
 */
public class CommandModels {
	/**
	 * Any of the four bytes may be null, which the dialog code uses to mean the field is empty.
	 */
	public static interface CommandModel {
		public UnsignedByte getAddressByte();

		public UnsignedByte getCommandByte();

		public UnsignedByte getDataByte();

		public UnsignedByte getFramingByte();

		public void setAddressByte(final UnsignedByte addressByte);

		public void setCommandByte(final UnsignedByte commandByte);

		public void setDataByte(final UnsignedByte dataByte);

		public void setFramingByte(final UnsignedByte framingByte);
	}

	/**
	 * Each setter stores the new value and then passes the property name, old value and new value
	 * to BaseBean's firePropertyChange.
	 */
	public static class DefaultCommandModel extends BaseBean implements CommandModel {
		private UnsignedByte addressByte;
		private UnsignedByte commandByte;
		private UnsignedByte dataByte;
		private UnsignedByte framingByte;

		/**
		 * {@inheritDoc}.
		 */
		@Override
		public UnsignedByte getAddressByte() {
			return this.addressByte;
		}

		/**
		 * {@inheritDoc}.
		 */
		@Override
		public String describe() {
			// Returns a fixed identifier for this implementation rather than a description of the
			// current values.
			return "Diseqccommandbuilder.DefaultModelImplementation"; //$NON-NLS-1$
		}

		/**
		 * {@inheritDoc}.
		 */
		@Override
		public UnsignedByte getCommandByte() {
			return this.commandByte;
		}

		/**
		 * {@inheritDoc}.
		 */
		@Override
		public UnsignedByte getDataByte() {
			return this.dataByte;
		}

		/**
		 * {@inheritDoc}.
		 */
		@Override
		public UnsignedByte getFramingByte() {
			return this.framingByte;
		}

		/**
		 * {@inheritDoc}.
		 */
		@Override
		public void setAddressByte(final UnsignedByte addressByte) {
			// The old value is captured before assignment so the change event carries both the
			// previous and the new byte; the same order is used in the other three setters.
			final UnsignedByte oldValue = this.addressByte;
			this.addressByte = addressByte;
			firePropertyChange("addressByte", oldValue, addressByte); //$NON-NLS-1$
		}

		/**
		 * {@inheritDoc}.
		 */
		@Override
		public void setCommandByte(final UnsignedByte commandByte) {
			final UnsignedByte oldValue = this.commandByte;
			this.commandByte = commandByte;
			firePropertyChange("commandByte", oldValue, commandByte); //$NON-NLS-1$
		}

		/**
		 * {@inheritDoc}.
		 */
		@Override
		public void setDataByte(final UnsignedByte dataByte) {
			final UnsignedByte oldValue = this.dataByte;
			this.dataByte = dataByte;
			firePropertyChange("dataByte", oldValue, dataByte); //$NON-NLS-1$
		}

		/**
		 * {@inheritDoc}.
		 */
		@Override
		public void setFramingByte(final UnsignedByte framingByte) {
			final UnsignedByte oldValue = this.framingByte;
			this.framingByte = framingByte;
			firePropertyChange("framingByte", oldValue, framingByte); //$NON-NLS-1$
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public String toString() {
			// Renders a one-line hex summary: framing 0xE0 with the other bytes unset gives <Model
			// framingByte='e0', addressByte='null', commandByte='null', dataByte='null' />.
			final StringBuilder sb = new StringBuilder(69);
			sb.append("<Model framingByte='"); //$NON-NLS-1$
			sb.append(this.framingByte == null ? "null" : Integer.toHexString(this.framingByte.shortValue())); //$NON-NLS-1$
			sb.append("', addressByte='"); //$NON-NLS-1$
			sb.append(this.addressByte == null ? "null" : Integer.toHexString(this.addressByte.shortValue())); //$NON-NLS-1$
			sb.append("', commandByte='"); //$NON-NLS-1$
			sb.append(this.commandByte == null ? "null" : Integer.toHexString(this.commandByte.shortValue())); //$NON-NLS-1$
			sb.append("', dataByte='"); //$NON-NLS-1$
			sb.append(this.dataByte == null ? "null" : Integer.toHexString(this.dataByte.shortValue())); //$NON-NLS-1$
			sb.append("' />"); //$NON-NLS-1$
			return sb.toString();
		}
	}

	/**
	 * The controller calls getModel on every access, so an implementation decides whether edits
	 * and the returned result refer to one model instance.
	 */
	public static interface ModelProvider {
		public CommandModel getModel();
	}
}
