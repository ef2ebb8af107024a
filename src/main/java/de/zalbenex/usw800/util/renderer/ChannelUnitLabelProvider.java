/*
 * Renders a centered, localized summary of a channel's SI table state. A ChannelStatusInfo cell
 * value carries the stream presence plus five subtable states; its string value builds an HTML
 * tooltip listing each state, puts it on this provider's label, then reduces the five states with
 * combineStatus to one displayed text. Absent streams and a combined NOTPRESENT both show the
 * localized incomplete text, and any other value shows the constructor's fallback.
 */
package de.zalbenex.usw800.util.renderer;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.config.enums.TsProcessingSubtableState;
import de.zalbenex.usw800.value.TransportStreamPresent;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import javax.annotation.Nonnull;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.renderer.CellContext;
import org.jdesktop.swingx.renderer.LabelProvider;
import org.jdesktop.swingx.renderer.StringValue;

@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class ChannelUnitLabelProvider extends LabelProvider {
	/**
	 * Immutable snapshot of one channel's stream presence and five subtable states; status has no
	 * getter and is read directly by the string value. Each subtable state must be non-null when
	 * rendered, because the tooltip code calls getGuiString on all five without a check.
	 */
	public static class ChannelStatusInfo {
		final TransportStreamPresent status;

		final TsProcessingSubtableState nit;

		final TsProcessingSubtableState category;

		final TsProcessingSubtableState pat;

		final TsProcessingSubtableState pmt;

		final TsProcessingSubtableState sdt;

		public ChannelStatusInfo(final TransportStreamPresent status,
				final TsProcessingSubtableState Nit,
				final TsProcessingSubtableState Category,
				final TsProcessingSubtableState Pat,
				final TsProcessingSubtableState Pmt,
				final TsProcessingSubtableState Sdt) {
			super();
			this.status = status;
			nit = Nit;
			category = Category;
			pat = Pat;
			pmt = Pmt;
			sdt = Sdt;
		}

		/**
		 * @return the category
		 */
		public TsProcessingSubtableState getCategory() {
			return category;
		}

		/**
		 * @return the NIT
		 */
		public TsProcessingSubtableState getNit() {
			return nit;
		}

		/**
		 * @return the PAT
		 */
		public TsProcessingSubtableState getPat() {
			return pat;
		}

		/**
		 * @return the PMT
		 */
		public TsProcessingSubtableState getPmt() {
			return pmt;
		}

		/**
		 * @return the SDT
		 */
		public TsProcessingSubtableState getSdt() {
			return sdt;
		}

	}

	/**
	 * Keeps the owning provider so the tooltip lands on the same label whose text this value
	 * returns.
	 */
	private static class ChannelStatusStringValue implements StringValue {
		String fallback;

		LabelProvider provider;

		public ChannelStatusStringValue(@Nonnull final LabelProvider provider,
				final String fallback) {
			super();
			this.provider = provider;
			this.fallback = fallback;
		}

		@Override
		@SuppressFBWarnings(value = "NP_NULL_ON_SOME_PATH_FROM_RETURN_VALUE")
		public String getString(final Object value) {
			String status = null;
			final StringBuilder tooltip = new StringBuilder(109);
			// Any value that is not a ChannelStatusInfo, including null, returns this fallback and
			// leaves the tooltip untouched.
			status = fallback;

			if (value instanceof ChannelStatusInfo) {
				final ChannelStatusInfo v = (ChannelStatusInfo) value;
				tooltip.append("<html><body><div align=\"left\"><table border=\"0\" cellpadding=\"4\" ><tr><td align=\"left\" valign=\"center\">");
				// messages is the outer class's static bundle, chosen once at class load from the
				// language preference; each row fills one localized pattern with a state's GUI
				// string.
				tooltip.append(messages.getFormatted("ts.status.nit", new Object[] { v
						.getNit().getGuiString(null) }));
				tooltip.append("</td></tr><tr><td align=\"left\" valign=\"center\">");
				tooltip.append(messages.getFormatted("ts.status.cat", new Object[] { v
						.getCategory().getGuiString(null) }));
				tooltip.append("</td></tr><tr><td align=\"left\" valign=\"center\">");
				tooltip.append(messages.getFormatted("ts.status.pat", new Object[] { v.getPat()
						.getGuiString(null) }));
				tooltip.append("</td></tr><tr><td align=\"left\" valign=\"center\">");
				tooltip.append(messages.getFormatted("ts.status.pmt", new Object[] { v.getPmt()
						.getGuiString(null) }));
				tooltip.append("</td></tr><tr><td align=\"left\" valign=\"center\">");
				tooltip.append(messages.getFormatted("ts.status.sdt", new Object[] { v.getSdt()
						.getGuiString(null) }));
				tooltip.append("</td></tr></table></div></body></html>");
				// The tooltip is set here, as a side effect of computing the text, because a
				// StringValue can only return a string.
				provider.getRendererComponent(null)
						.setToolTipText(tooltip.toString());

				// Stream presence gates everything: without PRESENT the subtables are not combined
				// at all.
				if (TransportStreamPresent.PRESENT.equals(v.status)) {
					final TsProcessingSubtableState c = combineStatus(v.nit,
							v.category, v.pat, v.pmt, v.sdt);
					// A combined NOTPRESENT is shown as incomplete data rather than its own GUI
					// string; every other result shows its own.
					switch (c) {
					case NOTPRESENT:
						status = messages.getString("ts.sidata.incomplete");
						break;
					default:
						status = c.getGuiString(null);
						break;
					}
				} else {
					status = messages.getString("ts.sidata.incomplete");
				}
			}

			return status;
		}

	}

	/**
	 * Combine status.
	 *
	 * @param values
	 *            the values
	 * @return the combined subtable status
	 */
	public static TsProcessingSubtableState combineStatus(
			final TsProcessingSubtableState... values) {
		// Stays null until the first non-null element, so an empty or all-null argument list
		// returns null; that first element is taken as is.
		TsProcessingSubtableState status = null;
		for (final TsProcessingSubtableState element : values) {
			if (element != null) {
				if (status == null) {
					status = element;
				} else {
					// FAILURE always wins; WAITING replaces anything but FAILURE; NOTPRESENT
					// replaces anything but FAILURE and WAITING; NOT_DETERMINED replaces only
					// states outside VALID, FAILURE, WAITING and NOTPRESENT; VALID and other
					// default-branch constants never change the result. Order matters: (VALID,
					// NOT_DETERMINED) gives VALID but (NOT_DETERMINED, VALID) gives
					// NOT_DETERMINED, and (VALID, NOTPRESENT, WAITING) steps VALID, NOTPRESENT,
					// WAITING.
					switch (element) {
					case NOTPRESENT:
						status = status.equals(TsProcessingSubtableState.FAILURE)
								|| status.equals(TsProcessingSubtableState.WAITING) ? status
								: TsProcessingSubtableState.NOTPRESENT;
						break;

					case FAILURE:
						status = TsProcessingSubtableState.FAILURE;
						break;

					case WAITING:
						status = status.equals(TsProcessingSubtableState.FAILURE) ? status
								: TsProcessingSubtableState.WAITING;
						break;

					case NOT_DETERMINED:
						status = status.equals(TsProcessingSubtableState.VALID)
								|| status.equals(TsProcessingSubtableState.FAILURE)
								|| status.equals(TsProcessingSubtableState.WAITING)
								|| status.equals(TsProcessingSubtableState.NOTPRESENT) ? status
								: TsProcessingSubtableState.NOT_DETERMINED;
						break;

					default:
						break;
					}
				}
			}
		}
		return status;
	}

	/** The messages. */
	private static final LocalizedResources messages = LocalizedResources
			.getInstance("resource.i18n.channelunit"
					+ LanguagePrefs.getInstance().getLanguage());

	/**
	 * @param fallback
	 *            the text shown for other values
	 */
	public ChannelUnitLabelProvider(final String fallback) {
		super();
		// Passes this provider so the string value can set the tooltip on this provider's own
		// label.
		setStringValue(new ChannelStatusStringValue(this, fallback));
	}

	@Override
	protected void configureState(final CellContext context) {
		rendererComponent.setHorizontalAlignment(SwingConstants.CENTER);
	}
}
