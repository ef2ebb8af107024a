/*
 * Stacks a vertically scrolling MenuPanel above an optional ButtonBar in a one-column form; the
 * first row grows and the second takes the bar's preferred height. Header, footer, message text
 * and the content field go to the MenuPanel, while listener and enable calls go to the bar. The
 * primary, secondary, tertiary and extra setters skip the bar once clear has disposed of it and
 * dropped it.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.cam.bordered.widgets;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.event.ActionListener;

import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import org.jdesktop.swingx.JXPanel;

import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.mmi.ui.theme.ImageScrollBarUI;

public final class ScrollableFormPanel extends JXPanel {

	private ButtonBar actionPanel;

	private final MenuPanel fieldContainer;

	public ScrollableFormPanel() {
		super();

		setLayout(new FormLayout(new ColumnSpec[] {
				ColumnSpec.decode("default:grow"), }, new RowSpec[] {
				RowSpec.decode("default:grow"), FormSpecs.PREF_ROWSPEC, }));
		{

			JScrollPane scrollPane = new JScrollPane();
			scrollPane
					.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

			scrollPane.getVerticalScrollBar().setUI(new ImageScrollBarUI());
			add(scrollPane, "1, 1, fill, fill");
			{
				fieldContainer = new MenuPanel();
				// Set to follow the viewport's width, leaving scrolling to the vertical bar.
				fieldContainer.setScrollableTracksViewportWidth(true);
				fieldContainer.setFocusable(true);
				scrollPane.setViewportView(fieldContainer);
			}
			// Pins the pane's preferred size to its current value, so later content changes don't
			// alter it.
			scrollPane.setPreferredSize(scrollPane.getPreferredSize());

			// Created here but only placed in the layout by setActionVisible(true).
			actionPanel = new ButtonBar();
		}
	}

	public void addActionListener(ActionListener pListener) {
		actionPanel.addButtonListener(pListener);
	}

	public void clear() {
		if (actionPanel != null) {
			actionPanel.dispose();
			actionPanel = null;
		}
		fieldContainer.dispose();
	}

	/**
	 * Primary maps to the bar's back button, secondary to OK, and tertiary to the menu button.
	 */
	public void setPrimaryEnabled(boolean pBool) {
		if (actionPanel != null) {
			actionPanel.setBackEnabled(pBool);
		}
	}

	public void setSecondaryEnabled(boolean pBool) {
		if (actionPanel != null) {
			actionPanel.setOkEnabled(pBool);
		}
	}

	public void setTertiaryEnabled(boolean pBool) {
		if (actionPanel != null) {
			actionPanel.setMenuEnabled(pBool);
		}
	}

	public void removeActionListener(ActionListener pListener) {
		actionPanel.removeButtonListener(pListener);
	}

	public void setValue(String pString) {
		fieldContainer.setMessage(pString);
	}

	public void setEnabled(boolean pEnabled) {
		super.setEnabled(pEnabled);
		actionPanel.setEnabled(pEnabled);
		// The current content field, if any, follows the same enabled state.
		AbstractSelectionPanel field = fieldContainer.getContent();
		if (field != null) {
			field.setEnabled(pEnabled);
		}
	}

	public void setExtraEnabled(boolean pEnabled) {
		if (actionPanel != null) {
			actionPanel.setMenuOpen(pEnabled);
		}
	}


	public void addField(AbstractSelectionPanel pField) {
		fieldContainer.setContent(pField);
	}

	public void setFooter( String pString) {
		fieldContainer.setFooter(pString);
	}

	public void setHeader( String pString) {
		fieldContainer.setHeader(pString);
	}


	public void setActionVisible(boolean pVisible) {
		// Removing first keeps repeated calls from adding the bar twice; a bar that was never
		// added is simply not found.
		remove(actionPanel);
		if (pVisible) {
			add(actionPanel, "1, 2, fill, center");
		}
	}
}
