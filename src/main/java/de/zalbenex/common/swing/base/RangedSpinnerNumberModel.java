package de.zalbenex.common.swing.base;

import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.SpinnerNumberModel;

/**
 * A SpinnerNumberModel that accepts only values within the specified range.<br>
 * The range is specified via a List or Collection: E.g. { [1-8],[11-18],[22-30]
 * }.<br>
 * If there is only one range provided, it behaves like a normal SpinnerNumberModel.
 */
public class RangedSpinnerNumberModel extends SpinnerNumberModel {

	/**
	 * A null minimum or maximum leaves that side unbounded.
	 */
	public static class ValueRange {
		private final Number minimum;
		private final Number maximum;

		public ValueRange(final Number minimum, final Number maximum) {
			super();
			this.minimum = minimum;
			this.maximum = maximum;
		}

		public Number getMinimum() {
			return this.minimum;
		}

		public Number getMaximum() {
			return this.maximum;
		}
	}

	/**
	 * Read once at class load from the default locale, matching the NumberFormat used in
	 * computeScale.
	 */
	private final static char decimalSeparator = new DecimalFormatSymbols().getDecimalSeparator();

	private final List<ValueRange> ranges = new ArrayList<ValueRange>();
	private double scale = 1.0;

	/**
	 * Constructor for <code>RangedSpinnerNumberModel</code> that sets the initial
	 * value, the allowed ranges and the step size.
	 *
	 * @param value    the current value of the model
	 * @param ranges   the list of {@link ValueRange}s
	 * @param stepSize the size of the change made via calls to the
	 *                 <code>getPreviousValue</code> and
	 *                 <code>getNextValue</code> methods
	 */
	public RangedSpinnerNumberModel(final Number value, final Collection<ValueRange> ranges, final Number stepSize) {
		// Rules: ranges ascend, each minimum is at least the previous maximum (touching is
		// allowed), only the first range may lack a minimum, only the last may lack a maximum, and
		// value lies in some range.
		if (value == null || stepSize == null) {
			throw new IllegalArgumentException("value and stepSize must be non-null");
		}

		if (ranges != null) {
			boolean valueMatched = false;
			Number previousMaximum = null;
			Iterator<ValueRange> iterator = ranges.iterator();
			for (int i = 0; iterator.hasNext(); i++) {
				final ValueRange item = iterator.next();
				Number minimum = item.getMinimum();
				Number maximum = item.getMaximum();

				if ((minimum != null) && !(minimum instanceof java.lang.Comparable)) {
					throw new IllegalArgumentException("minimum must be Comparable for index " + i);
				}
				if ((maximum != null) && !(maximum instanceof java.lang.Comparable)) {
					throw new IllegalArgumentException("maximum must be Comparable for index " + i);
				}

				if (i > 0) {
					if (minimum == null) {
						throw new IllegalArgumentException("minimum must be non-null for index " + i);
					}
					// previousMaximum is non-null here because the check below has already
					// rejected a missing maximum on any range that is not the last.
					if (((Comparable) minimum).compareTo(previousMaximum) < 0) {
						throw new IllegalArgumentException("(maximum[" + (i - 1) + "] <= minimum[" + i + "]) is false");
					}
				}

				if (iterator.hasNext() && (maximum == null)) {
					throw new IllegalArgumentException("maximum must be non-null for index " + i);
				}

				// Both bounds are inclusive.
				if (((minimum == null) || (((Comparable) minimum).compareTo(value) <= 0)) && ((maximum == null) || (((Comparable) maximum).compareTo(value) >= 0))) {
					valueMatched = true;
				}

				previousMaximum = maximum;
			}

			if (!valueMatched) {
				throw new IllegalArgumentException("(minimum <= value <= maximum) is false for all ranges");
			}

			//Ok all inputs are valid set the values
			this.ranges.addAll(ranges);
		}

		// The value is set while ranges are already stored, and scale is derived from the step.
		setValue(value);
		super.setStepSize(stepSize);
		this.scale = computeScale(stepSize);
	}

	/**
	 * Constructs a <code>RangedSpinnerNumberModel</code> with <code>value = 0</code>,
	 * no ranges and <code>stepSize = 1</code>.
	 */
	public RangedSpinnerNumberModel() {
		this(Integer.valueOf(0), null, Integer.valueOf(1));
	}

	/**
	 * Set the <code>ValueRange</code>s allowed by this model. <code>null</code>
	 * clears all ranges.
	 *
	 * @param ranges the <code>ValueRange</code>
	 */
	public void setRanges(Collection<ValueRange> ranges) {
		// Unlike the constructor, this does no validation. The caller must keep the ordering and
		// the bound rules.
		synchronized (this.ranges) {
			this.ranges.clear();
			if (ranges != null) {
				this.ranges.addAll(ranges);
			}
		}
		fireStateChanged();
	}

	/**
	 * Returns a copy of the currently set {@link ValueRange}s.
	 *
	 * @return a copy of the ranges
	 */
	public List<ValueRange> getRanges() {
		synchronized (this.ranges) {
			return new ArrayList<ValueRange>(this.ranges);
		}
	}

	/**
	 * Changes the step size used, upward or downward, to the specified number.
	 * {@inheritDoc}
	 */
	@Override
	public void setStepSize(Number stepSize) {
		super.setStepSize(stepSize);
		this.scale = computeScale(stepSize);
	}

	/**
	 * scale is 10 to the power of the step's decimal places. Step 0.25 gives 100 and step 1.5
	 * gives 10. The default NumberFormat shows at most 3 fraction digits, so step 0.0001 formats
	 * as "0" and gives 1.
	 */
	private static double computeScale(Number stepSize) {
		String stepString = NumberFormat.getInstance().format(stepSize);
		int decimalSeparatorIndex = stepString.indexOf(decimalSeparator);
		if (decimalSeparatorIndex >= 0) {
			int decimalPlaces = (stepString.length() - decimalSeparatorIndex) - 1;
			return decimalPlaces < 1 ? 1 : Math.pow(10, decimalPlaces);
		} else {
			return 1.0;
		}
	}

	/**
	 * Returns the next legal value of this <code>SpinnerModel</code> or
	 * <code>null</code>
	 * if there is no legal value after the current <code>value</code>. This method
	 * does not modify
	 * the sequence or the current value.
	 * <p>
	 * Note that the legality is determined by <code>ranges</code> and
	 * <code>stepSize</code>.
	 * If the next step lies within one of the ranges, the next step is returned.
	 * Otherwise, if the neighbouring range exists, its minimum (upward) or
	 * maximum (downward) is returned, otherwise <code>null</code> is returned.
	 *
	 * @param up addition or subtraction
	 * @return <code>Number</code>
	 */
	private Number stepValue(boolean up) {
		synchronized (this.ranges) {
			int direction = up ? 1 : -1;
			Number function = getNumber();
			Number step;
			if ((function instanceof Float) || (function instanceof java.lang.Double)) {
				// Rounding to scale removes floating drift. For example, 0.1 + 0.2 =
				// 0.30000000000000004 with scale 10 becomes 0.3.
				double d = Math.round(((function.doubleValue() + (getStepSize().doubleValue() * direction)) * scale)) / scale;
				if (function instanceof java.lang.Double) {
					step = Double.valueOf(d);
				} else {
					step = Float.valueOf((float) d);
				}
			} else {
				// A fractional step is truncated by longValue(). Narrowing casts wrap, so a Byte
				// 127 + 1 becomes -128 and is then range-checked.
				long next = function.longValue() + (getStepSize().longValue() * direction);
				if (function instanceof java.lang.Long) {
					step = next;
				} else if (function instanceof java.lang.Integer) {
					step = (int) next;
				} else if (function instanceof java.lang.Short) {
					step = (short) (int) next;
				} else {
					step = (byte) (int) next;
				}
			}

			// With no ranges, isInRange is always true, so stepping is unbounded.
			if (isInRange(step)) {
				return step;
			} else {
				/*
				 * The step is out of the current range,
				 * so we will search a new range:
				 * If we are below the current range,
				 * we have to step down (direction=-1).
				 * If we are above the current range,
				 * we have to step up (direction=1).
				 */
				final ValueRange range = findRange(function);
				if (range == null) {// If null that means that there is no depending range
					return null; //No next step exists, so return null
				}
				// findRange returns the stored instance, so the identity-based indexOf finds it.
				int indexOfCurrent = this.ranges.indexOf(range);
				//The list doesn't contain that range
				if (indexOfCurrent < 0) {
					return null;
				}
				/*
				 * If the current range is the first range, no previous value exists.
				 */
				if (indexOfCurrent == 0 && !up) {
					return null;
				}

				/*
				 * If the current range is the last range, no next value exists.
				 */
				if (indexOfCurrent == this.ranges.size() - 1 && up) {
					return null;
				}

				ValueRange next = this.ranges.get(indexOfCurrent + direction);
				Number value;
				if ((function instanceof java.lang.Float) || (function instanceof java.lang.Double)) {
					// Under the constructor rules these bounds are non-null, because ranges after
					// the first have a minimum and ranges before the last have a maximum.
					double d = up ? next.getMinimum().doubleValue() : next.getMaximum().doubleValue();
					if (function instanceof java.lang.Double) {
						value = Double.valueOf(d);
					} else {
						value = Float.valueOf((float) d);
					}
				} else {
					long l = up ? next.getMinimum().longValue() : next.getMaximum().longValue();
					if (function instanceof java.lang.Long) {
						value = l;
					} else if (function instanceof java.lang.Integer) {
						value = (int) l;
					} else if (function instanceof java.lang.Short) {
						value = (short) (int) l;
					} else {
						value = (byte) (int) l;
					}
				}

				return value;
			}
		}
	}

	/**
	 * Find the range in which the given value appears.
	 *
	 * @param value the value to check
	 * @return the range in which value appears, or <code>null</code> if it does not
	 *         exist.
	 */
	protected ValueRange findRange(Number value) {
		synchronized (this.ranges) {
			// An empty list returns an unbounded range instead of null, so every value counts as
			// in range.
			if (this.ranges.isEmpty()) {
				return new ValueRange(null, null);
			}

			Iterator<ValueRange> iterator = this.ranges.iterator();
			while (iterator.hasNext()) {
				ValueRange next = iterator.next();
				Number minimum, maximum;
				minimum = next.getMinimum();
				maximum = next.getMaximum();
				// The first matching range wins, so with [1-8],[8-12] the value 8 belongs to the
				// first range. compareTo between different Number classes, such as Integer and
				// Double, throws ClassCastException, so bounds and values must share a type.
				if (((minimum == null) || (((Comparable) minimum).compareTo(value) <= 0)) && ((maximum == null) || (((Comparable) maximum).compareTo(value) >= 0))) {
					return next;
				}
			}
			return null;
		}
	}

	/**
	 * Check if the given value is valid according to the ranges specified.
	 *
	 * @param value <code>Number</code>
	 * @return <code>true</code> if no ranges are set or value lies within a range,
	 *         otherwise <code>false</code>
	 */
	public boolean isInRange(Number value) {
		return findRange(value) != null;
	}

	/**
	 * Returns the next legal value of this <code>SpinnerModel</code> or
	 * <code>null</code>
	 * if there is no legal value after the current <code>value</code>. This method
	 * does not modify
	 * the sequence or the value.
	 *
	 * @return the next legal value
	 * @see #getPreviousValue
	 */
	@Override
	public Object getNextValue() {
		return stepValue(true);
	}

	/**
	 * Returns the previous element of the sequence, or <code>null</code> if there
	 * is
	 * no previous element.
	 *
	 * @return the previous legal value
	 * @see #getNextValue
	 */
	@Override
	public Object getPreviousValue() {
		return stepValue(false);
	}

	/**
	 * Returns the minimum allowed number in the list.
	 *
	 * @return <code>null</code> if {@link #ranges} is empty or minimum of the first
	 *         {@link ValueRange} otherwise
	 */
	@Override
	public Comparable getMinimum() {
		// Only the outer bounds are reported. Gaps between ranges are honoured by stepping, and
		// setValue does not check them.
		synchronized (this.ranges) {
			return this.ranges.isEmpty() ? null : (Comparable) this.ranges.get(0).getMinimum();
		}
	}

	/**
	 * Returns the maximum allowed number in the list.
	 *
	 * @return <code>null</code> if {@link #ranges} is empty or maximum of the last
	 *         {@link ValueRange} otherwise
	 */
	@Override
	public Comparable getMaximum() {
		synchronized (this.ranges) {
			return this.ranges.isEmpty() ? null : (Comparable) this.ranges.get(this.ranges.size() - 1).getMaximum();
		}
	}

	/**
	 * This operation isn't supported by {@link RangedSpinnerNumberModel}
	 */
	@Override
	public void setMinimum(Comparable minimum) {
		// Bounds come only from the ranges, so they are changed through setRanges.
		throw new IllegalArgumentException("method is not supported");
	}

	/**
	 * This operation isn't supported by {@link RangedSpinnerNumberModel}
	 */
	@Override
	public void setMaximum(Comparable maximum) {
		throw new IllegalArgumentException("method is not supported");
	}

}
