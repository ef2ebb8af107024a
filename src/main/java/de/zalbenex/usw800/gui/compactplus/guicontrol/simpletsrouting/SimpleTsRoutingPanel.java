/*
 * Builds and updates a transport stream routing diagram. The centre column holds an internal
 * processing button between a frontend icon and a backend icon. It is flanked by left and right
 * slot columns of arrows and text, and by left and right panels that each hold a button. The class
 * is not itself a component: callers place the panel from getContentPanel, then update it through
 * setters for arrow states, texts, titles, tooltips and button icons. Arrows start disabled and
 * are switched on one by one, while showBusy and showIdle toggle all three buttons and the wait
 * cursor together.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.simpletsrouting;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import org.jdesktop.swingx.JXButton;
import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;

public class SimpleTsRoutingPanel {
	/**
	 * Labels, tooltips and icons come from the routing bundle for the language read once when the
	 * class loads.
	 */
	private static final LocalizedResources BUNDLE = LocalizedResources.getInstance("resource.i18n.tsrouting"
				+ LanguagePrefs.getInstance().getLanguage());

    private final JXButton leftButton;
	private final JXButton rightButton;
	private final JXButton internalButton;
	/**
	 * The panel meant for display; every other widget the constructor builds is nested inside it.
	 */
	private final ContentPanel contentPanel = new ContentPanel();
	private final JXLabel backendLabel;
	private final JXLabel frontendLabel;
	private final JXLabel frontendToInternalArrow;
    private final JXLabel leftSlotArrow;
	private final JXLabel rightSlotArrow;
	private final JXLabel internalToBackendArrow;
	private final JXLabel leftText;
    private final JXLabel leftSlotText;
    private final JXLabel leftSlotToFrontendArrow;
	private final JXLabel frontendText;
	private final JXLabel rightText;
    private final JXLabel rightSlotText;
    private final JXLabel rightSlotToFrontendArrow;
    private final JXPanel leftPanel;
    private final TitledBorder leftBorder;
    private final TitledBorder frontendBorder;
    private final JXPanel rightPanel;
    private final TitledBorder rightBorder;
	/**
	 * Create the panel.
	 */
	public SimpleTsRoutingPanel() {
		// Seven columns and three rows. The outer grow columns and rows take up spare space, so
		// the five middle columns stay centred at their preferred size in row 2. The frontend
		// column is at least 37 dialog units wide.
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPanel.setLayout(new FormLayout(new ColumnSpec[] {
				ColumnSpec.decode("default:grow"),
				FormSpecs.PREF_COLSPEC,
				FormSpecs.PREF_COLSPEC,
				ColumnSpec.decode("max(37dlu;default)"),
				FormSpecs.PREF_COLSPEC,
				FormSpecs.PREF_COLSPEC,
				ColumnSpec.decode("default:grow"),},
			new RowSpec[] {
				RowSpec.decode("default:grow"),
				FormSpecs.PREF_ROWSPEC,
				RowSpec.decode("default:grow"),}));
		
		JXPanel frontendPanel = new JXPanel();
		// Starts with an empty title at the bottom edge; setFrontendTitle fills it in later.
		frontendBorder = new TitledBorder(new LineBorder(new Color(64, 64, 64)), "", TitledBorder.LEADING, TitledBorder.BOTTOM, null, null);
		frontendPanel.setBorder(frontendBorder);
        // The frontend panel sits in the middle column (4). The left panel is in column 2, the
        // left slot in 3, the right slot in 5 and the right panel in 6, all in row 2.
        contentPanel.add(frontendPanel, "4, 2, center, fill");
        // Five icon rows, a related gap, then a text row. The side panels use the same seven-row
        // pattern, so their texts also sit in row 7.
        frontendPanel.setLayout(new FormLayout(new ColumnSpec[] {
                FormSpecs.DEFAULT_COLSPEC,},
            new RowSpec[] {
                FormSpecs.PREF_ROWSPEC,
                FormSpecs.PREF_ROWSPEC,
                FormSpecs.PREF_ROWSPEC,
                FormSpecs.PREF_ROWSPEC,
                FormSpecs.PREF_ROWSPEC,
                FormSpecs.RELATED_GAP_ROWSPEC,
                FormSpecs.DEFAULT_ROWSPEC,}));
        
        frontendLabel = new JXLabel();
        frontendLabel.setIcon(BUNDLE.getIcon("simpletsrouting.label.frontend"));
        frontendPanel.add(frontendLabel, "1, 1, center, center");
        
        frontendToInternalArrow = new JXLabel();
        // Arrow labels start disabled; setFrontendToInternalEnabled and the other arrow setters
        // switch them on individually to show an active path.
        frontendToInternalArrow.setEnabled(false);
        frontendToInternalArrow.setToolTipText(BUNDLE.getString("simpletsrouting.label.transportstream"));
        frontendToInternalArrow.setIcon(BUNDLE.getIcon("simpletsrouting.label.frontendtointernalprocessing"));
        frontendPanel.add(frontendToInternalArrow, "1, 2, center, center");
        
        internalButton = new JXButton();
        getInternalButton().setToolTipText(BUNDLE.getString("simpletsrouting.label.transportstreamprocessing"));
        getInternalButton().setPaintBorderInsets(false);
        getInternalButton().setIcon(BUNDLE.getIcon("simpletsrouting.button.internalprocessing"));
        // The disabled icon is the same as the normal icon, so a button disabled by showBusy keeps
        // its picture.
        getInternalButton().setDisabledIcon(BUNDLE.getIcon("simpletsrouting.button.internalprocessing"));
        frontendPanel.add(getInternalButton(), "1, 3, center, center");
        
        internalToBackendArrow = new JXLabel();
        internalToBackendArrow.setEnabled(false);
        internalToBackendArrow.setToolTipText(BUNDLE.getString("simpletsrouting.label.transportstream"));
        internalToBackendArrow.setHorizontalAlignment(JXLabel.CENTER);
        internalToBackendArrow.setIcon(BUNDLE.getIcon("simpletsrouting.label.internalprocessingtobackend"));
        frontendPanel.add(internalToBackendArrow, "1, 4, center, center");
		
		backendLabel = new JXLabel();
        backendLabel.setTextAlignment(JXLabel.TextAlignment.CENTER);
		backendLabel.setIcon(BUNDLE.getIcon("simpletsrouting.label.backend"));
		frontendPanel.add(backendLabel, "1, 5, center, center");
		
		// Bold 10-point Dialog text under the icons, left empty until setFrontendText sets it.
		frontendText = new JXLabel();
		frontendText.setFont(new Font("Dialog", Font.BOLD, 10));
		frontendText.setText("");
		frontendPanel.add(frontendText, "1, 7, center, center");
		
		leftPanel = new JXPanel();
		// Same line style and bottom title position as the frontend border; setLeftTitle later
		// sets or hides the title.
		leftBorder = new TitledBorder(new LineBorder(new Color(64, 64, 64)), "", TitledBorder.LEADING, TitledBorder.BOTTOM, null, null);
		leftPanel.setBorder(leftBorder);
		contentPanel.add(leftPanel, "2, 2, center, fill");
		leftPanel.setLayout(new FormLayout(new ColumnSpec[] {
				FormSpecs.DEFAULT_COLSPEC,},
			new RowSpec[] {
				FormSpecs.PREF_ROWSPEC,
				FormSpecs.PREF_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.RELATED_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,}));
		
		// Dummy icons fill rows 1, 3, 4 and 5 so that the button sits in row 2 and the panel keeps
		// the same row layout as the frontend column.
		JXLabel dummyLabel_0_ = new JXLabel();
		dummyLabel_0_.setIcon(BUNDLE.getIcon("simpletsrouting.label.dummy"));
		leftPanel.add(dummyLabel_0_, "1, 1, center, center");
		
		leftButton = new JXButton();
		getLeftButton().setPaintBorderInsets(false);
		getLeftButton().setIcon(BUNDLE.getIcon("simpletsrouting.button.leftprocessing"));
		getLeftButton().setDisabledIcon(BUNDLE.getIcon("simpletsrouting.button.leftprocessing"));
		leftPanel.add(getLeftButton(), "1, 2, center, center");
		
		JXLabel dummyLabel_1_ = new JXLabel();
		dummyLabel_1_.setIcon(BUNDLE.getIcon("simpletsrouting.label.dummy"));
		leftPanel.add(dummyLabel_1_, "1, 3, center, center");
		
		JXLabel dummyLabel_2_ = new JXLabel();
		dummyLabel_2_.setIcon(BUNDLE.getIcon("simpletsrouting.label.dummy"));
		leftPanel.add(dummyLabel_2_, "1, 4, center, center");
		
		JXLabel dummyLabel_3_ = new JXLabel();
		dummyLabel_3_.setIcon(BUNDLE.getIcon("simpletsrouting.label.dummy"));
		leftPanel.add(dummyLabel_3_, "1, 5, center, center");
		
		leftText = new JXLabel();
		leftText.setFont(new Font("Dialog", Font.BOLD, 10));
		leftText.setText("");
		leftPanel.add(leftText, "1, 7, center, center");
		
		// Each slot column has four rows: a dummy, the outgoing arrow, a text label and the
		// returning arrow.
		JXPanel leftSlotPanel = new JXPanel();
		contentPanel.add(leftSlotPanel, "3, 2, center, fill");
		leftSlotPanel.setLayout(new FormLayout(new ColumnSpec[] {
				ColumnSpec.decode("default:grow"),},
			new RowSpec[] {
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,}));
		
		JXLabel dummyLabel_5_ = new JXLabel();
		dummyLabel_5_.setIcon(BUNDLE.getIcon("simpletsrouting.label.dummy"));
        leftSlotPanel.add(dummyLabel_5_, "1, 1, center, center");
		
        leftSlotArrow = new JXLabel();
        leftSlotArrow.setEnabled(false);
        leftSlotArrow.setToolTipText(BUNDLE.getString("simpletsrouting.label.transportstream"));
        leftSlotArrow.setIcon(BUNDLE.getIcon("simpletsrouting.label.frontendtoleftslot"));
        leftSlotPanel.add(leftSlotArrow, "1, 2, center, center");
        
        leftSlotText = new JXLabel();
        // Enabled, unlike the arrows, so its text draws normally.
        leftSlotText.setEnabled(true);
        leftSlotText.setHorizontalAlignment(JXLabel.CENTER);
        leftSlotText.setTextAlignment(JXLabel.TextAlignment.CENTER);
        leftSlotText.setText("");
        leftSlotPanel.add(leftSlotText, "1, 3, center, center");
        
        leftSlotToFrontendArrow = new JXLabel();
        leftSlotToFrontendArrow.setEnabled(false);
        leftSlotToFrontendArrow.setToolTipText(BUNDLE.getString("simpletsrouting.label.transportstream"));
        leftSlotToFrontendArrow.setIcon(BUNDLE.getIcon("simpletsrouting.label.leftslottofrontend"));
        leftSlotPanel.add(leftSlotToFrontendArrow, "1, 4, center, center");
		
		JXPanel rightSlotPanel = new JXPanel();
		contentPanel.add(rightSlotPanel, "5, 2, center, fill");
		rightSlotPanel.setLayout(new FormLayout(new ColumnSpec[] {
				FormSpecs.DEFAULT_COLSPEC,},
			new RowSpec[] {
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,}));
		
		JXLabel dummyLabel_6_ = new JXLabel();
		dummyLabel_6_.setIcon(BUNDLE.getIcon("simpletsrouting.label.dummy"));
		rightSlotPanel.add(dummyLabel_6_, "1, 1, center, center");
		
        rightSlotArrow = new JXLabel();
        rightSlotArrow.setEnabled(false);
        rightSlotArrow.setToolTipText(BUNDLE.getString("simpletsrouting.label.transportstream"));
        rightSlotArrow.setIcon(BUNDLE.getIcon("simpletsrouting.label.frontendtorightslot"));
        rightSlotPanel.add(rightSlotArrow, "1, 2, center, center");
        
        rightSlotText = new JXLabel();
        rightSlotText.setEnabled(true);
        rightSlotText.setHorizontalAlignment(JXLabel.CENTER);
        rightSlotText.setTextAlignment(JXLabel.TextAlignment.CENTER);
        rightSlotText.setText("");
        rightSlotPanel.add(rightSlotText, "1, 3, center, center");
        
        rightSlotToFrontendArrow = new JXLabel();
        rightSlotToFrontendArrow.setEnabled(false);
        rightSlotToFrontendArrow.setToolTipText(BUNDLE.getString("simpletsrouting.label.transportstream"));
        rightSlotToFrontendArrow.setIcon(BUNDLE.getIcon("simpletsrouting.label.rightslottofrontend"));
        rightSlotPanel.add(rightSlotToFrontendArrow, "1, 4, center, center");
		
		rightPanel = new JXPanel();
	    rightBorder = new TitledBorder(new LineBorder(new Color(64, 64, 64)), "", TitledBorder.LEADING, TitledBorder.BOTTOM, null, null);
		rightPanel.setBorder(rightBorder);
		contentPanel.add(rightPanel, "6, 2, center, fill");
		rightPanel.setLayout(new FormLayout(new ColumnSpec[] {
				FormSpecs.DEFAULT_COLSPEC,},
			new RowSpec[] {
				FormSpecs.PREF_ROWSPEC,
				FormSpecs.PREF_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.RELATED_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,}));
		
		JXLabel dummyLabel_4_ = new JXLabel();
		dummyLabel_4_.setIcon(BUNDLE.getIcon("simpletsrouting.label.dummy"));
		rightPanel.add(dummyLabel_4_, "1, 1, center, center");
		
		rightButton = new JXButton();
		getRightButton().setPaintBorderInsets(false);
		// Starts with the same icon key as the left button until setRightButtonIcon supplies
		// another icon.
		getRightButton().setIcon(BUNDLE.getIcon("simpletsrouting.button.leftprocessing"));
		getRightButton().setDisabledIcon(BUNDLE.getIcon("simpletsrouting.button.leftprocessing"));
		rightPanel.add(getRightButton(), "1, 2, center, center");
		
		JXLabel dummyLabel_7_ = new JXLabel();
		dummyLabel_7_.setIcon(BUNDLE.getIcon("simpletsrouting.label.dummy"));
		rightPanel.add(dummyLabel_7_, "1, 3, center, center");
		
		JXLabel dummyLabel_8_ = new JXLabel();
		dummyLabel_8_.setIcon(BUNDLE.getIcon("simpletsrouting.label.dummy"));
		rightPanel.add(dummyLabel_8_, "1, 4, center, center");
		
		JXLabel dummyLabel_9_ = new JXLabel();
		dummyLabel_9_.setIcon(BUNDLE.getIcon("simpletsrouting.label.dummy"));
		rightPanel.add(dummyLabel_9_, "1, 5, center, center");
		
		rightText = new JXLabel();
		rightText.setFont(new Font("Dialog", Font.BOLD, 10));
		rightText.setText("");
		rightPanel.add(rightText, "1, 7, center, center");

	}

	/**
	 * Package-private pair with showIdle: it sets the wait cursor on the content panel and
	 * disables all three buttons, and showIdle undoes both.
	 */
	void showBusy() {
		contentPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		getLeftButton().setEnabled(false);
		getRightButton().setEnabled(false);
		getInternalButton().setEnabled(false);
	}
    
    public void reset() {
    
    }
	
	/**
	 * Each arrow setter toggles one label; a disabled label draws its icon in the look and feel's
	 * disabled style.
	 */
	public void setFrontendToInternalEnabled(boolean enabled) {
		frontendToInternalArrow.setEnabled(enabled);
	}

    public void setLeftSlotEnabled(boolean enabled) {
        leftSlotArrow.setEnabled(enabled);
    }
    
	public void setRightSlotEnabled(boolean enabled) {
		rightSlotArrow.setEnabled(enabled);
	}

	void showIdle() {
		getLeftButton().setEnabled(true);
		getRightButton().setEnabled(true);
		getInternalButton().setEnabled(true);
		contentPanel.setCursor(Cursor.getDefaultCursor());
	}
	
	public void setInternalToBackendEnabled(boolean enabled) {
		internalToBackendArrow.setEnabled(enabled);
	}
	
	public void setLeftSlotToFrontendEnabled(boolean enabled) {
		leftSlotToFrontendArrow.setEnabled(enabled);
	}
	
	public void setRightSlotToFrontendEnabled(boolean enabled) {
		rightSlotToFrontendArrow.setEnabled(enabled);
	}
	
	final JXButton getLeftButton() {
		return leftButton;
	}

	final JXButton getRightButton() {
		return rightButton;
	}

	final JXButton getInternalButton() {
		return internalButton;
	}
	
	/**
	 * A named subclass with no added behaviour; it gives getContentPanel a specific return type.
	 */
	public class ContentPanel extends JXPanel {

	}

	ContentPanel getContentPanel() {
		return contentPanel;
	}

	/**
	 * The tooltip goes on the backend icon label, not on a border title.
	 */
	public void setBackendTooltip( String toolTipText) {
		backendLabel.setToolTipText(toolTipText);
	}

	public void setFrontendTooltip( String toolTipText) {
		frontendLabel.setToolTipText(toolTipText);
	}

	/**
	 * A null title hides the border. A single-space title keeps the title's height, so the panel
	 * does not shift, and both the title and the line are painted in the panel's background
	 * colour. A non-null title restores the dark grey line used at construction.
	 */
	public void setLeftTitle(final String title) {
	    if (title == null) {
	        leftBorder.setTitle(" ");
	        leftBorder.setTitleColor(leftPanel.getBackground());
            leftBorder.setBorder(new LineBorder(leftPanel.getBackground()));
	    } else {
	        leftBorder.setTitle(title);
	        leftBorder.setTitleColor(new Color(64, 64, 64));
	        leftBorder.setBorder(new LineBorder(new Color(64, 64, 64)));
	    }
	}

	public void setLeftText( String text) {
		leftText.setText(text);
	}
	
	public void setLeftSlotText( String text) {
		leftSlotText.setText(text);
	}
	
	/**
	 * Sets the same icon as the normal and the disabled icon, so the picture stays while showBusy
	 * has the button disabled.
	 */
	public void setLeftButtonIcon( Icon icon) {
		getLeftButton().setIcon(icon);
		getLeftButton().setDisabledIcon(icon);
	}
	
	/**
	 * Unlike the side titles, null is passed straight to the border, which then shows no title.
	 */
	public void setFrontendTitle(final String title) {
		frontendBorder.setTitle(title);
	}

	public void setFrontendText(final String text) {
		frontendText.setText(text);
	}

	/**
	 * The same hide-or-show rule as setLeftTitle, applied to the right panel and its border.
	 */
	public void setRightTitle(final String title) {
        if (title == null) {
            rightBorder.setTitle(" ");
            rightBorder.setTitleColor(rightPanel.getBackground());
            rightBorder.setBorder(new LineBorder(rightPanel.getBackground()));
        } else {
            rightBorder.setTitle(title);
            rightBorder.setTitleColor(new Color(64, 64, 64));
            rightBorder.setBorder(new LineBorder(new Color(64, 64, 64)));
        }
	}

	public void setRightText(final String text) {
		rightText.setText(text);
	}

	public void setRightSlotText(final String text) {
		rightSlotText.setText(text);
	}

	/**
	 * Like setLeftButtonIcon, it sets both icons so the button looks the same while disabled.
	 */
	public void setRightButtonIcon(final Icon icon) {
		getRightButton().setIcon(icon);
		getRightButton().setDisabledIcon(icon);
	}

}
