/*
 * Builds a modal dialog where the user types four hex bytes (framing, address, command and data),
 * each in its own text field, and confirms with OK or Cancel. Each field's document listener turns
 * the current text into an UnsignedByte, or null when the field is empty, and passes it to every
 * registered CommandBuilderListener. The OK button, the Cancel button and the window close box
 * call onOk or onCancel on the same listener list. The constructor attaches none of the field,
 * button or window listeners. A caller must call addListeners before showing the dialog, and can
 * call removeListeners around setText calls so that filling the fields fires no change events.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.diseqc;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.types.UnsignedByte;
import de.zalbenex.usw800.util.inputfield.CharFilterDocument;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.EventListener;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.EventListenerList;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXTextField;
import org.jdesktop.swingx.prompt.PromptSupport;

/**
 * Internal listeners are created with the dialog but stay detached until addListeners; the field
 * and button getters are package-private so a controller in this package can fill the fields and
 * enable or disable OK.
 */
public class CommandBuilderDialog extends JDialog {
	/**
	 * Ignores the event itself; every Cancel click becomes an onCancel call on the registered
	 * CommandBuilderListeners.
	 */
	private final class CancelActionListener implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			fireCancel();
		}
	}

	private final class OkActionListener implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			fireOk();
		}
	}

	/**
	 * Callbacks receive null when the matching field has been emptied, so implementations must
	 * accept a null byte.
	 */
	interface CommandBuilderListener extends EventListener {
		/**
		 * @param address
		 */
		public void onAddressChanged(final UnsignedByte address);

		public void onCancel();

		public void onOk();

		/**
		 * @param command
		 */
		public void onCommandChanged(final UnsignedByte command);

		/**
		 * @param data
		 */
		public void onDataChanged(final UnsignedByte data);

		/**
		 * @param framing
		 */
		public void onFramingChanged(final UnsignedByte framing);
	}

	/**
	 * Shared document handling for the four fields: any insert, remove or attribute change
	 * re-reads the whole field text and reports it, and subclasses only choose which field is read
	 * and which callback receives the value.
	 */
	private abstract class FieldListener implements DocumentListener {
		private void notifyChanged() {
			final String text = getText();
			// The text is parsed with radix 16, so "e0" gives 0xE0 (224) and "7" gives 0x07; empty
			// text gives null instead of a parse.
			final UnsignedByte value = text == null || text.isEmpty() ? null : new UnsignedByte(text, 16);
			// EventListenerList stores flat pairs of listener class and listener, so with two
			// registered listeners the array has length 4 and the loop visits index 2 and then
			// index 0, newest listener first.
			final Object[] list = CommandBuilderDialog.this.listeners.getListenerList();
			// Process the listeners last to first, notifying those
			// that are interested in this event
			for (int i = list.length - 2; i >= 0; i -= 2) {
				if (list[i] == CommandBuilderListener.class) {
					notifyListeners((CommandBuilderListener) list[i + 1], value);
				}
			}
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void changedUpdate(final DocumentEvent e) {
			notifyChanged();
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void insertUpdate(final DocumentEvent e) {
			notifyChanged();
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void removeUpdate(final DocumentEvent e) {
			notifyChanged();
		}

		/**
		 * @param value
		 */
		protected abstract void notifyListeners(final CommandBuilderListener listener, final UnsignedByte value);

		/**
		 * Returns the current text of the field this listener is attached to; read on every event
		 * rather than taken from the DocumentEvent.
		 */
		protected abstract String getText();
	}

	/**
	 * Reports address field edits through onAddressChanged; the command, data and framing
	 * listeners below follow the same pattern for their own fields.
	 */
	private class AddressFieldListener extends FieldListener {
		/**
		 * @see de.zalbenex.usw800.gui.compactplus.dialog.diseqc.CommandBuilderDialog.FieldListener#getText()
		 */
		@Override
		protected String getText() {
			return getAddressField().getText();
		}

		/**
		 * @param listener
		 * @param value
		 * @see de.zalbenex.usw800.gui.compactplus.dialog.diseqc.CommandBuilderDialog.FieldListener#notifyListeners(de.zalbenex.usw800.gui.compactplus.dialog.diseqc.CommandBuilderDialog.CommandBuilderListener,
		 *      de.zalbenex.usw800.common.types.UnsignedByte)
		 */
		@Override
		protected void notifyListeners(final CommandBuilderListener listener, final UnsignedByte value) {
			listener.onAddressChanged(value);
		}
	}

	private class CommandFieldListener extends FieldListener {
		/**
		 * @see de.zalbenex.usw800.gui.compactplus.dialog.diseqc.CommandBuilderDialog.FieldListener#getText()
		 */
		@Override
		protected String getText() {
			return getCommandField().getText();
		}

		/**
		 * @param listener
		 * @param value
		 * @see de.zalbenex.usw800.gui.compactplus.dialog.diseqc.CommandBuilderDialog.FieldListener#notifyListeners(de.zalbenex.usw800.gui.compactplus.dialog.diseqc.CommandBuilderDialog.CommandBuilderListener,
		 *      de.zalbenex.usw800.common.types.UnsignedByte)
		 */
		@Override
		protected void notifyListeners(final CommandBuilderListener listener, final UnsignedByte value) {
			listener.onCommandChanged(value);
		}
	}

	private class DataFieldListener extends FieldListener {
		/**
		 * @see de.zalbenex.usw800.gui.compactplus.dialog.diseqc.CommandBuilderDialog.FieldListener#getText()
		 */
		@Override
		protected String getText() {
			return getDataField().getText();
		}

		/**
		 * @param listener
		 * @param value
		 * @see de.zalbenex.usw800.gui.compactplus.dialog.diseqc.CommandBuilderDialog.FieldListener#notifyListeners(de.zalbenex.usw800.gui.compactplus.dialog.diseqc.CommandBuilderDialog.CommandBuilderListener,
		 *      de.zalbenex.usw800.common.types.UnsignedByte)
		 */
		@Override
		protected void notifyListeners(final CommandBuilderListener listener, final UnsignedByte value) {
			listener.onDataChanged(value);
		}
	}

	private class FramingFieldListener extends FieldListener {
		/**
		 * @see de.zalbenex.usw800.gui.compactplus.dialog.diseqc.CommandBuilderDialog.FieldListener#getText()
		 */
		@Override
		protected String getText() {
			return getFramingField().getText();
		}

		/**
		 * @param listener
		 * @param value
		 * @see de.zalbenex.usw800.gui.compactplus.dialog.diseqc.CommandBuilderDialog.FieldListener#notifyListeners(de.zalbenex.usw800.gui.compactplus.dialog.diseqc.CommandBuilderDialog.CommandBuilderListener,
		 *      de.zalbenex.usw800.common.types.UnsignedByte)
		 */
		@Override
		protected void notifyListeners(final CommandBuilderListener listener, final UnsignedByte value) {
			listener.onFramingChanged(value);
		}
	}

	/**
	 * With DO_NOTHING_ON_CLOSE set in the constructor, this listener is the only reaction to the
	 * close box, so closing the window counts as Cancel; if it is not attached, closing the window
	 * does nothing.
	 */
	private final class WindowCloseListener extends WindowAdapter {
		/**
		 * @see java.awt.event.WindowAdapter#windowClosing(java.awt.event.WindowEvent)
		 */
		@Override
		public void windowClosing(final WindowEvent e) {
			fireCancel();
		}
	}

	/**
	 * Loaded once when the class is initialised, using the language preference at that moment;
	 * dialogs created later keep that bundle even if the preference changes.
	 */
	private static final LocalizedResources resources;

	static {
		final LanguagePrefs languagePrefs = LanguagePrefs.getInstance();
		resources = LocalizedResources.getInstance("resource.i18n.channelunit" + languagePrefs.getLanguage());
	}

	/**
	 * The listener instances are held in fields so that removeListeners can detach exactly the
	 * same objects that addListeners attached.
	 */
	private final AddressFieldListener addressListener = new AddressFieldListener();
	private final JXTextField addressField;
	private final CommandFieldListener commandListener = new CommandFieldListener();
	private final JXTextField commandField;
	private final JPanel panel = new JPanel();
	private final DataFieldListener dataListener = new DataFieldListener();
	private final JXTextField dataField;
	/**
	 * Holds the external CommandBuilderListeners; the internal listeners forward into it.
	 */
	private final EventListenerList listeners = new EventListenerList();
	private final FramingFieldListener framingListener = new FramingFieldListener();
	private final JXTextField framingField;
	private final WindowCloseListener windowListener = new WindowCloseListener();
	private final OkActionListener okListener = new OkActionListener();
	private final CancelActionListener cancelListener = new CancelActionListener();
	private final JButton okButton;
	private final JButton cancelButton;

	/**
	 * @param owner
	 */
	public CommandBuilderDialog(final Window owner) {
		super(owner);
		// The window is never hidden by the close box itself; hiding and disposing are left to
		// whoever handles onCancel.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		setIconImage(CommandBuilderDialog.resources.getImage("diseqccommandbuilder"));
		setTitle(CommandBuilderDialog.resources.getString("diseqccommandbuilder.title"));
		// setModalityType below replaces the modality set here with APPLICATION_MODAL, so
		// setVisible(true) blocks the calling thread until the dialog is hidden.
		setModal(true);
		setType(Window.Type.UTILITY);
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		setAlwaysOnTop(true);
		setResizable(false);
		// These bounds only apply until pack() at the end of the constructor resizes the dialog to
		// its preferred size.
		setBounds(100, 100, 450, 300);
		getContentPane().setLayout(new BorderLayout());

		this.panel.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		getContentPane().add(this.panel, BorderLayout.CENTER);
		// Nine columns and five rows: the four 40dlu columns (2, 4, 6 and 8) hold the labels in
		// row 2 and the fields in row 4, and the gap columns 3, 5 and 7 hold the dashes between
		// the fields.
		this.panel.setLayout(new FormLayout(new ColumnSpec[] { FormSpecs.RELATED_GAP_COLSPEC, ColumnSpec.decode("40dlu"),
				FormSpecs.UNRELATED_GAP_COLSPEC, ColumnSpec.decode("40dlu"), FormSpecs.UNRELATED_GAP_COLSPEC, ColumnSpec.decode("40dlu"),
				FormSpecs.UNRELATED_GAP_COLSPEC, ColumnSpec.decode("40dlu"), FormSpecs.RELATED_GAP_COLSPEC, }, new RowSpec[] {
				FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.RELATED_GAP_ROWSPEC, }));

		final JXLabel framingLabel = new JXLabel();
		framingLabel.setText(CommandBuilderDialog.resources.getString("diseqccommandbuilder.framing.label"));
		// Constraint strings read as column, row, horizontal alignment, vertical alignment in
		// FormLayout cells.
		this.panel.add(framingLabel, "2, 2, center, default");

		final JXLabel addressLabel = new JXLabel();
		addressLabel.setText(CommandBuilderDialog.resources.getString("diseqccommandbuilder.address.label"));
		this.panel.add(addressLabel, "4, 2, center, default");

		final JXLabel commandLabel = new JXLabel();
		commandLabel.setText(CommandBuilderDialog.resources.getString("diseqccommandbuilder.command.label"));
		this.panel.add(commandLabel, "6, 2, center, default");

		final JXLabel dataLabel = new JXLabel();
		dataLabel.setText(CommandBuilderDialog.resources.getString("diseqccommandbuilder.data.label"));
		this.panel.add(dataLabel, "8, 2, center, default");

		this.framingField = new JXTextField();
		getFramingField().setHorizontalAlignment(SwingConstants.CENTER);
		getFramingField().setFocusBehavior(PromptSupport.FocusBehavior.HIGHLIGHT_PROMPT);
		getFramingField().setColumns(2);
		// Each field receives its own filtering document here, before addListeners attaches
		// listeners to getDocument(); replacing a document after that would leave the document
		// listeners on the old document.
		getFramingField().setDocument(
				new CharFilterDocument("0123456789ABCDEFabcdef", 2, CharFilterDocument.CaseMode.TOLOWER, Locale.US));
		this.panel.add(this.framingField, "2, 4, center, default");

		final JXLabel dashFramingAddress = new JXLabel();
		dashFramingAddress.setFont(new Font("Tahoma", Font.PLAIN, 15));
		dashFramingAddress.setText("-");
		this.panel.add(dashFramingAddress, "3, 4, center, default");

		this.addressField = new JXTextField();
		getAddressField().setHorizontalAlignment(SwingConstants.CENTER);
		getAddressField().setColumns(2);
		getAddressField().setDocument(
				new CharFilterDocument("0123456789ABCDEFabcdef", 2, CharFilterDocument.CaseMode.TOLOWER, Locale.US));
		this.panel.add(getAddressField(), "4, 4, center, default");

		final JXLabel dashAddressCommand = new JXLabel();
		dashAddressCommand.setText("-");
		dashAddressCommand.setFont(new Font("Tahoma", Font.PLAIN, 15));
		this.panel.add(dashAddressCommand, "5, 4, center, default");

		this.commandField = new JXTextField();
		getCommandField().setHorizontalAlignment(SwingConstants.CENTER);
		getCommandField().setColumns(2);
		getCommandField().setDocument(
				new CharFilterDocument("0123456789ABCDEFabcdef", 2, CharFilterDocument.CaseMode.TOLOWER, Locale.US));
		this.panel.add(getCommandField(), "6, 4, center, default");

		final JXLabel dashCommandData = new JXLabel();
		dashCommandData.setText("-");
		dashCommandData.setFont(new Font("Tahoma", Font.PLAIN, 15));
		this.panel.add(dashCommandData, "7, 4, right, default");

		this.dataField = new JXTextField();
		getDataField().setHorizontalAlignment(SwingConstants.CENTER);
		getDataField().setColumns(2);
		getDataField().setDocument(
				new CharFilterDocument("0123456789ABCDEFabcdef", 2, CharFilterDocument.CaseMode.TOLOWER, Locale.US));
		this.panel.add(getDataField(), "8, 4, center, default");

		final JPanel buttons = new JPanel();
		buttons.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		buttons.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttons, BorderLayout.SOUTH);

		// The button texts and icons come from the "search.apply" and "search.cancel" resource
		// keys.
		this.okButton = new JButton(CommandBuilderDialog.resources.getString("search.apply"));
		getOkButton().setIcon(CommandBuilderDialog.resources.getIcon("search.apply"));
		getOkButton().setActionCommand("OK");
		buttons.add(getOkButton());

		this.cancelButton = new JButton(CommandBuilderDialog.resources.getString("search.cancel"));
		getCancelButton().setIcon(CommandBuilderDialog.resources.getIcon("search.cancel"));
		getCancelButton().setActionCommand("Cancel");
		buttons.add(getCancelButton());
		// pack() sizes the dialog to its content, and the minimum size then stops it from
		// shrinking below that; centring over the owner here can be overridden by the caller.
		pack();
		setMinimumSize(getPreferredSize());
		setLocationRelativeTo(getOwner());
	}

	/**
	 * @param listener
	 */
	public void addListener(final CommandBuilderListener listener) {
		// Listeners are registered under CommandBuilderListener.class, which is the class every
		// fire loop in this dialog checks for.
		this.listeners.add(CommandBuilderListener.class, listener);
	}

	/**
	 * Detaching listeners that are not attached leaves the listener lists unchanged, so this can
	 * be called before the first addListeners.
	 */
	void removeListeners() {
		removeWindowListener(this.windowListener);
		getFramingField().getDocument().removeDocumentListener(this.framingListener);
		getAddressField().getDocument().removeDocumentListener(this.addressListener);
		getCommandField().getDocument().removeDocumentListener(this.commandListener);
		getDataField().getDocument().removeDocumentListener(this.dataListener);
		getOkButton().removeActionListener(this.okListener);
		getCancelButton().removeActionListener(this.cancelListener);
	}

	/**
	 * Calling this twice without removeListeners in between attaches every listener twice, and
	 * each event is then delivered twice.
	 */
	void addListeners() {
		addWindowListener(this.windowListener);
		getFramingField().getDocument().addDocumentListener(this.framingListener);
		getAddressField().getDocument().addDocumentListener(this.addressListener);
		getCommandField().getDocument().addDocumentListener(this.commandListener);
		getDataField().getDocument().addDocumentListener(this.dataListener);
		getOkButton().addActionListener(this.okListener);
		getCancelButton().addActionListener(this.cancelListener);
	}

	/**
	 * Notifies the registered listeners newest first; the dialog does not hide itself, so a
	 * listener must do that.
	 */
	private void fireCancel() {
		final Object[] list = this.listeners.getListenerList();
		// Process the listeners last to first, notifying those
		// that are interested in this event
		for (int i = list.length - 2; i >= 0; i -= 2) {
			if (list[i] == CommandBuilderListener.class) {
				((CommandBuilderListener) list[i + 1]).onCancel();
			}
		}
	}

	/**
	 * Same pair walk as fireCancel, but calls onOk; whether OK can be clicked depends on the
	 * button's enabled state, which a listener sets.
	 */
	private void fireOk() {
		final Object[] list = this.listeners.getListenerList();
		// Process the listeners last to first, notifying those
		// that are interested in this event
		for (int i = list.length - 2; i >= 0; i -= 2) {
			if (list[i] == CommandBuilderListener.class) {
				((CommandBuilderListener) list[i + 1]).onOk();
			}
		}
	}

	/**
	 * Package-private so the controller can write the field text and read the OK button; final so
	 * subclasses cannot swap the components.
	 */
	final JXTextField getAddressField() {
		return this.addressField;
	}

	final JXTextField getCommandField() {
		return this.commandField;
	}

	final JXTextField getDataField() {
		return this.dataField;
	}

	final JXTextField getFramingField() {
		return this.framingField;
	}

	final JButton getOkButton() {
		return this.okButton;
	}

	/**
	 * Only the dialog itself uses the Cancel button, so unlike the other getters this one is
	 * private.
	 */
	private JButton getCancelButton() {
		return this.cancelButton;
	}
}
