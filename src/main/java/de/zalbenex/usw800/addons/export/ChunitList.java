/*
 * Describes a unit whose channel units (chunits) each hold a list of inputs and a list of outputs,
 * returned by getChunits for export. A chunit's equality, hash and ordering all come from its
 * ComponentIndex. The input and output holders are plain mutable beans whose strings the export
 * writer copies into XML attributes.
 */
package de.zalbenex.usw800.addons.export;

import de.zalbenex.usw800.value.ComponentIndex;

import java.util.List;

public interface ChunitList extends UnitDescriptor {
	
	// *************** INNER CLASSES ****************
	
	class ChunitInput {

		private String sourceDescription;
		private String sourceSettings;

		public String getSourceDescription() {
			return sourceDescription;
		}

		public String getSourceSettings() {
			return sourceSettings;
		}

		public void setSourceDescription(String sourceDescription) {
			this.sourceDescription = sourceDescription;
		}

		public void setSourceSettings(String sourceSettings) {
			this.sourceSettings = sourceSettings;
		}
	}
	
	class ChunitOutput {

		private String additionalInfo;
		private boolean active;
		private String targetSettings;

		/**
		 * A new output starts inactive with empty strings, so its text fields are not null unless
		 * a setter stores null.
		 */
		public ChunitOutput() {
			this.additionalInfo = "";
			this.active = false;
			this.targetSettings = "";
		}

		public String getAdditionalInfo() {
			return additionalInfo;
		}

		public String getTargetSettings() {
			return targetSettings;
		}

		public boolean isActive() {
			return active;
		}

		public void setActive(boolean active) {
			this.active = active;
		}

		public void setAdditionalInfo(String additionalInfo) {
			this.additionalInfo = additionalInfo;
		}

		public void setTargetSettings(String targetSettings) {
			this.targetSettings = targetSettings;
		}

	}
	
	/**
	 * Two chunits are equal when compareIndex on their ids returns 0; the input and output lists
	 * play no part in equality, hash or order.
	 */
	class Chunit implements Comparable {

		private final ComponentIndex id;
		/**
		 * Both lists stay null until their setters run, and the export writer calls size() on
		 * both, so both must be set before export.
		 */
		private List<ChunitInput> inputs;
		private List<ChunitOutput> outputs;

		public Chunit(ComponentIndex id) {
			this.id = id;
		}

		public int compareWith(Chunit other) {
			return getId().compareIndex(other.getId());
		}

		@Override
		public boolean equals(Object o) {
			if (o instanceof Chunit) {
				return (compareWith((Chunit) o) == 0);
			} else {
				return false;
			}
		}

		public ComponentIndex getId() {
			return id;
		}

		public List<ChunitInput> getInputs() {
			return inputs;
		}

		public List<ChunitOutput> getOutputs() {
			return outputs;
		}

		@Override
		public int hashCode() {
			return getClass().hashCode() * 13 + getId().hashCode();
		}

		public void setInputs(List<ChunitInput> inputs) {
			this.inputs = inputs;
		}

		public void setOutputs(List<ChunitOutput> outputs) {
			this.outputs = outputs;
		}

		/**
		 * Comparing with anything that is not a Chunit throws ClassCastException from this cast.
		 */
		@Override
		public int compareTo(Object o) {
			return compareWith((Chunit) o);
		}
	}

	List<Chunit> getChunits();
	
}
