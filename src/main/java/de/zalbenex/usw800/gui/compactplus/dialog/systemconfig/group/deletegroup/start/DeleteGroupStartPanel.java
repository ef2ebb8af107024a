/*
 * Builds the static first page of a group-deletion wizard as a white panel. The left side holds
 * the wizard icon and a black vertical line, and the right side holds a bold title, a light grey
 * rule and a wrapping help text. The texts and the icon come from the systemnetworking bundle for
 * the language preference, which is read once when the class loads. The panel keeps no state and
 * does nothing beyond laying out these parts.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.deletegroup.start;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;

public class DeleteGroupStartPanel extends JXPanel {

//------------------------------------------------------------------------------
//- Resources
//------------------------------------------------------------------------------
private static final LocalizedResources messages = LocalizedResources.getInstance( "resource.i18n.systemnetworking" + LanguagePrefs.getInstance().getLanguage() );

public DeleteGroupStartPanel()
{
	setBackground( Color.WHITE );
	setForeground( Color.WHITE );
	setBorder( null );
	// Two columns share one growing row. Column 1 gets the icon strip at its preferred width and
	// column 2 grows, so resizing the dialog widens only the text side.
	setLayout( new FormLayout( new ColumnSpec[] {
		FormSpecs.PREF_COLSPEC,
		ColumnSpec.decode( "default:grow" ), }, //$NON-NLS-1$
		new RowSpec[] {
			RowSpec.decode( "fill:pref:grow" ), } ) );

	JXPanel iconPanel = new JXPanel();
	iconPanel.setBorder( null );
	iconPanel.setBackground( Color.WHITE );
	iconPanel.setForeground( Color.WHITE );
	add( iconPanel, "1, 1, fill, fill" );
	// The icon takes the preferred-width column 1 and the separator goes in column 2. Because the
	// row is pref:grow and the outer cell is filled, the separator stretches over the full height
	// of the page.
	iconPanel.setLayout( new FormLayout( new ColumnSpec[] {
		FormSpecs.DEFAULT_COLSPEC,
		ColumnSpec.decode( "default:grow" ), }, //$NON-NLS-1$
		new RowSpec[] {
			RowSpec.decode( "pref:grow" ), } ) );

	JXLabel iconLabel = new JXLabel();
	iconLabel.setVerticalAlignment( SwingConstants.TOP );
	iconLabel.setIcon( messages.getIcon( "sysnetwork.wizard" ) ); //$NON-NLS-1$
	iconPanel.add( iconLabel, "1, 1, fill, fill" ); //$NON-NLS-1$

	JSeparator verticalSeparator = new JSeparator();
	verticalSeparator.setForeground( Color.BLACK );
	verticalSeparator.setOrientation( SwingConstants.VERTICAL );
	iconPanel.add( verticalSeparator, "2, 1, fill, fill" );

	JXPanel contentPanel = new JXPanel();
	contentPanel.setForeground( Color.WHITE );
	contentPanel.setBorder( null );
	contentPanel.setBackground( Color.WHITE );
	add( contentPanel, "2, 1, fill, fill" );
	// Rows are 1 gap, 2 title, 3 gap, 4 rule, 5 help text (the only growing row) and 6 an empty
	// preferred row. The gap columns 1 and 3 inset the content on the left and right.
	contentPanel.setLayout( new FormLayout( new ColumnSpec[] {
		FormSpecs.RELATED_GAP_COLSPEC,
		ColumnSpec.decode( "pref:grow" ),
		FormSpecs.RELATED_GAP_COLSPEC, }, //$NON-NLS-1$
		new RowSpec[] {
			FormSpecs.RELATED_GAP_ROWSPEC,
			FormSpecs.PREF_ROWSPEC,
			FormSpecs.RELATED_GAP_ROWSPEC,
			FormSpecs.DEFAULT_ROWSPEC,
			RowSpec.decode( "pref:grow" ), //$NON-NLS-1$
			FormSpecs.PREF_ROWSPEC, } ) );

	JXPanel titlePanel = new JXPanel();
	titlePanel.setBorder( null );
	titlePanel.setBackground( Color.WHITE );
	contentPanel.add( titlePanel, "2, 2, fill, fill" );
	titlePanel.setLayout( new FormLayout( new ColumnSpec[] {
		ColumnSpec.decode( "pref:grow" ),
		FormSpecs.RELATED_GAP_COLSPEC,
		ColumnSpec.decode( "pref:grow" ), }, //$NON-NLS-1$
		new RowSpec[] {
			FormSpecs.NARROW_LINE_GAP_ROWSPEC,
			RowSpec.decode( "default:grow" ), //$NON-NLS-1$
			FormSpecs.NARROW_LINE_GAP_ROWSPEC, } ) );

	JXLabel titleLabel = new JXLabel();
	titleLabel.setFont( new Font( "Dialog", Font.BOLD, 14 ) );
	titleLabel.setText( messages.getString( "sysnetwork.group.delete.step.start.title" ) );
	titlePanel.add( titleLabel, "1, 2, left, center" );

	JSeparator horizontalSeparator = new JSeparator();
	horizontalSeparator.setForeground( Color.LIGHT_GRAY );
	// Starts at column 1 and spans 3 columns, so the rule runs across both gap columns to the full
	// width while the title and help stay inset in column 2.
	contentPanel.add( horizontalSeparator, "1, 4, 3, 1, fill, center" );

	JXPanel helpPanel = new JXPanel();
	helpPanel.setBackground( Color.WHITE );
	contentPanel.add( helpPanel, "2, 5, fill, fill" );
	helpPanel.setLayout( new FormLayout( new ColumnSpec[] {
		FormSpecs.DEFAULT_COLSPEC, }, //$NON-NLS-1$
		new RowSpec[] {
			FormSpecs.UNRELATED_GAP_ROWSPEC,
			RowSpec.decode( "top:default:grow" ), //$NON-NLS-1$
			FormSpecs.PARAGRAPH_GAP_ROWSPEC, } ) );

	JXLabel helpLabel = new JXLabel();
	// Line wrap lets long translated help text break within column 2 instead of widening the
	// dialog.
	helpLabel.setLineWrap( true );
	helpLabel.setFont( new Font( "Dialog", Font.PLAIN, 12 ) );
	helpLabel.setForeground( Color.BLACK );
	helpLabel.setText( messages.getString( "sysnetwork.group.delete.step.start.help" ) );
	helpPanel.add( helpLabel, "1, 2, left, top" );
}
}
