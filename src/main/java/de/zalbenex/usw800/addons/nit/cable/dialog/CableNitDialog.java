/*
 * Builds a modal dialog for entering or editing one cable entry of a network information table:
 * transport stream id, original network id, channel, frequency, modulation, symbol rate and inner
 * and outer FEC. The caller primes the fields with setService, loadFromDescriptor and setHexMode,
 * shows the dialog, and after it closes calls buildService, which returns a new table only if OK
 * was pressed. While the user types, document and property listeners push id changes and frequency
 * and symbol rate validity to registered Listener objects, and the caller answers through
 * setOkEnabled and the field state setters. The channel combo and the frequency spinner keep each
 * other in step through handlers that detach all sync listeners while they run, so one update
 * cannot bounce back into the other.
 */
package de.zalbenex.usw800.addons.nit.cable.dialog;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.a.a.c.b.qam.QamBackendConfigurationBean;
import de.zalbenex.usw800.delivery.descriptor.CableDescriptor;
import de.zalbenex.usw800.modulation.QamInnerFec;
import de.zalbenex.usw800.modulation.QamModulation;
import de.zalbenex.usw800.modulation.QamOuterFec;
import de.zalbenex.usw800.common.ChannelPlan;
import de.zalbenex.usw800.common.DoublePair;
import de.zalbenex.usw800.common.TransmissionStandard;
import de.zalbenex.usw800.common.swing.RangeSpinner;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.dvb.model.ManualEntry;
import de.zalbenex.usw800.model.nit.NetworkInformationTable;
import de.zalbenex.usw800.dvb.model.TransportStreamKey;
import de.zalbenex.usw800.value.NetworkId;
import de.zalbenex.usw800.value.SymbolRate;
import de.zalbenex.usw800.value.TransportStreamId;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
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
 * Dialog to manually add/edit entries to NIT.
 *
 */
@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class CableNitDialog extends JDialog {
	/**
	 * Resources are looked up once, when the class loads, by appending the language from
	 * LanguagePrefs to the base name; a later change of language does not reach dialogs of this
	 * class.
	 */
	private static final LocalizedResources bundle = LocalizedResources.getInstance("resource.i18n.lcnnitwizard" + LanguagePrefs.getInstance().getLanguage());

	/**
	 * Callbacks for owners of the dialog; they are registered with addListener and invoked by the
	 * fire methods, most recently registered first.
	 */
	public interface Listener extends EventListener {
		/**
		 * Fired when the frequency field contains a valid frequency or an invalid frequency.
		 * @param valid true if the frequency field contains a valid value.
		 */
		void frequencyValid(boolean valid);

		/**
		 * Fired when the backend settings button (action command SELECTBACKENDSETTINGS) is
		 * pressed; the dialog stays open.
		 */
		void backendSettingsRequested();

		/**
		 * fired when the symbol rate field contains a valid symbol rate or an invalid symbol rate value.
		 * @param valid true if the spinner contains a valid value
		 */
		void symbolRateValid(boolean valid);

		/**
		 * Fired when the original network id changes. Null is passed if the field is empty.
		 * @param onid the current original network id or null.
		 */
		void onidChanged(@Nullable NetworkId onid);

		/**
		 * Fired when the transport stream id changes. Null is passed if the field is empty.
		 * @param tsid the current transport stream id or null.
		 */
		void tsidChanged(@Nullable TransportStreamId tsid);
	}

	/**
	 * Moves the frequency spinner to the chosen channel. All sync listeners are detached first, so
	 * the spinner change made by onChannelSelected does not trigger syncChannelFromFrequency and
	 * reselect a channel; the finally block reattaches them even if the handler throws.
	 */
	private class ChannelSelectionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			detachListeners();
			try {
				onChannelSelected();
			} finally {
				attachListeners();
			}
		}
	}

	/**
	 * Reverse direction of ChannelSelectionListener: a frequency edit picks the matching or
	 * nearest channel, again with listeners detached so the combo selection does not feed back
	 * into the spinner.
	 */
	private class FrequencyChangeListener implements ChangeListener {
		@Override
		public void stateChanged(ChangeEvent event) {
			detachListeners();
			try {
				syncChannelFromFrequency();
			} finally {
				attachListeners();
			}
		}
	}

	/**
	 * Forwards the spinner's editValid property as frequencyValid events; all other property
	 * changes are ignored.
	 */
	private class FrequencyValidListener implements PropertyChangeListener, Serializable {
		@Override
		public void propertyChange(PropertyChangeEvent event) {
			if ("editValid".equals(event.getPropertyName())) {
				boolean isValid = (Boolean) event.getNewValue();
				fireFrequencyValid(isValid);
			}
		}
	}

	/**
	 * Shared by the OK, cancel and backend settings buttons and told apart by action command. OK
	 * and cancel only set accepted and hide the dialog; because it is modal, hiding it returns
	 * control to the code that showed it, which then reads the result through buildService.
	 */
	private class ButtonListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (e.getActionCommand().equals("OK")) {
				accepted = true;
				setVisible(false);
			} else if (e.getActionCommand().equals("SELECTBACKENDSETTINGS")) {
				fireBackendSettingsRequested();
			} else {
				accepted = false;
				setVisible(false);
			}
		}
	}

	/**
	 * Same scheme as FrequencyValidListener but for the symbol rate spinner, forwarded as
	 * symbolRateValid events.
	 */
	private class SymbolRateValidListener implements PropertyChangeListener, Serializable {
		@Override
		public void propertyChange(PropertyChangeEvent event) {
			if ("editValid".equals(event.getPropertyName())) {
				boolean isValid = (Boolean) event.getNewValue();
				fireSymbolRateValid(isValid);
			}
		}
	}

	/**
	 * Empty box at the left of the button row, handed out by getLeftBox so callers can place extra
	 * components there.
	 */
	private final Box spacerBox;

	private final ChannelSelectionListener channelListener = new ChannelSelectionListener();
	private final FrequencyChangeListener frequencyListener = new FrequencyChangeListener();

	private final JComboBox<String> channelCombo;
	private final JComboBox<SortKey<QamModulation>> modulationCombo;
	private final JPanel contentPanel = new JPanel();
	private final JComboBox fecInnerCombo;
	private final JComboBox fecOuterCombo;

	/**
	 * Channel frequencies from the channel plan, index-aligned with the channelCombo entries;
	 * onChannelSelected and syncChannelFromFrequency translate between combo index and frequency
	 * through this array. Null until initComboModels runs.
	 */
	private Frequency[] frequencyValues;
	private final FrequencyValidListener frequencyValidListener = new FrequencyValidListener();
	private final RangeSpinner frequencyField;
	private final EventListenerList listeners = new EventListenerList();
	private final JButton okButton;
	/**
	 * Set only by ButtonListener: true after OK, false after cancel; buildService returns null
	 * unless it is true.
	 */
	private boolean accepted = false;
	private final JXLabel onidLabel;
	private final JXTextField onidField;
	/**
	 * Table passed to setService; null in add mode. buildService carries its logical channel and
	 * service data over into the rebuilt table.
	 */
	private NetworkInformationTable editedService;
	private final SymbolRateValidListener symbolRateValidListener = new SymbolRateValidListener();
	private final RangeSpinner symbolRateField;
	/**
	 * Captured from tsidField before any custom colouring, so setOnidFieldState and
	 * setTsidFieldState can restore the look-and-feel colours.
	 */
	private final Color defaultBackground;
	private final Color defaultForeground;
	private final JXLabel tsidLabel;
	private final JXTextField tsidField;


	/**
	 * Lays out a header, an input grid, separators and a button row, fills the combo models and
	 * only then attaches the sync listeners. With hideSettingsButton true the backend settings
	 * button and its separator are created but never added, so users cannot request backend
	 * settings from the dialog.
	 */
	public CableNitDialog(boolean hideSettingsButton) {
		super(USW800Frame.getInstance());
		accepted = false;
		// A modal utility window owned by the application frame: setVisible(true) blocks the
		// caller until OK or cancel hides it.
		setType(Type.UTILITY);
		setModal(true);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(new FormLayout(new ColumnSpec[] {
				ColumnSpec.decode("pref:grow"),},
			new RowSpec[] {
				RowSpec.decode("fill:pref"),
				FormSpecs.DEFAULT_ROWSPEC,
				RowSpec.decode("fill:pref:grow"),
				FormSpecs.DEFAULT_ROWSPEC,}));
		{
			JXPanel panelHeader = new JXPanel();
			contentPanel.add(panelHeader, "1, 1, fill, center");
			panelHeader.setLayout(new FormLayout(new ColumnSpec[] {
					FormSpecs.RELATED_GAP_COLSPEC,
					ColumnSpec.decode("pref:grow"),
					FormSpecs.RELATED_GAP_COLSPEC,},
				new RowSpec[] {
					FormSpecs.LINE_GAP_ROWSPEC,
					FormSpecs.PREF_ROWSPEC,
					FormSpecs.LINE_GAP_ROWSPEC,}));
			JXLabel jxlHeader = new JXLabel();
			jxlHeader.setText(bundle.getString("cablenitdialogview.header.label"));
			jxlHeader.setForeground(SystemColor.textHighlight);
			jxlHeader.setFont(new Font("Arial", Font.BOLD, 15));
			panelHeader.add(jxlHeader, "2, 2, fill, fill");
			GlossPainter gloss = new GlossPainter(new Color(1, 1, 1, .4f), GlossPainter.GlossPosition.TOP);
			Color fadeColor = new Color(0, 0, 182, 25);
			MattePainter matte = new MattePainter(fadeColor);
			panelHeader.setBackgroundPainter(new CompoundPainter<>(gloss, matte));
		}
		{
			JSeparator separator = new JSeparator();
			contentPanel.add(separator, "1, 2, fill, default");
		}
		JXPanel panelInput = new JXPanel();
		contentPanel.add(panelInput, "1, 3, fill, fill");
		panelInput.setLayout(new FormLayout(new ColumnSpec[] {
				FormSpecs.RELATED_GAP_COLSPEC,
				FormSpecs.DEFAULT_COLSPEC,
				FormSpecs.LABEL_COMPONENT_GAP_COLSPEC,
				ColumnSpec.decode("left:pref:grow"),
				ColumnSpec.decode("10dlu"),
				FormSpecs.DEFAULT_COLSPEC,
				FormSpecs.LABEL_COMPONENT_GAP_COLSPEC,
				ColumnSpec.decode("default:grow"),
				FormSpecs.LABEL_COMPONENT_GAP_COLSPEC,
				FormSpecs.DEFAULT_COLSPEC,
				ColumnSpec.decode("10dlu"),
				FormSpecs.DEFAULT_COLSPEC,
				FormSpecs.LABEL_COMPONENT_GAP_COLSPEC,
				ColumnSpec.decode("pref:grow"),
				FormSpecs.LABEL_COMPONENT_GAP_COLSPEC,
				FormSpecs.DEFAULT_COLSPEC,
				FormSpecs.RELATED_GAP_COLSPEC,},
			new RowSpec[] {
				RowSpec.decode("fill:4dlu:grow"),
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.RELATED_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				RowSpec.decode("10dlu"),
				FormSpecs.DEFAULT_ROWSPEC,
				RowSpec.decode("fill:4dlu:grow"),}));
		{
			tsidLabel = new JXLabel();
			panelInput.add(tsidLabel, "2, 2, right, default");
		}
		{
			tsidField = new JXTextField();
			// Colours are read here, before any custom colour is set, to serve as the defaults
			// restored by the field state setters.
			defaultForeground = tsidField.getForeground();
			defaultBackground = tsidField.getBackground();
			tsidField.setColumns(5);
			tsidField.setDocument(new Word16InputDocument(false));
			// Every kind of edit is routed to removeUpdate, which reparses the whole text and
			// reports the resulting id; empty text is reported as null so listeners can treat the
			// field as unset.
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
					String val = tsidField.getText();
					if (val == null || val.isEmpty()) {
						fireTsidChanged((TransportStreamId) null);
					} else {
						TransportStreamId candidate;
						// The radix follows the document's hex mode, set by setHexMode: with hex
						// mode on, the text 1F is read base 16 as 31; with it off, the text 31 is
						// read base 10.
						if (doc.getHexMode()) {
							candidate = new TransportStreamId(val, 16);
						} else {
							candidate = new TransportStreamId(val, 10);
						}
						fireTsidChanged(candidate);
					}
				}
			});
			tsidLabel.setLabelFor(tsidField);
			panelInput.add(tsidField, "4, 2, fill, center");
		}
		JXLabel channelLabel = new JXLabel();
		panelInput.add(channelLabel, "6, 2, right, default");
		{
			channelCombo = new JComboBox<>();
			channelCombo.setBackground(Color.WHITE);
			{
				channelLabel.setLabelFor(channelCombo);
			}
			panelInput.add(channelCombo, "8, 2, fill, fill");
			// Combo heights copy the text field's preferred height so the controls in the row line
			// up; the minimum size is pinned to the preferred size so the layout does not squeeze
			// the combo.
			channelCombo.setPreferredSize(new Dimension(100, (int) tsidField.getPreferredSize().getHeight()));
			channelCombo.setMinimumSize(new Dimension((int) channelCombo.getPreferredSize().getWidth(), (int) channelCombo.getPreferredSize().getHeight()));
		}
		JXLabel constellationLabel = new JXLabel();
		panelInput.add(constellationLabel, "12, 2, right, default");
		{
			modulationCombo = new JComboBox<>();
			modulationCombo.setBackground(Color.WHITE);
			modulationCombo.setEditable(false);
			{
				constellationLabel.setLabelFor(modulationCombo);
			}
			panelInput.add(modulationCombo, "14, 2, fill, fill");
			modulationCombo.setPreferredSize(new Dimension(150, (int) tsidField.getPreferredSize().getHeight()));
			modulationCombo.setMinimumSize(new Dimension((int) modulationCombo.getPreferredSize().getWidth(), (int) modulationCombo.getPreferredSize().getHeight()));
		}
		{
			onidLabel = new JXLabel();
			panelInput.add(onidLabel, "2, 4, right, default");
		}
		{
			onidField = new JXTextField();
			onidField.setDocument(new Word16Document(false));
			// Same reparse scheme as the tsid field, but on a Word16Document and reported through
			// fireOnidChanged.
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
					String val = onidField.getText();
					if (val == null || val.isEmpty()) {
						fireOnidChanged((NetworkId) null);
					} else {
						NetworkId candidate;
						if (doc.getHexMode()) {
							candidate = new NetworkId(val, 16);
						} else {
							candidate = new NetworkId(val, 10);
						}
						fireOnidChanged(candidate);
					}
				}
			});
			onidLabel.setLabelFor(onidField);
			panelInput.add(onidField, "4, 4, fill, fill");
		}
		JXLabel frequencyLabel = new JXLabel();
		panelInput.add(frequencyLabel, "6, 4, right, default");
		{
			frequencyField = new RangeSpinner();
			frequencyLabel.setLabelFor(frequencyField);
			panelInput.add(frequencyField, "8, 4, fill, fill");
		}
		JXLabel frequencyMHZLabel = new JXLabel();
		frequencyMHZLabel.setText(bundle.getString("nitdialog.frequency.mhz.label"));
		panelInput.add(frequencyMHZLabel, "10, 4");
		JXLabel symbolRateLabel = new JXLabel();
		panelInput.add(symbolRateLabel, "12, 4, right, default");
		{
			symbolRateField = new RangeSpinner();
			symbolRateLabel.setLabelFor(symbolRateField);
			panelInput.add(symbolRateField, "14, 4, fill, fill");
		}
		{
			JSeparator separator = new JSeparator();
			contentPanel.add(separator, "1, 4, fill, default");
		}
		JPanel buttonPane = new JPanel();
		JXPanel lowerPanel = new JXPanel();
		lowerPanel.setLayout(new BorderLayout(0, 0));
		getContentPane().add(lowerPanel, BorderLayout.SOUTH);
		lowerPanel.add(buttonPane, BorderLayout.EAST);
		spacerBox = new Box(BoxLayout.X_AXIS);
		lowerPanel.add(spacerBox, BorderLayout.WEST);
		buttonPane.setLayout(new FormLayout(new ColumnSpec[] {
				FormSpecs.PREF_COLSPEC,
				FormSpecs.PREF_COLSPEC,
				FormSpecs.PREF_COLSPEC,},
			new RowSpec[] {
				RowSpec.decode("fill:36px"),}));
		{
			JXPanel panel = new JXPanel();
			buttonPane.add(panel, "1, 1, left, center");
			panel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
			JXButton configBackendButton = new JXButton(bundle.getIcon("nitdialog.backend.select"));
			configBackendButton.setToolTipText(bundle.getString("nitdialog.backend.select.tooltip"));
			configBackendButton.setBorder(BorderFactory.createEmptyBorder());
			configBackendButton.setFocusable(true);
			configBackendButton.setFocusPainted(true);
			configBackendButton.setActionCommand("SELECTBACKENDSETTINGS");
			configBackendButton.addActionListener(new ButtonListener());
			JSeparator vertseparator = new JSeparator();
			vertseparator.setOrientation(SwingConstants.VERTICAL);
			// Hidden mode simply leaves the button and separator out of the panels.
			if (!hideSettingsButton) {
				panel.add(configBackendButton);
				buttonPane.add(vertseparator, "2, 1");
			}
		}
		{
			JXPanel panel = new JXPanel();
			buttonPane.add(panel, "3, 1, left, top");
			{
				okButton = new JButton(bundle.getString("hdreplacementserviceselection.button.ok"), bundle.getIcon("hdreplacementserviceselection.button.ok"));
				panel.add(okButton);
				{
					okButton.setActionCommand("OK");
					// OK stays disabled until a caller passes true to setOkEnabled.
					okButton.setEnabled(false);
				}
				// As default button, Enter triggers OK, but only while it is enabled.
				getRootPane().setDefaultButton(okButton);
			}
			{
				JButton cancelButton = new JButton(bundle.getString("hdreplacementserviceselection.button.cancel"), bundle.getIcon("hdreplacementserviceselection.button.cancel"));
				panel.add(cancelButton);
				cancelButton.setActionCommand("CANCEL");
				cancelButton.addActionListener(new ButtonListener());
			}
		}
		okButton.addActionListener(new ButtonListener());
		constellationLabel.setText(bundle.getString("nitdialog.constellation.label"));
		// The id labels start with the hex texts; setHexMode switches the labels and the
		// documents' parsing together.
		tsidLabel.setText(bundle.getString("nitdialog.tsid.hex.label"));
		onidLabel.setText(bundle.getString("nitdialog.onid.hex.label"));
		frequencyLabel.setText(bundle.getString("nitdialog.frequency.label"));
		symbolRateLabel.setText(bundle.getString("nitdialog.symbolrate.label"));
		channelLabel.setText(bundle.getString("nitdialog.channel.label"));
		{
			JXLabel citylabel = new JXLabel();
			citylabel.setText(bundle.getString("nitdialog.symbolrate.mss.label"));
			panelInput.add(citylabel, "16, 4");
		}

		{
			JXLabel fecInnerLabel = new JXLabel();
			fecInnerLabel.setText(bundle.getString("nitdialog.fecinner.label"));
			panelInput.add(fecInnerLabel, "6, 6, right, fill");
			{
				fecInnerCombo = new JComboBox<>();
				fecInnerCombo.setBackground(Color.WHITE);
				{
					fecInnerLabel.setLabelFor(fecInnerCombo);
				}
				fecInnerCombo.setPreferredSize(new Dimension(150, (int) tsidField.getPreferredSize().getHeight()));
				fecInnerCombo.setMinimumSize(new Dimension((int) fecInnerCombo.getPreferredSize().getWidth(), (int) fecInnerCombo.getPreferredSize().getHeight()));
				panelInput.add(fecInnerCombo, "8, 6, fill, fill");
			}
		}
		{
			JXLabel fecOuterLabel = new JXLabel();
			fecOuterLabel.setText(bundle.getString("nitdialog.fecouter.label"));
			panelInput.add(fecOuterLabel, "12, 6, right, fill");
			{
				fecOuterCombo = new JComboBox<>();
				fecOuterCombo.setBackground(Color.WHITE);
				{
					fecOuterLabel.setLabelFor(fecOuterCombo);
				}
				fecOuterCombo.setPreferredSize(new Dimension(150, (int) tsidField.getPreferredSize().getHeight()));
				fecOuterCombo.setMinimumSize(new Dimension((int) fecOuterCombo.getPreferredSize().getWidth(), (int) fecOuterCombo.getPreferredSize().getHeight()));
				panelInput.add(fecOuterCombo, "14, 6, fill, fill");
			}
		}
		// Models are filled before attachListeners, so populating the combos and spinners runs
		// none of the sync or validity handlers.
		initComboModels();
		pack();
		// After pack, the packed size becomes the minimum so the form cannot be shrunk below its
		// layout.
		setMinimumSize(getPreferredSize());

		attachListeners();
	}

	public void addListener(@Nonnull Listener l) {
		listeners.add(Listener.class, l);
	}

	/**
	 * Removes each listener that attachListeners adds; the two must stay paired, since Swing
	 * listener lists such as the combo's accept duplicates and an extra attach would make a
	 * handler run twice per event.
	 */
	public void detachListeners() {
		channelCombo.removeActionListener(channelListener);
		frequencyField.removeChangeListener(frequencyListener);
		symbolRateField.removePropertyChangeListener(symbolRateValidListener);
		frequencyField.removePropertyChangeListener(frequencyValidListener);
	}

	private void attachListeners() {
		frequencyField.addChangeListener(frequencyListener);
		channelCombo.addActionListener(channelListener);
		symbolRateField.addPropertyChangeListener(symbolRateValidListener);
		frequencyField.addPropertyChangeListener(frequencyValidListener);
	}

	/**
	 * The only place besides the constructor that changes the OK button's enabled state.
	 */
	public void setOkEnabled(boolean enabled) {
		okButton.setEnabled(enabled);
	}

	/**
	 * Walks the EventListenerList array, which stores class and listener in pairs, from the end in
	 * steps of two; with A then B registered the array is [Listener, A, Listener, B], so B is
	 * notified before A. The other fire methods use the same loop.
	 */
	protected void fireFrequencyValid(@Nullable boolean valid) {
		Object[] localListeners = listeners.getListenerList();
		for (int i = localListeners.length - 2; i >= 0; i -= 2) {
			if (localListeners[i] == Listener.class) {
				((Listener) localListeners[i + 1]).frequencyValid(valid);
			}
		}
	}

	/**
	 * Public, so the request can also be raised without the button.
	 */
	public void fireBackendSettingsRequested() {
		Object[] localListeners = listeners.getListenerList();
		for (int i = localListeners.length - 2; i >= 0; i -= 2) {
			if (localListeners[i] == Listener.class) {
				((Listener) localListeners[i + 1]).backendSettingsRequested();
			}
		}
	}

	protected void fireOnidChanged(@Nullable NetworkId candidate) {
		Object[] localListeners = listeners.getListenerList();
		for (int i = localListeners.length - 2; i >= 0; i -= 2) {
			if (localListeners[i] == Listener.class) {
				((Listener) localListeners[i + 1]).onidChanged(candidate);
			}
		}
	}

	protected void fireSymbolRateValid(@Nullable boolean valid) {
		Object[] localListeners = listeners.getListenerList();
		for (int i = localListeners.length - 2; i >= 0; i -= 2) {
			if (localListeners[i] == Listener.class) {
				((Listener) localListeners[i + 1]).symbolRateValid(valid);
			}
		}
	}

	protected void fireTsidChanged(@Nullable TransportStreamId candidate) {
		Object[] localListeners = listeners.getListenerList();
		for (int i = localListeners.length - 2; i >= 0; i -= 2) {
			if (localListeners[i] == Listener.class) {
				((Listener) localListeners[i + 1]).tsidChanged(candidate);
			}
		}
	}

	@SuppressWarnings("WeakerAccess")
	public Box getLeftBox() {
		return spacerBox;
	}

	protected NetworkInformationTable getEditedService() {
		return editedService;
	}

	/**
	 * Returns null unless the dialog was closed with OK. Otherwise parses both ids, combines them
	 * into the table key, and builds a cable delivery descriptor from the frequency in MHz, the
	 * symbol rate in MSs and the three combo selections. The result is flagged as a manual entry.
	 */
	@CheckForNull
	public NetworkInformationTable buildService() {
		if (accepted) {
			// The radix is 16 when the document's hex mode is on, otherwise 10, matching how the
			// document listener parsed the same text.
			TransportStreamId tsid = new TransportStreamId(tsidField.getText(), (((Word16InputDocument) tsidField.getDocument()).getHexMode()) ? 16 : 10);
			NetworkId onid = new NetworkId(onidField.getText(), (((Word16Document) onidField.getDocument()).getHexMode()) ? 16 : 10);
			TransportStreamKey nitKey = new TransportStreamKey(onid, tsid);
			NetworkInformationTable nitServ = new NetworkInformationTable(nitKey);
			// The spinner value is a Double in MHz; BigDecimal.valueOf goes through the double's
			// string form, so 530.1 stays 530.1 rather than its long binary expansion.
			Frequency frequency = new Frequency(BigDecimal.valueOf((Double) frequencyField.getValue()), Frequency.FrequencyUnit.MHZ);
			SortKey<QamModulation> modulationSort = (SortKey<QamModulation>)modulationCombo.getSelectedItem();
			SymbolRate rate = new SymbolRate((Double) symbolRateField.getValue(), SymbolRate.SymbolRateUnit.MSS);
			QamInnerFec fecInner = ((SortKey<QamInnerFec>)fecInnerCombo.getSelectedItem()).getValue();
			QamOuterFec fecOuter = ((SortKey<QamOuterFec>)fecOuterCombo.getSelectedItem()).getValue();
			CableDescriptor cableDeliveryDescriptor = new CableDescriptor(fecInner, fecOuter, frequency, modulationSort.getValue(), rate);
			nitServ.setCableDelivery(cableDeliveryDescriptor);
			nitServ.setManualEntry(ManualEntry.ENABLED);

			// In edit mode the logical channel lists and services of the edited table are taken
			// from a copy of it, so editing transmission parameters keeps them; in add mode none
			// of these are set here.
			NetworkInformationTable editedService = getEditedService();
			if (editedService != null) {
				NetworkInformationTable copy71 = editedService.copy();
				nitServ.setLogicalChannelV1(copy71.getLogicalChannelV1());
				nitServ.setLogicalChannelV2(copy71.getLogicalChannelV2());
				nitServ.setServices(copy71.getServices());
			}

			return nitServ;
		}
		return null;
	}

	/**
	 * Copies the selected channel's frequency into the spinner. An index of -1 means nothing is
	 * selected and is ignored; if the spinner already shows that frequency nothing changes. The
	 * black foreground marks the combo as matching the spinner exactly, undoing the gray set by
	 * syncChannelFromFrequency.
	 */
	private void onChannelSelected() {
		int channelIndex = channelCombo.getSelectedIndex();
		if (channelIndex < 0) {
			return;
		}
		// The spinner value is wrapped as a MHz Frequency so it can be compared with the plan
		// entry by equals.
		if (!frequencyValues[channelIndex].equals(new Frequency(BigDecimal.valueOf((Double) frequencyField.getValue()), Frequency.FrequencyUnit.MHZ))) {
			frequencyField.setValue(frequencyValues[channelIndex].toMhzDecimal().doubleValue());
			channelCombo.setForeground(Color.black);
		}
	}

	/**
	 * Selects the channel at or nearest to the spinner frequency, scanning frequencyValues in
	 * ascending order as its logic assumes. An exact match is selected in black and returns.
	 * Otherwise the first channel above the frequency ends the scan: if it is the first channel it
	 * is selected, else the lower or upper neighbour is chosen by the center between them. The
	 * combo is then grayed to show an approximation; above the last channel the selection is left
	 * unchanged but still grayed.
	 */
	private void syncChannelFromFrequency() {
		if (frequencyValues == null) return;
		Frequency frequency = new Frequency(BigDecimal.valueOf((Double) frequencyField.getValue()), Frequency.FrequencyUnit.MHZ);
		for (int i = 0; i < frequencyValues.length; i++) {
			if (frequency.equals(frequencyValues[i])) {
				channelCombo.setForeground(Color.black);
				channelCombo.setSelectedIndex(i);
				return;
			}
			// Channels at or below the frequency are passed over until the first one above it is
			// found.
			if (frequency.compareFrequency(frequencyValues[i]) >= 0) {
				continue;
			}
			if (i == 0) {
				channelCombo.setSelectedIndex(i);
			} else {
				// center is the lower neighbour plus absQuotient(2) of the gap to the upper one; a
				// frequency above center picks the upper channel, one at or below it keeps the
				// lower one.
				Frequency center = frequencyValues[i - 1].add(frequencyValues[i].subtract(frequencyValues[i - 1]).absQuotient(2));
				if (center.compareFrequency(frequency) < 0) {
					// next channel is more close
					channelCombo.setSelectedIndex(i);
				} else {
					channelCombo.setSelectedIndex(i - 1);
				}
			}
			break;
		}
		channelCombo.setForeground(Color.gray);
	}

	/**
	 * Sets up a single DVB-C channel plan spanning 48 to 858 MHz, whose labels and frequencies
	 * become the combo model and frequencyValues in matching order. The frequency spinner uses the
	 * same bounds with 0.1 MHz steps; the symbol rate spinner accepts 1.000 to 7.200 MSs in 0.001
	 * steps. Modulation and FEC combos list each selectable value wrapped in a SortKey, the type
	 * buildService casts the selections back to.
	 */
	private void initComboModels() {
		List<DoublePair> plans = new ArrayList<>();
		plans.add(new DoublePair(48.000, 858.000));

		ChannelPlan cp = new ChannelPlan(plans, TransmissionStandard.DVBC);
		channelCombo.setModel(new DefaultComboBoxModel<>(cp.getLabels()));
		frequencyValues = cp.getFrequencies();
		frequencyField.setStepSize(0.1);
		frequencyField.setRange(48.0, 858.0);

		symbolRateField.setStepSize(0.001);
		symbolRateField.setRange(1.000, 7.200);

		DefaultComboBoxModel<SortKey<QamModulation>> modulationComboModel = new DefaultComboBoxModel<>();
		for (QamModulation mod : QamModulation.getSelectableValues()) {
			modulationComboModel.addElement(new SortKey<>(mod));
		}
		modulationCombo.setModel(modulationComboModel);
		DefaultComboBoxModel<SortKey<QamInnerFec>> fecInnerComboModel = new DefaultComboBoxModel<>();
		for (QamInnerFec innerFec : QamInnerFec.getSelectable()) {
			fecInnerComboModel.addElement(new SortKey<>(innerFec));
		}
		fecInnerCombo.setModel(fecInnerComboModel);
		DefaultComboBoxModel<SortKey<QamOuterFec>> fecOuterComboModel = new DefaultComboBoxModel<>();
		for (QamOuterFec outerFec : QamOuterFec.getSelectable()) {
			fecOuterComboModel.addElement(new SortKey<>(outerFec));
		}
		fecOuterCombo.setModel(fecOuterComboModel);
	}

	/**
	 * The two flags act independently: doMarkInvalidField controls the yellow background and valid
	 * the red text, so valid false with marking true gives red text on yellow, and valid true
	 * without marking restores both captured defaults.
	 */
	public void setOnidFieldState(boolean valid, boolean doMarkInvalidField) {
		if (doMarkInvalidField) {
			onidField.setBackground(Color.YELLOW);
		} else {
			onidField.setBackground(defaultBackground);
		}
		if (valid) {
			onidField.setForeground(defaultForeground);
		} else {
			onidField.setForeground(Color.RED);
		}
	}

	/**
	 * Null switches to add mode with blank ids and the defaults 530.0 MHz, QAM256, 6.9 MSs,
	 * NOCONVCODING and RS204188; a table switches to edit mode and loads its key and cable
	 * delivery values. Combo selection works by passing a fresh SortKey, which JComboBox matches
	 * against its model through equals.
	 */
	public void setService(NetworkInformationTable service) {
		editedService = service;
		if (service != null) {
			setTitle(bundle.getString("nitdialog.edit.title"));
			onidField.setText(Integer.toString(service.getNitPrimaryKey().getOriginalNetworkId().getValue().intValue()));
			tsidField.setText(Integer.toString(service.getNitPrimaryKey().getTransportStreamId().getValue().intValue()));
			// Listeners are attached at this point, so a change the spinner reports moves the
			// channel combo through syncChannelFromFrequency.
			frequencyField.setValue(service.getCableDelivery().getFrequency().toMhzDecimal().doubleValue());
			modulationCombo.setSelectedItem(new SortKey<>(service.getCableDelivery().getModulation()));
			symbolRateField.setValue(service.getCableDelivery().getSymbolRate().getMegaSymbols().doubleValue());
			fecInnerCombo.setSelectedItem(new SortKey<>(service.getCableDelivery().getFecInner()));
			fecOuterCombo.setSelectedItem(new SortKey<>(service.getCableDelivery().getFecOuter()));
		} else {
			setTitle(bundle.getString("nitdialog.add.title"));
			tsidField.setText("");
			onidField.setText("");
			frequencyField.setValue(530.0);
			modulationCombo.setSelectedItem(new SortKey<>(QamModulation.QAM256));
			symbolRateField.setValue(6.9);
			fecInnerCombo.setSelectedItem(new SortKey<>(QamInnerFec.NOCONVCODING));
			fecOuterCombo.setSelectedItem(new SortKey<>(QamOuterFec.RS204188));
		}
	}

	/**
	 * Copies a backend's frequency, constellation and symbol rate into the fields; the ids are
	 * left as they are. Constellations other than the four listed cases fall through to QAM256,
	 * and the FEC combos are always reset to NOCONVCODING and RS204188, whatever the backend
	 * holds.
	 */
	public void loadFromDescriptor(@Nonnull QamBackendConfigurationBean backendConfig) {
		frequencyField.setValue(backendConfig.getFrequency().toMhzDecimal().doubleValue());
		switch (backendConfig.getConstellation()) {
			case QAM16: modulationCombo.setSelectedItem(new SortKey<>(QamModulation.QAM16)); break;
			case QAM32: modulationCombo.setSelectedItem(new SortKey<>(QamModulation.QAM32)); break;
			case QAM64: modulationCombo.setSelectedItem(new SortKey<>(QamModulation.QAM64)); break;
			case QAM128: modulationCombo.setSelectedItem(new SortKey<>(QamModulation.QAM128)); break;
			default: modulationCombo.setSelectedItem(new SortKey<>(QamModulation.QAM256)); break;
		}
		symbolRateField.setValue(backendConfig.getSymbolRate().getMegaSymbols().doubleValue());
		fecInnerCombo.setSelectedItem(new SortKey<>(QamInnerFec.NOCONVCODING));
		fecOuterCombo.setSelectedItem(new SortKey<>(QamOuterFec.RS204188));
	}

	/**
	 * Same colouring rules as setOnidFieldState, applied to the transport stream id field.
	 */
	public void setTsidFieldState(boolean valid, boolean doMarkInvalidField) {
		if (doMarkInvalidField) {
			tsidField.setBackground(Color.YELLOW);
		} else {
			tsidField.setBackground(defaultBackground);
		}
		if (valid) {
			tsidField.setForeground(defaultForeground);
		} else {
			tsidField.setForeground(Color.RED);
		}
	}

	/**
	 * Switches the id labels and both documents' parsing radix together, so typed text is read the
	 * way the label says; the document listeners and buildService read the mode from the documents
	 * on each use.
	 */
	public final void setHexMode(boolean hexMode) {
		if (hexMode) {
			tsidLabel.setText(bundle.getString("nitdialog.tsid.hex.label"));
			onidLabel.setText(bundle.getString("nitdialog.onid.hex.label"));
		} else {
			tsidLabel.setText(bundle.getString("nitdialog.tsid.label"));
			onidLabel.setText(bundle.getString("nitdialog.onid.label"));
		}

		((Word16InputDocument) tsidField.getDocument()).setHexMode(hexMode);
		((Word16Document) onidField.getDocument()).setHexMode(hexMode);
		modulationCombo.repaint();
	}
}
