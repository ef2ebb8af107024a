/*
 * A modal dialog for adding or editing the terrestrial delivery settings of one network
 * information table entry: the TSID, the ONID, the frequency and channel, and the COFDM
 * parameters. The constructor builds the form, fills every combo box through populateModels, and
 * only then attaches the internal handlers. Callers preset the widgets with loadConfig or
 * setAddDefaults, register TerrestrialNitListeners to hear about ID edits and validity, and read
 * getResult once the dialog has closed. The handlers chain into each other: the frequency and
 * channel widgets keep each other in step, transmission mode narrows the hierarchy list, hierarchy
 * narrows the priority list, and priority chooses which code-rate box is editable.
 */
package de.zalbenex.usw800.addons.nitdialog;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.ChannelPlan;
import de.zalbenex.usw800.common.DoublePair;
import de.zalbenex.usw800.common.TransmissionStandard;
import de.zalbenex.usw800.common.swing.RangeSpinner;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.config.enums.CofdmBandwidth;
import de.zalbenex.usw800.config.enums.CofdmCarrierMode;
import de.zalbenex.usw800.config.enums.CofdmCodeRate;
import de.zalbenex.usw800.config.enums.CofdmGuardIntervall;
import de.zalbenex.usw800.config.enums.CofdmQamConstellation;
import de.zalbenex.usw800.config.model.backend.cofdm.CofdmBackendConfigurationBean;
import de.zalbenex.usw800.value.NetworkId;
import de.zalbenex.usw800.value.TransportStreamId;
import de.zalbenex.usw800.model.nit.NetworkInformationTable;
import de.zalbenex.usw800.delivery.descriptor.TerrestrialDescriptor;
import de.zalbenex.usw800.dvb.model.ManualEntry;
import de.zalbenex.usw800.dvb.model.MpeFecFlag;
import de.zalbenex.usw800.dvb.model.OtherFrequencyFlag;
import de.zalbenex.usw800.dvb.model.TimeSlicing;
import de.zalbenex.usw800.dvb.model.TransportStreamKey;
import de.zalbenex.usw800.modulation.HierarchyInformation;
import de.zalbenex.usw800.modulation.PriorityStreamSelection;
import de.zalbenex.usw800.gui.compactplus.sortable.SortKey;
import de.zalbenex.usw800.util.inputfield.Word16Document;
import de.zalbenex.usw800.util.inputfield.Word16InputDocument;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.EventListenerList;

import org.jdesktop.swingx.JXButton;
import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTextField;
import org.jdesktop.swingx.painter.CompoundPainter;
import org.jdesktop.swingx.painter.GlossPainter;
import org.jdesktop.swingx.painter.MattePainter;

/**
 * Shared state for all handlers: the widget fields, channelTable, currentConfig and confirmed.
 * Because the dialog is modal, setVisible(true) blocks the caller until a button hides the dialog
 * again, after which getResult reads the widgets.
 */
@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class TerrestrialNitDialog extends JDialog {

	private class ChannelSelectionListener implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			// The frequency and channel handlers update each other's widgets. All listeners are
			// detached first so that setValue here does not fire the frequency handler back
			// into the channel box. The finally block re-attaches them even if the update throws;
			// otherwise the dialog would stop reacting to edits.
			removeListeners();
			try {
				onChannelSelected();
			} finally {
				addListeners();
			}
		}
	}

	/**
	 * Runs on every spinner change and moves the channel box to the matching or nearest channel.
	 * Listeners are detached around the call for the same reason as in the channel handler,
	 * because syncFrequencyChannel changes the channelBox and bandwidthBox selections.
	 */
	private class FrequencyChangeListener implements ChangeListener {
		@Override
		public void stateChanged(ChangeEvent e) {
			removeListeners();
			try {
				syncFrequencyChannel();
			} finally {
				addListeners();
			}
		}
	}

	/**
	 * Relays the frequency spinner's editValid property to the registered TerrestrialNitListeners
	 * and ignores every other property name. The new value is unboxed without a null check, so
	 * each editValid event must carry a Boolean.
	 */
	private class EditValidListener implements PropertyChangeListener, Serializable {
		private EditValidListener() {
		}

		@Override
		public void propertyChange(final PropertyChangeEvent evt) {
			if ("editValid".equals(evt.getPropertyName())) {
				Boolean newValue = (Boolean) evt.getNewValue();
				notifyEditValid(newValue.booleanValue());
			}
		}
	}

	/**
	 * Rebuilds the priority list whenever a hierarchy entry is chosen. JComboBox fires an action
	 * event on every setSelectedItem, so this also runs when loadConfig or setAddDefaults preset
	 * the hierarchy box.
	 */
	private class HierarchyListener implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			updatePriorityModels();
		}
	}

	/**
	 * Dispatches by action command. OK sets confirmed and hides the dialog. The backend command
	 * only notifies listeners and leaves the dialog open. Every other command, including CANCEL,
	 * clears confirmed and hides the dialog, which returns control to the code that showed it.
	 */
	private class ButtonListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			switch (event.getActionCommand()) {
				case "OK": {
					confirmed = true;
					setVisible(false);
					break;
				}
				case "SELECTBACKENDSETTINGS": {
					notifyBackendSettings();
					break;
				}
				default: {
					confirmed = false;
					setVisible(false);
					break;
				}
			}
		}
	}

	/**
	 * Keeps exactly one code-rate box editable to match the chosen priority stream.
	 */
	private class PriorityListener implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			updateCodeRateEnabled();
		}
	}

	/**
	 * Callbacks that the dialog's owner registers through addListener. The ONID and TSID callbacks
	 * fire on every text edit with the re-parsed value, or with null when the field is empty. Edit
	 * validity comes from the frequency spinner. onBackendSelected fires on the backend button,
	 * and the dialog stays open when it does.
	 */
	public interface TerrestrialNitListener extends EventListener {

		void onEditValidChanged(boolean editValid);

		void onOnidChanged(@Nullable NetworkId onid);

		void onTsidChanged(@Nullable TransportStreamId tsid);

		void onBackendSelected();
	}

	/**
	 * Narrows the hierarchy choices each time the transmission mode changes; updateHierarchyModels
	 * does the work.
	 */
	private class TransmissionModeListener implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			updateHierarchyModels();
		}
	}

	/**
	 * The bundle name is built once, at class load, from the language preference. Every dialog
	 * instance therefore uses that language, even if the preference changes later.
	 */
	private static final LocalizedResources resources = LocalizedResources
			.getInstance("resource.i18n.lcnnitwizard" + LanguagePrefs.getInstance().getLanguage());

	private final JComboBox<SortKey<CofdmBandwidth>> bandwidthBox;
	private final Box westBox;
	private final ChannelSelectionListener channelListener = new ChannelSelectionListener();
	private final FrequencyChangeListener frequencyChangeListener = new FrequencyChangeListener();
	/**
	 * Shows channel labels. Its text is black when it matches the spinner exactly and gray when it
	 * only shows the nearest channel.
	 */
	private final JComboBox<String> channelBox;
	private final JComboBox<SortKey<CofdmCodeRate>> codeRateHpBox;
	private final JComboBox<SortKey<CofdmCodeRate>> codeRateLpBox;
	private final JComboBox<SortKey<CofdmQamConstellation>> constellationBox;
	private final JPanel contentPanel = new JPanel();
	/**
	 * Centre frequencies from the channel plan, index-parallel to the labels in channelBox, so
	 * entry i belongs to label i. It is set once in populateModels and is null until then, which
	 * syncFrequencyChannel guards against.
	 */
	private Frequency[] channelTable;
	private final EditValidListener editValidListener = new EditValidListener();
	/**
	 * Holds the frequency in MHz. Every reader casts getValue() to Double, so the spinner must
	 * keep producing Double values.
	 */
	private final RangeSpinner frequencyField;
	private final JComboBox<SortKey<CofdmGuardIntervall>> guardIntervalBox;
	private final HierarchyListener hierarchyListener = new HierarchyListener();
	private final JComboBox<SortKey<HierarchyInformation>> hierarchyBox;
	/**
	 * Holds the TerrestrialNitListeners added through addListener; the notify methods walk it.
	 */
	private final EventListenerList listenerList = new EventListenerList();
	private final JComboBox fecBox;
	private final JButton okButton;

	/**
	 * Only ButtonListener sets this: true after OK, false after Cancel or any other closing
	 * command. getResult returns null while it is false.
	 */
	private boolean confirmed = false;
	private final JXLabel onidLabel;
	private final JXTextField onidField;
	private final JComboBox<SortKey<OtherFrequencyFlag>> otherFrequencyFlagBox;
	private final PriorityListener priorityListener = new PriorityListener();
	private final JComboBox<SortKey<PriorityStreamSelection>> priorityBox;
	/**
	 * The table given to the last loadConfig call, or null when a new entry is being added.
	 * getResult copies its channel lists and services into the table it builds.
	 */
	private NetworkInformationTable currentConfig;
	/**
	 * Captured from tsidField before any styling, so setTsidStyle and setOnidStyle can restore the
	 * normal look after highlighting. Both ID fields share these colours.
	 */
	private final Color defaultBackground;
	private final Color defaultForeground;
	private final JComboBox timeSlicingBox;
	private final TransmissionModeListener transmissionModeListener = new TransmissionModeListener();
	private final JComboBox<SortKey<CofdmCarrierMode>> transmissionModeBox;
	private final JXLabel tsidLabel;
	private final JXTextField tsidField;

	/**
	 * Builds the layout from top to bottom: header, separator, field grid, separator, then a south
	 * bar. The bar has a free westBox on the left and the backend and OK/Cancel buttons on the
	 * right. When hideBackendButton is true, neither the backend button nor its separator is added
	 * to the bar.
	 */
	public TerrestrialNitDialog(boolean hideBackendButton) {
		super(USW800Frame.getInstance());
		confirmed = false;
		setType(Window.Type.UTILITY);
		setModal(true);
		getContentPane().setLayout(new BorderLayout());
		{
			{
				contentPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
				getContentPane().add(contentPanel, BorderLayout.CENTER);
				contentPanel.setLayout(new FormLayout(
						new ColumnSpec[] { ColumnSpec.decode("pref:grow"), },
						new RowSpec[] { RowSpec.decode("fill:pref"),
								FormSpecs.DEFAULT_ROWSPEC, RowSpec.decode("fill:pref:grow"),
								FormSpecs.DEFAULT_ROWSPEC,
								}));
				{
					final JXPanel headerPanel = new JXPanel();
					contentPanel.add(headerPanel, "1, 1, fill, center");
					headerPanel.setLayout(new FormLayout(
							new ColumnSpec[] { FormSpecs.RELATED_GAP_COLSPEC,
									ColumnSpec.decode("pref:grow"), FormSpecs.RELATED_GAP_COLSPEC, },
							new RowSpec[] { FormSpecs.LINE_GAP_ROWSPEC, FormSpecs.PREF_ROWSPEC,
									FormSpecs.LINE_GAP_ROWSPEC, }));
					final JXLabel lblNewLabel = new JXLabel();
					lblNewLabel.setText(resources.getString("terrestrialnitdialogview.header.label"));
					lblNewLabel.setForeground(SystemColor.textHighlight);
					lblNewLabel.setFont(new Font("Arial", Font.BOLD, 15));
					headerPanel.add(lblNewLabel, "2, 2, fill, fill");
					GlossPainter glossPainter =
							new GlossPainter(new Color(1f, 1f, 1f, 0.4f), GlossPainter.GlossPosition.TOP);
					Color color = new Color(0, 0, 182, 25);
					MattePainter matte = new MattePainter(color);
					headerPanel.setBackgroundPainter(new CompoundPainter<>(glossPainter, matte));
				}
				{
					final JSeparator separator = new JSeparator();
					contentPanel.add(separator, "1, 2, fill, default");
				}
				{
					final JXPanel fieldPanel = new JXPanel();
					contentPanel.add(fieldPanel, "1, 3, fill, fill");
					fieldPanel.setLayout(new FormLayout(
							new ColumnSpec[] { FormSpecs.RELATED_GAP_COLSPEC, FormSpecs.DEFAULT_COLSPEC,
									FormSpecs.LABEL_COMPONENT_GAP_COLSPEC,
									ColumnSpec.decode("left:pref:grow"), FormSpecs.LABEL_COMPONENT_GAP_COLSPEC,
									FormSpecs.DEFAULT_COLSPEC, ColumnSpec.decode("10dlu"),
									FormSpecs.DEFAULT_COLSPEC, FormSpecs.LABEL_COMPONENT_GAP_COLSPEC,
									ColumnSpec.decode("default:grow"), ColumnSpec.decode("10dlu"),
									FormSpecs.DEFAULT_COLSPEC, FormSpecs.LABEL_COMPONENT_GAP_COLSPEC,
									ColumnSpec.decode("default:grow"), FormSpecs.RELATED_GAP_COLSPEC, },
							new RowSpec[] { RowSpec.decode("fill:4dlu:grow"), FormSpecs.DEFAULT_ROWSPEC,
									FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC,
									FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC,
									RowSpec.decode("fill:10dlu:grow"), FormSpecs.DEFAULT_ROWSPEC,
									FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC,
									FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC,
									FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC,
									FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC,
									RowSpec.decode("fill:4dlu:grow"), }));

					// First line
					tsidLabel = new JXLabel();
					fieldPanel.add(tsidLabel, "2, 2, right, default");
					tsidField = new JXTextField();
					defaultForeground = tsidField.getForeground();
					defaultBackground = tsidField.getBackground();
					tsidField.setColumns(5);
					// The TSID field uses a Word16InputDocument and the ONID field a
					// Word16Document. getResult, setHexMode and both document listeners cast to
					// exactly these types, so changing either document class means changing those
					// casts too.
					tsidField.setDocument(new Word16InputDocument(false));
					// All three document events funnel into removeUpdate, so each edit re-parses
					// the whole text. The radix follows the document's hex mode at the moment of
					// the edit: 16 in hex mode, 10 otherwise.
					tsidField.getDocument().addDocumentListener(new DocumentListener() {

						@Override
						public void changedUpdate(DocumentEvent e) {
							removeUpdate(e);
						}

						@Override
						public void insertUpdate(DocumentEvent e) {
							removeUpdate(e);
						}

						@Override
						public void removeUpdate(DocumentEvent e) {
							Word16InputDocument doc = (Word16InputDocument) e.getDocument();

							String tsidFieldString = tsidField.getText();

							// setText replaces content through a removal followed by an insertion,
							// so listeners can briefly receive null before the new value arrives.
							if (tsidFieldString == null || tsidFieldString.isEmpty()) {
								notifyTsidChanged((TransportStreamId) null);
							} else {
								TransportStreamId tsid;
								if (doc.getHexMode()) {
									tsid = new TransportStreamId(tsidFieldString, 16);
								} else {
									tsid = new TransportStreamId(tsidFieldString, 10);
								}

								notifyTsidChanged(tsid);
							}
						}
					});
					tsidLabel.setLabelFor(tsidField);
					fieldPanel.add(tsidField, "4, 2, fill, center");
					final JXLabel lblKonstellation = new JXLabel();
					fieldPanel.add(lblKonstellation, "8, 2, right, default");
					lblKonstellation.setText(resources.getString("nitdialog.constellation.label"));
					constellationBox = new JComboBox<>();
					lblKonstellation.setLabelFor(constellationBox);
					constellationBox.setBackground(Color.WHITE);
					constellationBox.setEditable(false);
					fieldPanel.add(constellationBox, "10, 2, fill, fill");
					{
						// Each combo box takes the text field's preferred height so the rows line
						// up. Its minimum is set to its preferred size, so the FormLayout cannot
						// shrink it below that width.
						constellationBox
								.setPreferredSize(new Dimension(100, (int) tsidField.getPreferredSize().getHeight()));
						constellationBox.setMinimumSize(
								new Dimension((int) constellationBox.getPreferredSize().getWidth(),
										(int) constellationBox.getPreferredSize().getHeight()));
					}
					{
						final JXLabel otherFrequencyFlagLabel = new JXLabel();
						otherFrequencyFlagLabel
								.setText(resources.getString("nitdialog.otherfrequencyflag.label"));
						fieldPanel.add(otherFrequencyFlagLabel, "12, 2, right, default");
						otherFrequencyFlagBox = new JComboBox<>();
						otherFrequencyFlagLabel.setLabelFor(otherFrequencyFlagBox);
						otherFrequencyFlagBox.setBackground(Color.WHITE);
						otherFrequencyFlagBox.setPreferredSize(
								new Dimension(100, (int) tsidField.getPreferredSize().getHeight()));
						otherFrequencyFlagBox.setMinimumSize(
								new Dimension((int) otherFrequencyFlagBox.getPreferredSize().getWidth(),
										(int) otherFrequencyFlagBox.getPreferredSize().getHeight()));
						fieldPanel.add(otherFrequencyFlagBox, "14, 2, fill, center");
					}

					// Second line
					{
						onidLabel = new JXLabel();
						fieldPanel.add(onidLabel, "2, 4, right, default");
					}
					onidField = new JXTextField();
					onidField.setDocument(new Word16Document(false));
					// Does the same as the TSID listener for the ONID field, building a NetworkId
					// and reporting through notifyOnidChanged.
					onidField.getDocument().addDocumentListener(new DocumentListener() {

						@Override
						public void changedUpdate(DocumentEvent e) {
							removeUpdate(e);
						}

						@Override
						public void insertUpdate(DocumentEvent e) {
							removeUpdate(e);
						}

						@Override
						public void removeUpdate(DocumentEvent e) {
							Word16Document doc = (Word16Document) e.getDocument();

							String onidFieldString = onidField.getText();

							if (onidFieldString == null || onidFieldString.isEmpty()) {
								notifyOnidChanged((NetworkId) null);
							} else {
								NetworkId onid;
								if (doc.getHexMode()) {
									onid = new NetworkId(onidFieldString, 16);
								} else {
									onid = new NetworkId(onidFieldString, 10);
								}

								notifyOnidChanged(onid);
							}
						}
					});
					onidLabel.setLabelFor(onidField);
					fieldPanel.add(onidField, "4, 4, fill, fill");
					final JXLabel lblGuardintervall = new JXLabel();
					lblGuardintervall.setText(resources.getString("nitdialog.guardintervall.label"));
					fieldPanel.add(lblGuardintervall, "8, 4, right, default");
					guardIntervalBox = new JComboBox<>();
					lblGuardintervall.setLabelFor(guardIntervalBox);
					guardIntervalBox.setBackground(Color.WHITE);
					{
						guardIntervalBox
								.setPreferredSize(new Dimension(100, (int) tsidField.getPreferredSize().getHeight()));
						guardIntervalBox.setMinimumSize(
								new Dimension((int) guardIntervalBox.getPreferredSize().getWidth(),
										(int) guardIntervalBox.getPreferredSize().getHeight()));
						fieldPanel.add(guardIntervalBox, "10, 4, fill, center");
					}
					final JXLabel lblTimeslicingIndicator = new JXLabel();
					lblTimeslicingIndicator
							.setText(resources.getString("nitdialog.timeslicingindicator.label"));
					fieldPanel.add(lblTimeslicingIndicator, "12, 4, right, default");
					timeSlicingBox = new JComboBox<>();
					lblTimeslicingIndicator.setLabelFor(timeSlicingBox);
					timeSlicingBox.setBackground(Color.WHITE);
					timeSlicingBox.setPreferredSize(new Dimension(100, (int) tsidField.getPreferredSize().getHeight()));
					timeSlicingBox
							.setMinimumSize(new Dimension((int) timeSlicingBox.getPreferredSize().getWidth(),
									(int) timeSlicingBox.getPreferredSize().getHeight()));
					fieldPanel.add(timeSlicingBox, "14, 4, fill, fill");

					// Third line
					final JXLabel lblMpeFecIndicator = new JXLabel();
					lblMpeFecIndicator.setText(resources.getString("nitdialog.mpefecindicator.label"));
					fieldPanel.add(lblMpeFecIndicator, "12, 6, right, default");
					fecBox = new JComboBox<>();
					lblMpeFecIndicator.setLabelFor(fecBox);
					fecBox.setBackground(Color.WHITE);
					fecBox.setPreferredSize(new Dimension(200, (int) tsidField.getPreferredSize().getHeight()));
					fecBox.setMinimumSize(new Dimension((int) fecBox.getPreferredSize().getWidth(),
							(int) fecBox.getPreferredSize().getHeight()));
					fieldPanel.add(fecBox, "14, 6, fill, fill");

					// Fourth line
					channelBox = new JComboBox<>();
					channelBox.setBackground(Color.WHITE);
					{
						final JXLabel lblKanal = new JXLabel();
						lblKanal.setLabelFor(channelBox);
						fieldPanel.add(lblKanal, "2, 8, right, default");
						lblKanal.setText(resources.getString("nitdialog.channel.label"));
					}
					fieldPanel.add(channelBox, "4, 8, fill, fill");
					channelBox.setPreferredSize(new Dimension(100, (int) tsidField.getPreferredSize().getHeight()));
					channelBox.setMinimumSize(new Dimension((int) channelBox.getPreferredSize().getWidth(),
							(int) channelBox.getPreferredSize().getHeight()));
					final JXLabel lblUebertragungsmodus = new JXLabel();
					lblUebertragungsmodus.setText(resources.getString("nitdialog.transmissionmode.label"));
					fieldPanel.add(lblUebertragungsmodus, "8, 8, right, default");
					transmissionModeBox = new JComboBox<>();
					transmissionModeBox.setBackground(Color.WHITE);
					transmissionModeBox
							.setPreferredSize(new Dimension(100, (int) tsidField.getPreferredSize().getHeight()));
					transmissionModeBox.setMinimumSize(new Dimension((int) transmissionModeBox.getPreferredSize().getWidth(),
							(int) transmissionModeBox.getPreferredSize().getHeight()));
					fieldPanel.add(transmissionModeBox, "10, 8, fill, center");
					lblUebertragungsmodus.setLabelFor(transmissionModeBox);
					// The spinner's step size and range are set later in populateModels, together
					// with the channel plan that uses the same range.
					frequencyField = new RangeSpinner();
					fieldPanel.add(frequencyField, "4, 10, fill, fill");
					{
						final JXLabel lblFrequenz = new JXLabel();
						fieldPanel.add(lblFrequenz, "2, 10, right, default");
						lblFrequenz.setText(resources.getString("nitdialog.frequency.label"));
						lblFrequenz.setLabelFor(frequencyField);
					}
					{
						final JXLabel lblFrequenzMhz = new JXLabel();
						lblFrequenzMhz.setText(resources.getString("nitdialog.frequency.mhz.label"));
						fieldPanel.add(lblFrequenzMhz, "6, 10");
					}
					hierarchyBox = new JComboBox<>();
					hierarchyBox.setBackground(Color.WHITE);
					{
						final JXLabel lblHierarchyInformation = new JXLabel();
						lblHierarchyInformation.setLabelFor(hierarchyBox);
						lblHierarchyInformation.setText(resources.getString("nitdialog.hierarchyinfo.label"));
						fieldPanel.add(lblHierarchyInformation, "8, 10, right, default");
					}
					{
						hierarchyBox.setPreferredSize(new Dimension(170, (int) tsidField.getPreferredSize().getHeight()));
						hierarchyBox.setMinimumSize(new Dimension((int) hierarchyBox.getPreferredSize().getWidth(),
								(int) hierarchyBox.getPreferredSize().getHeight()));
						fieldPanel.add(hierarchyBox, "10, 10, fill, center");
					}

					// Fifth line
					bandwidthBox = new JComboBox<>();
					bandwidthBox.setBackground(Color.WHITE);
					{
						final JXLabel lblBandbreite = new JXLabel();
						lblBandbreite.setLabelFor(bandwidthBox);
						lblBandbreite.setText(resources.getString("nitdialog.bandwidth.label"));
						fieldPanel.add(lblBandbreite, "2, 12, right, default");
					}
					{
						bandwidthBox.setPreferredSize(new Dimension(100, (int) tsidField.getPreferredSize().getHeight()));
						bandwidthBox.setMinimumSize(new Dimension((int) bandwidthBox.getPreferredSize().getWidth(),
								(int) bandwidthBox.getPreferredSize().getHeight()));
						fieldPanel.add(bandwidthBox, "4, 12, fill, center");
					}
					priorityBox = new JComboBox<>();
					priorityBox.setBackground(Color.WHITE);
					{
						final JXLabel lblPrioritaet = new JXLabel();
						lblPrioritaet.setLabelFor(priorityBox);
						lblPrioritaet.setText(resources.getString("nitdialog.priority.label"));
						fieldPanel.add(lblPrioritaet, "8, 12, right, default");
					}
					{
						priorityBox.setPreferredSize(new Dimension(100, (int) tsidField.getPreferredSize().getHeight()));
						priorityBox.setMinimumSize(new Dimension((int) priorityBox.getPreferredSize().getWidth(),
								(int) priorityBox.getPreferredSize().getHeight()));
						fieldPanel.add(priorityBox, "10, 12, fill, fill");
					}

					// Sixth line
					final JXLabel lblCoderatehp = new JXLabel();
					lblCoderatehp.setText(resources.getString("nitdialog.coderatehp.label"));
					fieldPanel.add(lblCoderatehp, "8, 14, right, default");
					codeRateHpBox = new JComboBox<>();
					codeRateHpBox.setBackground(Color.WHITE);
					{
						codeRateHpBox.setPreferredSize(new Dimension(100, (int) tsidField.getPreferredSize().getHeight()));
						codeRateHpBox.setMinimumSize(new Dimension((int) codeRateHpBox.getPreferredSize().getWidth(),
								(int) codeRateHpBox.getPreferredSize().getHeight()));
						fieldPanel.add(codeRateHpBox, "10, 14, fill, fill");
					}
					lblCoderatehp.setLabelFor(codeRateHpBox);

					// Seventh line
					final JXLabel lblCoderatelp = new JXLabel();
					lblCoderatelp.setText(resources.getString("nitdialog.coderatelp.label"));
					fieldPanel.add(lblCoderatelp, "8, 16, right, default");
					codeRateLpBox = new JComboBox<>();
					codeRateLpBox.setBackground(Color.WHITE);
					{
						codeRateLpBox.setPreferredSize(new Dimension(100, (int) tsidField.getPreferredSize().getHeight()));
						codeRateLpBox.setMinimumSize(new Dimension((int) codeRateLpBox.getPreferredSize().getWidth(),
								(int) codeRateLpBox.getPreferredSize().getHeight()));
						fieldPanel.add(codeRateLpBox, "10, 16, fill, fill");
					}
					lblCoderatelp.setLabelFor(codeRateLpBox);
				}
			}
			{
				final JSeparator separator = new JSeparator();
				contentPanel.add(separator, "1, 4, fill, default");
			}
			final JPanel buttonBarPanel = new JPanel();
			final JXPanel southPanel = new JXPanel();
			southPanel.setLayout(new BorderLayout(0, 0));
			getContentPane().add(southPanel, BorderLayout.SOUTH);

			southPanel.add(buttonBarPanel, BorderLayout.EAST);
			westBox = new Box(BoxLayout.X_AXIS);
			southPanel.add(westBox, BorderLayout.WEST);

			buttonBarPanel.setLayout(new FormLayout(new ColumnSpec[] { FormSpecs.PREF_COLSPEC,
					FormSpecs.PREF_COLSPEC,
					FormSpecs.PREF_COLSPEC, },
					new RowSpec[] { RowSpec.decode("fill:36px"), }));
			final JXPanel backendPanel = new JXPanel();
			buttonBarPanel.add(backendPanel, "1, 1, left, center");
			backendPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
			final JXButton selectBackendSettingsButton = new JXButton(resources.getIcon("nitdialog.backend.select"));

			selectBackendSettingsButton.setToolTipText(resources.getString("nitdialog.backend.select.tooltip"));
			selectBackendSettingsButton.setBorder(BorderFactory.createEmptyBorder());
			selectBackendSettingsButton.setFocusable(true);
			selectBackendSettingsButton.setFocusPainted(true);
			selectBackendSettingsButton.setActionCommand("SELECTBACKENDSETTINGS");
			final JSeparator separator_1 = new JSeparator();
			separator_1.setOrientation(SwingConstants.VERTICAL);

			// When the button is hidden it still receives the shared ButtonListener below, but it
			// is never added to a panel, so it cannot be pressed.
			if (!hideBackendButton) {
				backendPanel.add(selectBackendSettingsButton);
				buttonBarPanel.add(separator_1, "2, 1");
			}
			{
				final JXPanel okCancelPanel = new JXPanel();
				buttonBarPanel.add(okCancelPanel, "3, 1, left, top");
				{
					// Starts disabled, and only setOkEnabled changes that, so the owner must
					// enable it once the inputs are acceptable. As the root pane's default button
					// it also answers Enter while it is enabled.
					okButton = new JButton(resources.getString("hdreplacementserviceselection.button.ok"),
							resources.getIcon("hdreplacementserviceselection.button.ok"));
					okCancelPanel.add(okButton);
					okButton.setActionCommand("OK");
					okButton.setEnabled(false);
					getRootPane().setDefaultButton(okButton);
				}
				{
					final JButton cancelButton = new JButton(resources.getString("hdreplacementserviceselection.button.cancel"),
							resources.getIcon("hdreplacementserviceselection.button.cancel"));
					okCancelPanel.add(cancelButton);
					cancelButton.setActionCommand("CANCEL");
					final ButtonListener btnListener = new ButtonListener();
					cancelButton.addActionListener(btnListener);
					okButton.addActionListener(btnListener);
					selectBackendSettingsButton.addActionListener(btnListener);
					// setHexMode switches these label texts and both documents' hex mode together.
					tsidLabel.setText(resources.getString("nitdialog.tsid.hex.label"));
					onidLabel.setText(resources.getString("nitdialog.onid.hex.label"));
				}
			}
		}
		// populateModels runs before addListeners, so filling the boxes and setting the spinner
		// range fires none of the internal handlers. pack then sizes the dialog, and that packed
		// size becomes the minimum.
		populateModels();
		pack();
		setMinimumSize(getPreferredSize());
		addListeners();
	}

	/**
	 * Listeners are called in reverse order of registration, because the notify methods walk the
	 * list from its end.
	 */
	public void addListener(@Nonnull TerrestrialNitListener editInputListener) {
		listenerList.add(TerrestrialNitListener.class, editInputListener);
	}

	/**
	 * Selects the bandwidth that the channel plan gives for f. The box is touched only when the
	 * value differs, which avoids a redundant action event. bandwidthBox must already hold a
	 * selection, because the current item is cast and dereferenced.
	 */
	private void selectBandwidth(final Frequency f) {
		CofdmBandwidth bw = ChannelPlan.bandwidthOf(f);
		if (!((SortKey<CofdmBandwidth>) bandwidthBox.getSelectedItem()).getValue().equals(bw)) {
			bandwidthBox.setSelectedItem(new SortKey<>(bw));
		}
	}

	/**
	 * Detaches every internal handler. The channel and frequency handlers call it before changing
	 * widgets that would otherwise trigger each other, and re-attach in a finally block.
	 * addListeners is private, so an outside caller of this method has no public way to re-attach.
	 */
	public void removeListeners() {
		frequencyField.removeChangeListener(frequencyChangeListener);
		channelBox.removeActionListener(channelListener);
		frequencyField.removePropertyChangeListener(editValidListener);
		hierarchyBox.removeActionListener(hierarchyListener);
		priorityBox.removeActionListener(priorityListener);
		transmissionModeBox.removeActionListener(transmissionModeListener);
	}

	/**
	 * Must stay paired with removeListeners. Swing listener lists accept duplicates, so an
	 * unpaired extra call would make each handler run twice per event.
	 */
	private void addListeners() {
		transmissionModeBox.addActionListener(transmissionModeListener);
		priorityBox.addActionListener(priorityListener);
		hierarchyBox.addActionListener(hierarchyListener);
		frequencyField.addChangeListener(frequencyChangeListener);
		channelBox.addActionListener(channelListener);
		frequencyField.addPropertyChangeListener(editValidListener);
	}

	/**
	 * The only code that changes the OK button's enabled state after construction.
	 */
	public void setOkEnabled(boolean enabled) {
		okButton.setEnabled(enabled);
	}

	/**
	 * EventListenerList stores class/listener pairs in one flat array. The loop therefore steps by
	 * two from the last pair and checks the class slot before casting the listener slot.
	 */
	private void notifyEditValid(boolean editValid) {
		Object[] listeners = listenerList.getListenerList();

		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == TerrestrialNitListener.class) {
				((TerrestrialNitListener) listeners[i + 1]).onEditValidChanged(editValid);
			}
		}
	}

	/**
	 * Uses the same pair walk. It is public, so code outside the dialog can also trigger
	 * onBackendSelected.
	 */
	public void notifyBackendSettings() {
		Object[] listeners = listenerList.getListenerList();

		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == TerrestrialNitListener.class) {
				((TerrestrialNitListener) listeners[i + 1]).onBackendSelected();
			}
		}
	}

	/**
	 * Uses the same pair walk, passing null when the ONID field is empty.
	 */
	private void notifyOnidChanged(@Nullable NetworkId onid) {
		Object[] listeners = listenerList.getListenerList();

		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == TerrestrialNitListener.class) {
				((TerrestrialNitListener) listeners[i + 1]).onOnidChanged(onid);
			}
		}
	}

	/**
	 * Uses the same pair walk, passing null when the TSID field is empty.
	 */
	private void notifyTsidChanged(@Nullable TransportStreamId tsid) {
		Object[] listeners = listenerList.getListenerList();

		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == TerrestrialNitListener.class) {
				((TerrestrialNitListener) listeners[i + 1]).onTsidChanged(tsid);
			}
		}
	}

	/**
	 * Exposes the empty box on the left of the button bar so callers can add their own controls
	 * there.
	 */
	public Box getWestBox() {
		return westBox;
	}

	private NetworkInformationTable getCurrentConfig() {
		return currentConfig;
	}

	/**
	 * Returns null unless OK closed the dialog. Otherwise it builds a new table keyed by ONID and
	 * TSID, parsed in the current hex mode, and attaches a terrestrial descriptor built from every
	 * widget. The spinner's Double becomes a MHz Frequency, so 530.0 gives a 530 MHz centre
	 * frequency. Every combo box must hold a selection, because each SortKey is dereferenced.
	 */
	@CheckForNull
	public NetworkInformationTable getResult() {
		if (confirmed) {
			TransportStreamId tsid = new TransportStreamId(tsidField.getText(),
					((Word16InputDocument) tsidField.getDocument()).getHexMode() ? 16 : 10);
			NetworkId onid = new NetworkId(onidField.getText(),
					((Word16Document) onidField.getDocument()).getHexMode() ? 16 : 10);
			TransportStreamKey key = new TransportStreamKey(onid, tsid);
			NetworkInformationTable currentTable = new NetworkInformationTable(key);

			Frequency freq = new Frequency(BigDecimal.valueOf(((Double) frequencyField.getValue()).doubleValue()),
					Frequency.FrequencyUnit.MHZ);
			SortKey<CofdmQamConstellation> constelSk = (SortKey<CofdmQamConstellation>) constellationBox.getSelectedItem();
			SortKey<CofdmBandwidth> bandSk = (SortKey<CofdmBandwidth>) bandwidthBox.getSelectedItem();
			SortKey<PriorityStreamSelection> prioSk = (SortKey<PriorityStreamSelection>) priorityBox.getSelectedItem();
			SortKey<TimeSlicing> timeSk = (SortKey<TimeSlicing>) timeSlicingBox.getSelectedItem();
			SortKey<MpeFecFlag> mpeSk = (SortKey<MpeFecFlag>) fecBox.getSelectedItem();
			SortKey<HierarchyInformation> hierarchySk = (SortKey<HierarchyInformation>) hierarchyBox.getSelectedItem();
			SortKey<CofdmCodeRate> coderateHpSk = (SortKey<CofdmCodeRate>) codeRateHpBox.getSelectedItem();
			SortKey<CofdmCodeRate> coderateLpSk = (SortKey<CofdmCodeRate>) codeRateLpBox.getSelectedItem();
			SortKey<CofdmGuardIntervall> guardSk = (SortKey<CofdmGuardIntervall>) guardIntervalBox.getSelectedItem();
			SortKey<CofdmCarrierMode> carrierModeSk = (SortKey<CofdmCarrierMode>) transmissionModeBox
					.getSelectedItem();
			SortKey<OtherFrequencyFlag> otherFrequencyFlagSk = (SortKey<OtherFrequencyFlag>) otherFrequencyFlagBox
					.getSelectedItem();

			TerrestrialDescriptor td = new TerrestrialDescriptor(freq, bandSk.getValue(), prioSk.getValue(),
					timeSk.getValue(), mpeSk.getValue(), constelSk.getValue(),
					hierarchySk.getValue(), coderateHpSk.getValue(), coderateLpSk.getValue(),
					guardSk.getValue(), carrierModeSk.getValue(), otherFrequencyFlagSk.getValue());
			currentTable.setTerrestrialDelivery(td);
			// Every table produced here is marked as a manual entry, whether it is new or edited.
			currentTable.setManualEntry(ManualEntry.ENABLED);
			NetworkInformationTable oldTable = getCurrentConfig();

			if (oldTable != null) {
				// The logical channel lists and services are taken from a copy of the loaded
				// table. A newly added entry carries none of them.
				NetworkInformationTable copy = oldTable.copy();
				currentTable.setLogicalChannelV1(copy.getLogicalChannelV1());
				currentTable.setLogicalChannelV2(copy.getLogicalChannelV2());
				currentTable.setServices(copy.getServices());
			}
			return currentTable;
		}
		return null;
	}

	/**
	 * Moves the spinner to the selected channel's centre frequency, but only when the two differ,
	 * and then aligns the bandwidth. An index below zero means nothing is selected and is ignored.
	 * The black foreground marks an exact channel and frequency match, the same rule that
	 * syncFrequencyChannel uses.
	 */
	private void onChannelSelected() {
		int channel = channelBox.getSelectedIndex();
		if (channel < 0) {
			return;
		}
		// Both sides are Frequency objects built from the spinner's Double, so the match follows
		// Frequency.equals rather than a raw double comparison.
		if (!channelTable[channel].equals(
				new Frequency(BigDecimal.valueOf(((Double) frequencyField.getValue()).doubleValue()),
						Frequency.FrequencyUnit.MHZ))) {
			frequencyField.setValue(channelTable[channel].toMhzDecimal().doubleValue());
			channelBox.setForeground(Color.black);
		}
		selectBandwidth(channelTable[channel]);
	}

	/**
	 * Finds the channel for the spinner value, relying on channelTable being in ascending
	 * frequency order. An exact match selects that channel in black and returns. Otherwise the
	 * first entry above f decides: below the first channel, the first one is chosen; between two
	 * channels, the nearer one wins. A value above every channel leaves the selection unchanged.
	 */
	private void syncFrequencyChannel() {
		if (channelTable == null) {
			return;
		}
		Frequency f = new Frequency(BigDecimal.valueOf(((Double) frequencyField.getValue()).doubleValue()),
				Frequency.FrequencyUnit.MHZ);
		for (int i = 0; i < channelTable.length; i++) {
			if (f.equals(channelTable[i])) {
				channelBox.setForeground(Color.black);
				channelBox.setSelectedIndex(i);
				selectBandwidth(channelTable[i]);
				return; // Match
			} else {
				if (f.compareFrequency(channelTable[i]) < 0) {
					if (i == 0) {
						// Frequency lies below the first channel.
						channelBox.setSelectedIndex(i);
						selectBandwidth(channelTable[i]);
					} else {
						// Select the nearer of the two neighbouring channels
						Frequency limit = channelTable[i - 1]
								.add(channelTable[i].subtract(channelTable[i - 1]).absQuotient(2));
						if (limit.compareFrequency(f) < 0) {
							channelBox.setSelectedIndex(i);
							selectBandwidth(channelTable[i]);
						} else {
							channelBox.setSelectedIndex(i - 1);
							selectBandwidth(channelTable[i - 1]);
						}
					}
					break;
				} else {
					// Frequency lies above this channel.
					continue;
				}

			}
		}
		// Reached after any non-exact outcome. Gray signals that the box shows an approximation
		// rather than the spinner's exact frequency.
		channelBox.setForeground(Color.gray);
	}

	/**
	 * With a non-hierarchical native-interleaver setting, only the high-priority stream is
	 * offered; otherwise both streams are. In both cases the model is replaced and high priority
	 * is reselected. Because priorityBox's handler is normally attached, this also enables the HP
	 * code-rate box and disables the LP one.
	 */
	private void updatePriorityModels() {
		SortKey<HierarchyInformation> hiInfo = (SortKey<HierarchyInformation>) hierarchyBox.getSelectedItem();
		if (HierarchyInformation.NONHIERARCHICALNATIVEINTERLEAVER.equals(hiInfo.getValue())) {
			DefaultComboBoxModel<SortKey<PriorityStreamSelection>> model = new DefaultComboBoxModel<>();
			model.addElement(new SortKey<>(PriorityStreamSelection.HIGH_PRIORITY_STREAM));
			priorityBox.setModel(model);
			priorityBox
					.setSelectedItem(new SortKey<>(PriorityStreamSelection.HIGH_PRIORITY_STREAM));
		} else {
			DefaultComboBoxModel<SortKey<PriorityStreamSelection>> model = new DefaultComboBoxModel<>();
			model.addElement(new SortKey<>(PriorityStreamSelection.HIGH_PRIORITY_STREAM));
			model.addElement(new SortKey<>(PriorityStreamSelection.LOW_PRIORITY_STREAM));
			priorityBox.setModel(model);
			priorityBox
					.setSelectedItem(new SortKey<>(PriorityStreamSelection.HIGH_PRIORITY_STREAM));
		}
	}

	/**
	 * Only one code rate is editable at a time: HP for the high-priority stream, LP for any other.
	 * priorityBox must hold a selection when this runs.
	 */
	private void updateCodeRateEnabled() {
		SortKey<PriorityStreamSelection> prioSk = (SortKey<PriorityStreamSelection>) priorityBox.getSelectedItem();
		if (PriorityStreamSelection.HIGH_PRIORITY_STREAM.equals(prioSk.getValue())) {
			codeRateLpBox.setEnabled(false);
			codeRateHpBox.setEnabled(true);
		} else {
			codeRateLpBox.setEnabled(true);
			codeRateHpBox.setEnabled(false);
		}
	}

	/**
	 * In 8K mode the list holds only the entries returned by getByInDepth(false). A selected
	 * in-depth entry is swapped for its partner so the choice fits the narrower list. Any other
	 * mode offers all entries. The resulting value is then reselected, which fires the hierarchy
	 * handler and rebuilds the priority list.
	 */
	private void updateHierarchyModels() {
		SortKey<CofdmCarrierMode> carrierModeSk = (SortKey<CofdmCarrierMode>) transmissionModeBox
				.getSelectedItem();
		SortKey<HierarchyInformation> hierarchySk = (SortKey<HierarchyInformation>) hierarchyBox.getSelectedItem();
		HierarchyInformation hi = hierarchySk.getValue();
		if (CofdmCarrierMode.MODE_8K.equals(carrierModeSk.getValue())) {
			DefaultComboBoxModel<SortKey<HierarchyInformation>> model = new DefaultComboBoxModel<>();
			for (HierarchyInformation t : HierarchyInformation.getByInDepth(false)) {
				model.addElement(new SortKey<>(t));
			}
			hierarchyBox.setModel(model);
			if (hi.isInDepth()) {
				hi = hi.getPartner();
			}
		} else {
			DefaultComboBoxModel<SortKey<HierarchyInformation>> model = new DefaultComboBoxModel<>();
			for (HierarchyInformation t : HierarchyInformation.getAll()) {
				model.addElement(new SortKey<>(t));
			}
			hierarchyBox.setModel(model);
		}
		// When hi is null, the new model keeps its first entry selected, because
		// DefaultComboBoxModel selects the first element added.
		if (hi != null) {
			hierarchyBox.setSelectedItem(new SortKey<>(hi));
		}
	}

	/**
	 * Fills each box once, during construction. The DVB-T channel plan spans 47 to 1006 MHz, and
	 * the spinner uses the same span with a 0.125 MHz step, so both widgets cover identical
	 * frequencies.
	 */
	private void populateModels() {
		List<DoublePair> limits = new ArrayList<>();
		limits.add(new DoublePair(47.0, 1006.0));

		ChannelPlan cp = new ChannelPlan(limits, TransmissionStandard.DVBT);
		channelBox.setModel(new DefaultComboBoxModel<>(cp.getLabels()));
		channelTable = cp.getFrequencies();

		frequencyField.setStepSize(0.125);
		frequencyField.setRange(47.0, 1006.0);

		DefaultComboBoxModel<SortKey<CofdmQamConstellation>> cofdmConstellationModel = new DefaultComboBoxModel<>();
		for (CofdmQamConstellation t : CofdmQamConstellation.sortedValues()) {
			cofdmConstellationModel.addElement(new SortKey<>(t));
		}
		constellationBox.setModel(cofdmConstellationModel);

		DefaultComboBoxModel<SortKey<CofdmBandwidth>> cofdmBandwidthModel = new DefaultComboBoxModel<>();
		for (CofdmBandwidth t : CofdmBandwidth.sortedValues()) {
			cofdmBandwidthModel.addElement(new SortKey<>(t));
		}
		bandwidthBox.setModel(cofdmBandwidthModel);

		DefaultComboBoxModel<SortKey<CofdmGuardIntervall>> cofdmGuardIntervalModel = new DefaultComboBoxModel<>();
		for (CofdmGuardIntervall t : CofdmGuardIntervall.sortedValues()) {
			cofdmGuardIntervalModel.addElement(new SortKey<>(t));
		}
		guardIntervalBox.setModel(cofdmGuardIntervalModel);

		DefaultComboBoxModel<SortKey<CofdmCarrierMode>> cofdmModeModel = new DefaultComboBoxModel<>();
		for (CofdmCarrierMode t : CofdmCarrierMode.sortedValues()) {
			cofdmModeModel.addElement(new SortKey<>(t));
		}
		transmissionModeBox.setModel(cofdmModeModel);

		DefaultComboBoxModel<SortKey<CofdmCodeRate>> cofdmCoderateHpModel = new DefaultComboBoxModel<>();
		for (CofdmCodeRate t : CofdmCodeRate.sortedValues()) {
			cofdmCoderateHpModel.addElement(new SortKey<>(t));
		}
		codeRateHpBox.setModel(cofdmCoderateHpModel);

		DefaultComboBoxModel<SortKey<CofdmCodeRate>> cofdmCoderateLpModel = new DefaultComboBoxModel<>();
		for (CofdmCodeRate t : CofdmCodeRate.sortedValues()) {
			cofdmCoderateLpModel.addElement(new SortKey<>(t));
		}
		codeRateLpBox.setModel(cofdmCoderateLpModel);

		DefaultComboBoxModel<SortKey<HierarchyInformation>> cofdmHierachyInfoModel = new DefaultComboBoxModel<>();
		for (HierarchyInformation t : HierarchyInformation.getAll()) {
			cofdmHierachyInfoModel.addElement(new SortKey<>(t));
		}
		hierarchyBox.setModel(cofdmHierachyInfoModel);

		DefaultComboBoxModel<SortKey<PriorityStreamSelection>> priorityStreamModel = new DefaultComboBoxModel<>();
		for (PriorityStreamSelection t : PriorityStreamSelection.getAll()) {
			priorityStreamModel.addElement(new SortKey<>(t));
		}
		priorityBox.setModel(priorityStreamModel);

		// These three boxes list their two values explicitly. Their first entry stays selected
		// until loadConfig or setAddDefaults chooses another.
		DefaultComboBoxModel<SortKey<OtherFrequencyFlag>> offFlagModel = new DefaultComboBoxModel<>();
		offFlagModel.addElement(new SortKey<>(OtherFrequencyFlag.NO_OTHER_FREQUENCY));
		offFlagModel.addElement(new SortKey<>(OtherFrequencyFlag.OTHER_FREQUENCY));
		otherFrequencyFlagBox.setModel(offFlagModel);

		DefaultComboBoxModel<SortKey<TimeSlicing>> timeSlicingModel = new DefaultComboBoxModel<>();
		timeSlicingModel.addElement(new SortKey<>(TimeSlicing.ON));
		timeSlicingModel.addElement(new SortKey<>(TimeSlicing.OFF));
		timeSlicingBox.setModel(timeSlicingModel);

		DefaultComboBoxModel<SortKey<MpeFecFlag>> mpeFecIndicatorModel = new DefaultComboBoxModel<>();
		mpeFecIndicatorModel.addElement(new SortKey<>(MpeFecFlag.USED));
		mpeFecIndicatorModel.addElement(new SortKey<>(MpeFecFlag.NOT_USED));
		fecBox.setModel(mpeFecIndicatorModel);
	}

	/**
	 * A yellow background marks hex notation and red text marks invalid notation. The two are
	 * independent, so an invalid hex entry shows red on yellow.
	 */
	public void setOnidStyle(boolean validNotation, boolean hexNotation) {
		if (hexNotation) {
			onidField.setBackground(Color.YELLOW);
		} else {
			onidField.setBackground(defaultBackground);
		}

		if (validNotation) {
			onidField.setForeground(defaultForeground);
		} else {
			onidField.setForeground(Color.RED);
		}
	}

	/**
	 * Presets a new entry from a backend configuration: frequency, constellation, bandwidth, guard
	 * interval, mode and HP code rate come from the bean, and the rest use fixed defaults. It
	 * leaves the TSID and ONID text and currentConfig unchanged. The order matters: mode before
	 * hierarchy and hierarchy before priority, because each selection fires a handler that
	 * rebuilds the next list.
	 */
	public void setAddDefaults(CofdmBackendConfigurationBean bean) {
		setTitle(resources.getString("nitdialog.add.title"));
		frequencyField.setValue(bean.getFrequency().toMhzDecimal().doubleValue());
		// Each fresh SortKey is matched against the model entries with equals. When none is equal,
		// the non-editable box keeps its previous selection.
		constellationBox.setSelectedItem(new SortKey<>(bean.getConstellation()));
		// The spinner change above has already chosen a bandwidth from the channel plan; this
		// explicit selection overrides it with the bean's value.
		bandwidthBox.setSelectedItem(new SortKey<>(bean.getBandwidth()));
		guardIntervalBox.setSelectedItem(new SortKey<>(bean.getGuardInterval()));
		transmissionModeBox.setSelectedItem(new SortKey<>(bean.getCarrierMode()));
		codeRateLpBox.setSelectedItem(new SortKey<>(CofdmCodeRate.CR_1_2));
		codeRateHpBox.setSelectedItem(new SortKey<>(bean.getCodeRate()));
		hierarchyBox
				.setSelectedItem(new SortKey<>(HierarchyInformation.NONHIERARCHICALNATIVEINTERLEAVER));
		priorityBox.setSelectedItem(new SortKey<>(PriorityStreamSelection.HIGH_PRIORITY_STREAM));
		otherFrequencyFlagBox.setSelectedItem(new SortKey<>(OtherFrequencyFlag.NO_OTHER_FREQUENCY));
		timeSlicingBox.setSelectedItem(new SortKey<>(TimeSlicing.OFF));
		fecBox.setSelectedItem(new SortKey<>(MpeFecFlag.NOT_USED));
	}

	/**
	 * A non-null table fills every widget from its key and terrestrial descriptor, so it must
	 * carry a descriptor. Null clears the IDs and applies fixed defaults: 530 MHz, QAM64, 8 MHz,
	 * guard 1/4, 2K. The frequency is set before bandwidth so the loaded bandwidth wins, and
	 * hierarchy before priority so the priority rebuild keeps the loaded priority.
	 */
	public void loadConfig(NetworkInformationTable nit) {
		currentConfig = nit;
		if (nit != null) {
			setTitle(resources.getString("nitdialog.edit.title"));
			// The IDs are written as decimal digits of their int values. These text edits fire the
			// document listeners, so the ONID and TSID callbacks run during loading.
			onidField.setText(Integer.toString(nit.getNitPrimaryKey().getOriginalNetworkId().getValue().intValue()));
			tsidField.setText(Integer.toString(nit.getNitPrimaryKey().getTransportStreamId().getValue().intValue()));
			frequencyField.setValue(nit.getTerrestrialDelivery().getCentreFrequency().toMhzDecimal().doubleValue());
			constellationBox.setSelectedItem(new SortKey<>(nit.getTerrestrialDelivery().getConstellation()));
			bandwidthBox.setSelectedItem(new SortKey<>(nit.getTerrestrialDelivery().getBandwidth()));
			guardIntervalBox.setSelectedItem(new SortKey<>(nit.getTerrestrialDelivery().getGuardInterval()));
			// Setting the mode rebuilds the hierarchy list first, so the loaded hierarchy below is
			// selected from the list that fits this mode.
			transmissionModeBox.setSelectedItem(new SortKey<>(nit.getTerrestrialDelivery().getTransmissionMode()));
			codeRateHpBox.setSelectedItem(new SortKey<>(nit.getTerrestrialDelivery().getCodeRateHP()));
			codeRateLpBox.setSelectedItem(new SortKey<>(nit.getTerrestrialDelivery().getCodeRateLP()));
			hierarchyBox.setSelectedItem(new SortKey<>(nit.getTerrestrialDelivery().getHierarchyInformation()));
			priorityBox.setSelectedItem(new SortKey<>(nit.getTerrestrialDelivery().getPriority()));
			otherFrequencyFlagBox.setSelectedItem(new SortKey<>(nit.getTerrestrialDelivery().getOtherFrequencyFlag()));
			timeSlicingBox.setSelectedItem(new SortKey<>(nit.getTerrestrialDelivery().getTimeSlicingIndicator()));
			fecBox.setSelectedItem(new SortKey<>(nit.getTerrestrialDelivery().getMpeFecIndicator()));
		} else {
			setTitle(resources.getString("nitdialog.add.title"));
			tsidField.setText("");
			onidField.setText("");
			frequencyField.setValue(530d);
			constellationBox.setSelectedItem(new SortKey<>(CofdmQamConstellation.QAM64));
			bandwidthBox.setSelectedItem(new SortKey<>(CofdmBandwidth.BW_8MHZ));
			guardIntervalBox.setSelectedItem(new SortKey<>(CofdmGuardIntervall.GUARD_1_4));
			transmissionModeBox.setSelectedItem(new SortKey<>(CofdmCarrierMode.MODE_2K));
			codeRateLpBox.setSelectedItem(new SortKey<>(CofdmCodeRate.CR_1_2));
			codeRateHpBox.setSelectedItem(new SortKey<>(CofdmCodeRate.CR_5_6));
			hierarchyBox
					.setSelectedItem(new SortKey<>(HierarchyInformation.NONHIERARCHICALNATIVEINTERLEAVER));
			priorityBox.setSelectedItem(new SortKey<>(PriorityStreamSelection.HIGH_PRIORITY_STREAM));
			otherFrequencyFlagBox
					.setSelectedItem(new SortKey<>(OtherFrequencyFlag.NO_OTHER_FREQUENCY));
			timeSlicingBox.setSelectedItem(new SortKey<>(TimeSlicing.OFF));
			fecBox.setSelectedItem(new SortKey<>(MpeFecFlag.NOT_USED));
		}
	}

	/**
	 * Applies the same styling rules as setOnidStyle, to the TSID field.
	 */
	public void setTsidStyle(boolean validNotation, boolean hexNotation) {
		if (hexNotation) {
			tsidField.setBackground(Color.YELLOW);
		} else {
			tsidField.setBackground(defaultBackground);
		}

		if (validNotation) {
			tsidField.setForeground(defaultForeground);
		} else {
			tsidField.setForeground(Color.RED);
		}
	}

	/**
	 * Switches the label wording and both documents' hex mode together. The document listeners and
	 * getResult read that mode to choose radix 16 or 10 for later parses.
	 */
	public final void setHexMode(boolean hexMode) {
		if (hexMode) {
			tsidLabel.setText(resources.getString("nitdialog.tsid.hex.label"));
			onidLabel.setText(resources.getString("nitdialog.onid.hex.label"));
		} else {
			tsidLabel.setText(resources.getString("nitdialog.tsid.label"));
			onidLabel.setText(resources.getString("nitdialog.onid.label"));
		}
		((Word16InputDocument) tsidField.getDocument()).setHexMode(hexMode);
		((Word16Document) onidField.getDocument()).setHexMode(hexMode);
		constellationBox.repaint();
	}
}
