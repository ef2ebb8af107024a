/*
 * Builds the CAM settings form for one component. It has a read-only slot-state and CAM-name pair,
 * combos for activation, transport stream routing and three CA-PMT options, and a free-text note.
 * The constructor creates the three titled sub-panels, then stacks only those whose flag is set
 * into contentPanel with a one-column FormLayout. Each setter maps a value to a combo entry or to
 * text and falls back to a fixed default on null; each getter unwraps the current selection. The
 * listener add and remove methods pass straight to the controls, so a caller can mute events while
 * it fills the form.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.cam.settings;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.config.enums.CaPmtListMode;
import de.zalbenex.usw800.config.enums.CaPmtUpdateMode;
import de.zalbenex.usw800.a.a.bean.container.status.BasicStatusBean;
import de.zalbenex.usw800.value.CamActive;
import de.zalbenex.usw800.value.CamNote;
import de.zalbenex.usw800.value.CaPmtOptimizationEnabled;
import de.zalbenex.usw800.value.CamForceTransportStream;
import de.zalbenex.usw800.gui.compactplus.combo.ComboItem;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;

public class CamSettingsPanel
{
	/**
	 * Built during field initialisation, before the constructor body runs, so it already exists
	 * when the constructor sets its layout; dispose sets it to null.
	 */
	private CamSettingsPanel.ContentPanel				contentPanel						= new CamSettingsPanel.ContentPanel();
    /**
     * Each sub-panel field also serves as the "already built" marker for its lazy create method.
     */
    private JXPanel                                     singleCamPanel;
    private JXLabel                                     stateLabel;
    private JXLabel                                     activatedLabel;
    private JFormattedTextField                         stateField;
    private JFormattedTextField                         moduleNameField;
    private JXLabel                                     tsRoutingLabel;
    private JXLabel                                     moduleNameLabel;
    /**
     * The combos hold ComboItem wrappers rather than raw values; the getters cast the selection
     * back.
     */
    private JComboBox<ComboItem<CamActive>>  			activatedCombo;
    private JComboBox<ComboItem<CamForceTransportStream>>	tsRoutingCombo;
	private JXPanel										pmtPanel;
    private JXLabel                                     pmtManagementLabel;
    private JXLabel                                     pmtChangeLabel;
    private JXLabel                                     pmtOptimizationLabel;
    private JComboBox<ComboItem<CaPmtListMode>>	pmtManagementCombo;
	private JComboBox<ComboItem<CaPmtOptimizationEnabled>>	pmtOptimizationCombo;
	private JComboBox<ComboItem<CaPmtUpdateMode>>				pmtChangeCombo;
    private JXPanel                                     userNotePanel;
    private JTextField                                  userNoteField;

    /**
     * Each add/remove pair forwards to one control. JComboBox fires these listeners on
     * setSelectedItem too, so calls made by the setters below reach them as well.
     */
    public void addActivatedListener(ActionListener l)
    {
        activatedCombo.addActionListener(l);
    }

    public void removeActivatedListener(ActionListener l)
    {
        activatedCombo.removeActionListener(l);
    }

    public void addTsRoutingListener(ActionListener l)
    {
        tsRoutingCombo.addActionListener(l);
    }

    public void removeTsRoutingListener(ActionListener l)
    {
        tsRoutingCombo.removeActionListener(l);
    }

    public void addPmtManagementListener(ActionListener l)
    {
        pmtManagementCombo.addActionListener(l);
    }

    public void removePmtManagementListener(ActionListener l)
    {
        pmtManagementCombo.removeActionListener(l);
    }

    public void addPmtChangeListener(ActionListener l)
    {
        pmtChangeCombo.addActionListener(l);
    }

    public void removePmtChangeListener(ActionListener l)
    {
        pmtChangeCombo.removeActionListener(l);
    }

    public void addPmtOptimizationListener(ActionListener l)
    {
        pmtOptimizationCombo.addActionListener(l);
    }

    public void removePmtOptimizationListener(ActionListener l)
    {
        pmtOptimizationCombo.removeActionListener(l);
    }

    /**
     * A JTextField fires its action listeners when the user presses Enter in it.
     */
    public void addUserNoteListener(ActionListener l)
    {
        userNoteField.addActionListener(l);
    }

    public void removeUserNoteListener(ActionListener l)
    {
        userNoteField.removeActionListener(l);
    }

    public void addUserNoteFocusListener(FocusListener l)
    {
        userNoteField.addFocusListener(l);
    }

    public void removeUserNoteFocusListener(FocusListener l)
    {
        userNoteField.removeFocusListener(l);
    }

	/**
	 * Empty subclass that gives the content panel its own type; this is what getContentPanel
	 * returns.
	 */
	public class ContentPanel extends JXPanel
	{
	}

    /**
     * The bundle name is fixed once, at class load, from the language LanguagePrefs reports at
     * that moment, with the language appended to the base name.
     */
    private static final LocalizedResources				RESOURCE_TEXT = LocalizedResources.getInstance("resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());

	public CamSettingsPanel(boolean aSingleCamFlag, boolean aPmtFlag, boolean aUserNoteFlag)
	{
		// All sub-panels and their controls are built whatever the flags are, so the listener
		// methods, setters and getters never meet a null control. A hidden section's controls are
		// simply not added to contentPanel.
		createSingleCamPanel();
		createPmtPanel();
		createUserNotePanel();
		// pageCount is the number of set flags, from 0 to 3. The layout needs 2n - 1 rows, with
		// content rows alternating with gap rows; for example, 2 sections give default, gap,
		// default.
		int pageCount = 0;
		if (aSingleCamFlag) pageCount++;
		if (aPmtFlag) pageCount++;
		if (aUserNoteFlag) pageCount++;
		RowSpec[] rowSpecs = null;
		if (pageCount == 3)
		{
			rowSpecs = new RowSpec[]{
					FormSpecs.DEFAULT_ROWSPEC,
					FormSpecs.RELATED_GAP_ROWSPEC,
					FormSpecs.DEFAULT_ROWSPEC,
					FormSpecs.RELATED_GAP_ROWSPEC,
					FormSpecs.DEFAULT_ROWSPEC,
			};
		}
		else if (pageCount == 2)
		{
			rowSpecs = new RowSpec[]{
					FormSpecs.DEFAULT_ROWSPEC,
					FormSpecs.RELATED_GAP_ROWSPEC,
					FormSpecs.DEFAULT_ROWSPEC
			};
		}
		else if (pageCount == 1)
		{
			rowSpecs = new RowSpec[]{
					FormSpecs.DEFAULT_ROWSPEC,
			};
		}
		else if (pageCount == 0)
		{
			// With no flag set the layout has no rows, and nothing is added below.
			rowSpecs = new RowSpec[0];
		}
		contentPanel.setLayout(new FormLayout(new ColumnSpec[]{
				ColumnSpec.decode("pref:grow")
		}, rowSpecs));

		// FormLayout rows are 1-based, and each content row is followed by a gap row, so each
		// placed section advances by 2. For example, with only the PMT and note flags set, the PMT
		// panel goes to row 1 and the note panel to row 3.
		int componentRow = 1;
		if (aSingleCamFlag)
		{
			// The create call returns the instance already built at the top of the constructor
			// rather than a new panel.
			contentPanel.add(createSingleCamPanel(), "1, " + componentRow + ", fill, fill");
			componentRow += 2;
		}

		if (aPmtFlag)
		{
			contentPanel.add(createPmtPanel(), "1, " + componentRow + ", fill, fill");
			componentRow += 2;
		}

		if (aUserNoteFlag)
		{
			// The note panel is anchored to the top of its cell, while the other sections fill
			// theirs vertically.
			contentPanel.add(createUserNotePanel(), "1, " + componentRow + ", fill, top");
		}
	}

	/**
	 * The grid has 9 columns and 5 rows, and the odd indices are gaps. Controls therefore sit in
	 * columns 2/4 and 6/8 of rows 2 and 4, giving two label–field pairs per row.
	 */
	private JXPanel createSingleCamPanel()
	{
		if (singleCamPanel == null)
		{
			singleCamPanel = new JXPanel();
			singleCamPanel.setBorder(new TitledBorder(null, RESOURCE_TEXT.getString("ci.singlecam.title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
			FormLayout layout = new FormLayout(new ColumnSpec[]{
					FormSpecs.RELATED_GAP_COLSPEC,
					ColumnSpec.decode("max(60dlu;pref)"),
					FormSpecs.LABEL_COMPONENT_GAP_COLSPEC,
					ColumnSpec.decode("pref:grow"),
					FormSpecs.RELATED_GAP_COLSPEC,
					ColumnSpec.decode("max(60dlu;pref)"),
					FormSpecs.LABEL_COMPONENT_GAP_COLSPEC,
					ColumnSpec.decode("pref:grow"),
					FormSpecs.RELATED_GAP_COLSPEC,
			}, new RowSpec[]{
					FormSpecs.RELATED_GAP_ROWSPEC,
					RowSpec.decode("pref:grow"),
					FormSpecs.RELATED_GAP_ROWSPEC,
					RowSpec.decode("pref:grow"),
					FormSpecs.RELATED_GAP_ROWSPEC,
			});
			// Columns in one group get equal widths: columns 2 and 4 match each other, and so do
			// columns 6 and 8.
			layout.setColumnGroups(new int[][]{
					{4, 2},
					{6, 8}
			});
			singleCamPanel.setLayout(layout);
			stateLabel = new JXLabel();
			stateLabel.setText(RESOURCE_TEXT.getString("ci.cam.state"));
			stateField = new JFormattedTextField();
			stateField.setBackground(Color.WHITE);
			// Read-only: its text comes only from setSlotState.
			stateField.setEditable(false);
			// Preferred and minimum size are pinned to 100 x 21 pixels, so the layout does not
			// shrink the field below that.
			stateField.setPreferredSize(new Dimension(100, 21));
			stateField.setMinimumSize(new Dimension(100, 21));
			stateField.setColumns(10);
			singleCamPanel.add(stateLabel, "2, 2, right, default");
			singleCamPanel.add(stateField, "4, 2, fill, default");
			moduleNameLabel = new JXLabel();
			moduleNameLabel.setText(RESOURCE_TEXT.getString("ci.cam.modulename"));
			moduleNameField = new JFormattedTextField();
			moduleNameField.setBackground(Color.WHITE);
			moduleNameField.setEditable(false);
			moduleNameField.setPreferredSize(new Dimension(100, 21));
			moduleNameField.setMinimumSize(new Dimension(100, 21));
			moduleNameField.setColumns(10);
			singleCamPanel.add(moduleNameLabel, "6, 2, right, default");
			singleCamPanel.add(moduleNameField, "8, 2, fill, default");
			activatedLabel = new JXLabel();
			activatedLabel.setText(RESOURCE_TEXT.getString("ci.module.activated.title"));
			activatedCombo = new JComboBox<ComboItem<CamActive>>();
			activatedCombo.setPreferredSize(new Dimension(100, 21));
			activatedCombo.setMinimumSize(new Dimension(100, 21));
			Vector<ComboItem<CamActive>> activatedItems = new Vector<ComboItem<CamActive>>();
			// List order sets the combo order. A DefaultComboBoxModel built from a non-empty list
			// selects its first element, so ACTIVATED shows before any value is loaded.
			activatedItems.add(new ComboItem<CamActive>(CamActive.ACTIVATED));
			activatedItems.add(new ComboItem<CamActive>(CamActive.DEACTIVATED));
			DefaultComboBoxModel<ComboItem<CamActive>> activatedModel = new DefaultComboBoxModel<ComboItem<CamActive>>(activatedItems);
			activatedCombo.setModel(activatedModel);
			singleCamPanel.add(activatedLabel, "2, 4, right, default");
			singleCamPanel.add(activatedCombo, "4, 4, fill, default");
			tsRoutingLabel = new JXLabel();
			tsRoutingLabel.setText(RESOURCE_TEXT.getString("ci.tsrouting.label"));
			tsRoutingCombo = new JComboBox<ComboItem<CamForceTransportStream>>();
			tsRoutingCombo.setPreferredSize(new Dimension(100, 21));
			tsRoutingCombo.setMinimumSize(new Dimension(100, 21));
			Vector<ComboItem<CamForceTransportStream>> tsRoutingItems = new Vector<ComboItem<CamForceTransportStream>>();
			tsRoutingItems.add(new ComboItem<CamForceTransportStream>(CamForceTransportStream.AUTO));
			tsRoutingItems.add(new ComboItem<CamForceTransportStream>(CamForceTransportStream.ALWAYS));
			tsRoutingCombo.setModel(new DefaultComboBoxModel<ComboItem<CamForceTransportStream>>(tsRoutingItems));
			tsRoutingCombo.setToolTipText(RESOURCE_TEXT.getString("ci.tsrouting.tooltip.html"));
			singleCamPanel.add(tsRoutingLabel, "6, 4, right, default");
			singleCamPanel.add(tsRoutingCombo, "8, 4, fill, default");
		}
		return singleCamPanel;
	}

	/**
	 * Uses the same 9 by 5 grid and column grouping as the single-CAM panel. The list-mode combo
	 * fills the left pair of row 2, and the optimization and update-mode combos fill the right
	 * pairs of rows 2 and 4, so the left pair of row 4 stays empty.
	 */
	private JXPanel createPmtPanel()
	{
		if (pmtPanel == null)
		{
			pmtPanel = new JXPanel();
			pmtPanel.setBorder(new TitledBorder(null, RESOURCE_TEXT.getString("ci.pmt.title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
			FormLayout layout = new FormLayout(new ColumnSpec[]{
					FormSpecs.RELATED_GAP_COLSPEC,
					ColumnSpec.decode("max(60dlu;pref)"),
					FormSpecs.LABEL_COMPONENT_GAP_COLSPEC,
					ColumnSpec.decode("pref:grow"),
					FormSpecs.RELATED_GAP_COLSPEC,
					ColumnSpec.decode("max(60dlu;min)"),
					FormSpecs.LABEL_COMPONENT_GAP_COLSPEC,
					ColumnSpec.decode("pref:grow"),
					FormSpecs.RELATED_GAP_COLSPEC,
			}, new RowSpec[]{
					FormSpecs.RELATED_GAP_ROWSPEC,
					RowSpec.decode("pref:grow"),
					FormSpecs.RELATED_GAP_ROWSPEC,
					RowSpec.decode("pref:grow"),
					FormSpecs.RELATED_GAP_ROWSPEC,
			});
			layout.setColumnGroups(new int[][]{
					{4, 2},
					{6, 8}
			});
			pmtPanel.setLayout(layout);
			pmtManagementLabel = new JXLabel();
			pmtManagementLabel.setText(RESOURCE_TEXT.getString("ci.pmt.management.title"));
			pmtManagementCombo = new JComboBox<ComboItem<CaPmtListMode>>();
			Vector<ComboItem<CaPmtListMode>> managementItems = new Vector<ComboItem<CaPmtListMode>>();
			managementItems.add(new ComboItem<CaPmtListMode>(CaPmtListMode.CAM_ONLY_ADD_ADD));
			managementItems.add(new ComboItem<CaPmtListMode>(CaPmtListMode.CAM_FIRST_MORE_MORE_LAST));
			pmtManagementCombo.setModel(new DefaultComboBoxModel<ComboItem<CaPmtListMode>>(managementItems));
			pmtManagementCombo.setPreferredSize(new Dimension(100, 21));
			pmtManagementCombo.setMinimumSize(new Dimension(100, 21));
			pmtPanel.add(pmtManagementLabel, "2, 2, right, default");
			pmtPanel.add(pmtManagementCombo, "4, 2, fill, default");
			pmtOptimizationCombo = new JComboBox<ComboItem<CaPmtOptimizationEnabled>>();
			pmtOptimizationCombo.setPreferredSize(new Dimension(100, 21));
			pmtOptimizationCombo.setMinimumSize(new Dimension(100, 21));
			Vector<ComboItem<CaPmtOptimizationEnabled>> optimizationItems = new Vector<ComboItem<CaPmtOptimizationEnabled>>();
			optimizationItems.add(new ComboItem<CaPmtOptimizationEnabled>(CaPmtOptimizationEnabled.DISABLED));
			optimizationItems.add(new ComboItem<CaPmtOptimizationEnabled>(CaPmtOptimizationEnabled.ENABLED));
			pmtOptimizationCombo.setModel(new DefaultComboBoxModel<ComboItem<CaPmtOptimizationEnabled>>(optimizationItems));
			pmtOptimizationCombo.setToolTipText(RESOURCE_TEXT.getString("ci.pmt.optimization.tooltip.html"));
			pmtOptimizationLabel = new JXLabel();
			pmtOptimizationLabel.setText(RESOURCE_TEXT.getString("ci.pmt.optimization.title"));
			pmtChangeCombo = new JComboBox<ComboItem<CaPmtUpdateMode>>();
			pmtChangeCombo.setPreferredSize(new Dimension(100, 21));
			pmtChangeCombo.setMinimumSize(new Dimension(100, 21));
			Vector<ComboItem<CaPmtUpdateMode>> changeItems = new Vector<ComboItem<CaPmtUpdateMode>>();
			changeItems.add(new ComboItem<CaPmtUpdateMode>(CaPmtUpdateMode.CAM_UPDATE));
			changeItems.add(new ComboItem<CaPmtUpdateMode>(CaPmtUpdateMode.CAM_REPLACE));
			pmtChangeCombo.setModel(new DefaultComboBoxModel<ComboItem<CaPmtUpdateMode>>(changeItems));
			pmtChangeCombo.setToolTipText(RESOURCE_TEXT.getString("ci.pmt.change.tooltip.html"));
			pmtChangeLabel = new JXLabel();
			pmtChangeLabel.setText(RESOURCE_TEXT.getString("ci.pmt.change.title"));
			pmtPanel.add(pmtOptimizationLabel, "6, 2, right, default");
			pmtPanel.add(pmtOptimizationCombo, "8, 2, fill, default");
			pmtPanel.add(pmtChangeLabel, "6, 4, right, default");
			pmtPanel.add(pmtChangeCombo, "8, 4, fill, default");
		}
		return pmtPanel;
	}

	/**
	 * A single field between two gap columns. Unlike the status fields it stays editable, and its
	 * text leaves the panel through getCamNote.
	 */
	private JXPanel createUserNotePanel()
	{
		if (userNotePanel == null)
		{
			userNotePanel = new JXPanel();
			userNotePanel.setBorder(new TitledBorder(null, RESOURCE_TEXT.getString("ci.usernote.title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
			userNotePanel.setLayout(new FormLayout(new ColumnSpec[]{
					FormSpecs.RELATED_GAP_COLSPEC,
					ColumnSpec.decode("pref:grow"),
					FormSpecs.RELATED_GAP_COLSPEC,
			}, new RowSpec[]{
					FormSpecs.RELATED_GAP_ROWSPEC,
					RowSpec.decode("pref:grow"),
					FormSpecs.RELATED_GAP_ROWSPEC,
			}));
			userNoteField = new JFormattedTextField();
			userNoteField.setColumns(10);
			userNoteField.setPreferredSize(new Dimension(100, 21));
			userNotePanel.add(userNoteField, "2, 2, fill, default");
		}
		return userNotePanel;
	}

	/**
	 * Both status fields are left enabled but read-only each time the controller clears the view.
	 */
	public void resetFields()
	{
		stateField.setEnabled(true);
		stateField.setEditable(false);
		moduleNameField.setEnabled(true);
		moduleNameField.setEditable(false);
	}

	/**
	 * Only drops the panel references; the controls stay on their fields, and getContentPanel
	 * returns null afterwards.
	 */
	void dispose()
	{
		singleCamPanel = null;
		pmtPanel = null;
		userNotePanel = null;
		contentPanel = null;
	}

	/**
	 * The non-null branch dereferences getSlotState, so a bean must be passed only when its slot
	 * state is set, as the controller's setParameters ensures. Null shows the localized empty-slot
	 * text.
	 */
	public void setSlotState(BasicStatusBean aValue)
	{
		if (aValue == null)
		{
			stateField.setText(RESOURCE_TEXT.getString("ci.cam.empty"));
		}
		else
		{
			stateField.setText(aValue.getSlotState().getGuiString(null));
		}
	}

	/**
	 * Same contract for the CAM name, except that null blanks the field.
	 */
	public void setCamName(BasicStatusBean aValue)
	{
		if (aValue == null)
		{
			moduleNameField.setText("");
		}
		else
		{
			moduleNameField.setText(aValue.getCamName().getGuiString(null));
		}
	}

	/**
	 * The combo selects the list entry equal to this fresh ComboItem, so the match rests on
	 * ComboItem equality. A non-editable JComboBox with no equal entry keeps its old selection and
	 * fires no action event.
	 */
	public void setCamActive(CamActive aValue)
	{
		if (aValue == null)
		{
			activatedCombo.setSelectedItem(new ComboItem<CamActive>(CamActive.ACTIVATED));
		}
		else
		{
			activatedCombo.setSelectedItem(new ComboItem<CamActive>(aValue));
		}
	}

	/**
	 * Null falls back to AUTO, the first routing entry.
	 */
	public void setForceTs(CamForceTransportStream aValue)
	{
		if (aValue == null)
		{
			tsRoutingCombo.setSelectedItem(new ComboItem<CamForceTransportStream>(CamForceTransportStream.AUTO));
		}
		else
		{
			tsRoutingCombo.setSelectedItem(new ComboItem<CamForceTransportStream>(aValue));
		}
	}

	/**
	 * Null falls back to CAM_FIRST_MORE_MORE_LAST, the second list-mode entry, not the first entry
	 * the model starts with.
	 */
	public void setCapmtListMode(CaPmtListMode aValue)
	{
		if (aValue == null)
		{
			pmtManagementCombo.setSelectedItem(new ComboItem<CaPmtListMode>(CaPmtListMode.CAM_FIRST_MORE_MORE_LAST));
		}
		else
		{
			pmtManagementCombo.setSelectedItem(new ComboItem<CaPmtListMode>(aValue));
		}
	}

	/**
	 * Null falls back to DISABLED, the first optimization entry.
	 */
	public void setCapmtOptimization(CaPmtOptimizationEnabled aValue)
	{
		if (aValue == null)
		{
			pmtOptimizationCombo.setSelectedItem(new ComboItem<CaPmtOptimizationEnabled>(CaPmtOptimizationEnabled.DISABLED));
		}
		else
		{
			pmtOptimizationCombo.setSelectedItem(new ComboItem<CaPmtOptimizationEnabled>(aValue));
		}
	}

	/**
	 * Null falls back to CAM_REPLACE, again the second entry rather than the model's initial first
	 * one.
	 */
	public void setCapmtUpdateMode(CaPmtUpdateMode aValue)
	{
		if (aValue == null)
		{
			pmtChangeCombo.setSelectedItem(new ComboItem<CaPmtUpdateMode>(CaPmtUpdateMode.CAM_REPLACE));
		}
		else
		{
			pmtChangeCombo.setSelectedItem(new ComboItem<CaPmtUpdateMode>(aValue));
		}
	}

	/**
	 * A null note and an empty note both leave the field empty, and getCamNote then returns a
	 * CamNote with empty text, not null.
	 */
	public void setCamNote(CamNote aValue)
	{
		if (aValue == null)
		{
			userNoteField.setText("");
		}
		else
		{
			userNoteField.setText(aValue.getNote());
		}
	}

	public CamSettingsPanel.ContentPanel getContentPanel()
	{
		return contentPanel;
	}

	/**
	 * Builds a new CamNote from the field's current text on every call, so the controller writes
	 * whatever is in the field, edited or not.
	 */
	public CamNote getCamNote()
	{
		return new CamNote(userNoteField.getText());
	}

	public CamActive getModuleActivated()
	{
		// Unwraps the selected ComboItem through a raw cast; the value type is fixed by the
		// entries added in createSingleCamPanel.
		return (CamActive) ((ComboItem) activatedCombo.getSelectedItem()).getValue();
	}

	public CamForceTransportStream getTsRouting()
	{
		return (CamForceTransportStream) ((ComboItem) tsRoutingCombo.getSelectedItem()).getValue();
	}

	public CaPmtListMode getPmtManagement()
	{
		// Same unwrapping as the other getters; the list-mode entries come from createPmtPanel.
		return (CaPmtListMode) ((ComboItem) pmtManagementCombo.getSelectedItem()).getValue();
	}

	public CaPmtOptimizationEnabled getPmtOptimization()
	{
		return (CaPmtOptimizationEnabled) ((ComboItem) pmtOptimizationCombo.getSelectedItem()).getValue();
	}

	public CaPmtUpdateMode getPmtChange()
	{
		return (CaPmtUpdateMode) ((ComboItem) pmtChangeCombo.getSelectedItem()).getValue();
	}
}
