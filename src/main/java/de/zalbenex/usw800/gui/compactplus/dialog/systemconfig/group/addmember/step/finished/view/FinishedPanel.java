/*
 * A fixed Swing view laid out in a single white column with FormLayout. At the top is a step
 * indicator showing step 3 with a big zoom level and bold 14-point Dialog font. Below it come a
 * separator, then a message panel that takes the remaining height. The message panel holds one
 * label whose text is a localized message set in the constructor. Nothing in the class changes the
 * view after construction; messageLabel is kept as a field but only written here.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.addmember.step.finished.view;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.util.exception.StepIndicatorPanel;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JSeparator;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;

@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class FinishedPanel extends JXPanel
{
	private final static LocalizedResources resources = LocalizedResources.getInstance("resource.i18n.systemnetworking" + LanguagePrefs.getInstance().getLanguage());
	
	private final JXLabel messageLabel;
	
	public FinishedPanel()
	{
		// One growing column and four rows: two at preferred height, a third that takes leftover
		// height, and a trailing related gap.
		setLayout(new FormLayout(new ColumnSpec[] { ColumnSpec.decode("default:grow") }, new RowSpec[] { FormSpecs.PREF_ROWSPEC, FormSpecs.PREF_ROWSPEC, RowSpec.decode("pref:grow"), FormSpecs.RELATED_GAP_ROWSPEC }));

		StepIndicatorPanel stepPanel = new StepIndicatorPanel();
		stepPanel.setStepText(resources.getString("sysnetwork.group.admember.step.finished.title"));
		// Step 3, the same number passed as the second step number by ConfirmStep and
		// SelectMemberStep.
		stepPanel.setCurrentStep((short) 3);
		stepPanel.setBackground(Color.WHITE);
		stepPanel.setZoom(StepIndicatorPanel.ZoomLevel.BIG);
		stepPanel.setStepFont(new Font("Dialog", Font.BOLD, 14));
		stepPanel.setBackground(Color.WHITE);
		// Cell constraints read column 1, row 1, filling horizontally and vertically.
		add(stepPanel, "1, 1, fill, fill");

		JSeparator separator = new JSeparator();
		// Row 2, default horizontal alignment, centred vertically.
		add(separator, "1, 2, default, center");

		this.setBackground(Color.WHITE);
		JXPanel messagePanel = new JXPanel();
		messagePanel.setBackground(Color.WHITE);
		// Column 1, row 3, spanning 1 column and 2 rows, so the message panel also covers the
		// trailing gap row 4.
		add(messagePanel, "1, 3, 1, 2, fill, fill");
		// The inner layout puts related gaps on both sides and above and below the label row. Row
		// 4 grows to take the spare height, so the label stays at the top.
		messagePanel.setLayout(new FormLayout(new ColumnSpec[] { FormSpecs.RELATED_GAP_COLSPEC, ColumnSpec.decode("default:grow"), FormSpecs.RELATED_GAP_COLSPEC }, new RowSpec[] { FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC, RowSpec.decode("fill:default:grow"), FormSpecs.RELATED_GAP_ROWSPEC }));

		messageLabel = new JXLabel();
		messageLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
		messageLabel.setForeground(Color.BLACK);
		messageLabel.setText(resources.getString("sysnetwork.group.admember.step.finished.message"));
		// Cell 2,2 is the growing middle column in the first content row, between the gap columns
		// and rows.
		messagePanel.add(messageLabel, "2, 2");
	}
}
