/*
 * Builds a white wizard page with a wizard icon and a vertical rule on the left. The right side
 * holds a header, a description and a section for duplicates, invalid data or unlocked entries.
 * The constructor builds all three sections, but none of them is on screen until showPanel adds
 * the one for the first pending kind to the content area's free row. Callers give each table its
 * data and column models through the setters, and can replace the description text or reach the
 * info, description and unlocked panels directly.
 */
package de.zalbenex.usw800.addons.lcnwizard.ui.invaliddata;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.util.widgets.ColorTheme;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

public class InvalidDataPanel extends JXPanel
{
	/**
	 * The bundle name is the base name plus the value of getLanguage(). Because the field is
	 * static, it is resolved once per class load, and later language changes do not reach this
	 * panel.
	 */
	private static final LocalizedResources resources = LocalizedResources.getInstance( "resource.i18n.lcnnitwizard" + LanguagePrefs.getInstance().getLanguage() );
	/**
	 * The section panels, their tables and the description label are kept as fields because
	 * showPanel, the getters and the setters reach them after construction. Every other component
	 * is local to the constructor.
	 */
	private final JXPanel contentPanel;
	private final JXLabel descriptionLabel;
	private final JXPanel infoPanel;
	private final JXTable invalidDataTable;
	private final JXPanel duplicatesPanel;
	private final JXTable duplicatesTable;
	private final JXPanel descriptionPanel;
	private final JXPanel unlockedPanel;
	private final JXTable unlockedTable;

	public InvalidDataPanel()
	{
		setBackground( Color.WHITE );
		setForeground( Color.WHITE );
		setBorder( null );
		// Outer grid: column 1 takes its preferred width for the icon strip, column 2 grows to
		// take the rest, and the single row fills and grows vertically.
		setLayout( new FormLayout(
			new ColumnSpec[]
			{
				FormSpecs.PREF_COLSPEC,
				ColumnSpec.decode( "default:grow" ), },
			new RowSpec[]
			{
				RowSpec.decode( "fill:pref:grow" ), } ) );

		// The left strip holds the icon in column 1 and a black vertical separator in column 2,
		// which forms the border between the icon and the content.
		JXPanel leftContentPanel = new JXPanel();
		add( leftContentPanel, "1, 1, fill, fill" );
		leftContentPanel.setBorder( null );
		leftContentPanel.setBackground( Color.WHITE );
		leftContentPanel.setForeground( Color.WHITE );
		leftContentPanel.setLayout( new FormLayout(
			new ColumnSpec[]
			{
				FormSpecs.DEFAULT_COLSPEC,
				ColumnSpec.decode( "default:grow" ), },
			new RowSpec[]
			{
				RowSpec.decode( "pref:grow" ), } ) );

		JXLabel imageLabel = new JXLabel();
		// Top alignment keeps the icon at the top of the strip when the row is taller than the
		// image.
		imageLabel.setVerticalAlignment( SwingConstants.TOP );
		imageLabel.setIcon( resources.getIcon( "wizard" ) );
		leftContentPanel.add( imageLabel, "1, 1, fill, fill" );

		JSeparator separator2 = new JSeparator();
		separator2.setForeground( Color.BLACK );
		separator2.setOrientation( SwingConstants.VERTICAL );
		leftContentPanel.add( separator2, "2, 1, fill, fill" );

		contentPanel = new JXPanel();
		contentPanel.setForeground( Color.WHITE );
		contentPanel.setBorder( null );
		contentPanel.setBackground( Color.WHITE );
		add( contentPanel, "2, 1, fill, fill" );
		// Content rows are 1 gap, 2 header, 3 gap, 4 separator, 5 description, and 6 an empty row
		// that fills and grows. showPanel places the chosen section in row 6, column 2, so the
		// section gets all the leftover height. Gap columns 1 and 3 pad both sides.
		contentPanel.setLayout( new FormLayout(
			new ColumnSpec[]
			{
				FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode( "default:grow" ),
				FormSpecs.RELATED_GAP_COLSPEC, },
			new RowSpec[]
			{
				FormSpecs.RELATED_GAP_ROWSPEC,
				FormSpecs.PREF_ROWSPEC,
				FormSpecs.RELATED_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				RowSpec.decode( "fill:pref:grow" ), } ) );

		JXPanel headerContentPanel = new JXPanel();
		headerContentPanel.setBorder( null );
		headerContentPanel.setBackground( Color.WHITE );
		contentPanel.add( headerContentPanel, "2, 2, fill, fill" );
		// The header grid has two growing columns split by a gap, with narrow gaps above and
		// below. Only the left cell is used, for the bold title.
		headerContentPanel.setLayout( new FormLayout(
			new ColumnSpec[]
			{
				ColumnSpec.decode( "pref:grow" ),
				FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode( "pref:grow" ), },
			new RowSpec[]
			{
				FormSpecs.NARROW_LINE_GAP_ROWSPEC,
				RowSpec.decode( "default:grow" ),
				FormSpecs.NARROW_LINE_GAP_ROWSPEC, } ) );

		JXLabel headerLabel = new JXLabel();
		headerLabel.setFont( new Font( "Dialog", Font.BOLD, 14 ) );
		headerLabel.setText( resources.getString( "invaliddatapanel.header.label" ) );
		headerContentPanel.add( headerLabel, "1, 2, left, center" );

		JSeparator headerSeparator = new JSeparator();
		headerSeparator.setForeground( Color.LIGHT_GRAY );
		// The span "1, 4, 3, 1" stretches the separator over all three columns, gap columns
		// included, so it runs the full width of the content area.
		contentPanel.add( headerSeparator, "1, 4, 3, 1, fill, center" );

		descriptionPanel = new JXPanel();
		descriptionPanel.setBackground( Color.WHITE );
		contentPanel.add( descriptionPanel, "2, 5, fill, fill" );
		// Unrelated gaps above and below put extra space between the header rule, the description
		// and the section below.
		descriptionPanel.setLayout( new FormLayout(
			new ColumnSpec[]
			{
				FormSpecs.DEFAULT_COLSPEC, },
			new RowSpec[]
			{
				FormSpecs.UNRELATED_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.UNRELATED_GAP_ROWSPEC, } ) );

		descriptionLabel = new JXLabel();
		descriptionLabel.setFont( new Font( "Dialog", Font.PLAIN, 12 ) );
		descriptionLabel.setForeground( Color.BLACK );
		// This bundle text is only the starting value, and setDescription overwrites it.
		descriptionLabel.setText( resources.getString( "invaliddatapanel.description.label" ) );
		descriptionPanel.add( descriptionLabel, "1, 2" );

		infoPanel = new JXPanel();
		infoPanel.setBackground( Color.WHITE );
		infoPanel.setForeground( Color.WHITE );
		// Info section rows are a gap, the label, a gap, the scroll pane in a row that fills and
		// grows, and a closing gap. The unlocked and duplicates sections follow the same pattern
		// with a smaller gap before the table.
		infoPanel.setLayout( new FormLayout(
			new ColumnSpec[]
			{
				ColumnSpec.decode( "default:grow" ), },
			new RowSpec[]
			{
				FormSpecs.RELATED_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.UNRELATED_GAP_ROWSPEC,
				RowSpec.decode( "fill:default:grow" ),
				FormSpecs.UNRELATED_GAP_ROWSPEC, } ) );

		JXLabel invalidDataInfoLabel = new JXLabel();
		invalidDataInfoLabel.setFont( new Font( "Dialog", Font.PLAIN, 12 ) );
		invalidDataInfoLabel.setText( resources.getString( "invaliddatapanel.info.label" ) );
		infoPanel.add( invalidDataInfoLabel, "1, 2" );

		JScrollPane dataPane = new JScrollPane();
		// Both scroll bars are shown even when the table fits, so the section keeps the same size
		// whether it holds few rows or many.
		dataPane.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS );
		dataPane.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS );
		infoPanel.add( dataPane, "1, 4, fill, fill" );
		invalidDataTable = new JXTable();
		// one striping highlighter shared by all three tables
		final Highlighter highlighter = HighlighterFactory.createAlternateStriping( ColorTheme.backgroundColor(), ColorTheme.highlightTextColor() );
		invalidDataTable.setHighlighters( new Highlighter[] { highlighter } );
		// The visible column and row counts set the preferred viewport size, here three columns
		// wide and five rows high. More data than that is scrolled.
		invalidDataTable.setVisibleColumnCount( 3 );
		// The column control adds JXTable's corner button for hiding and showing columns.
		invalidDataTable.setColumnControlVisible( true );
		// Cells in this table cannot be edited and its rows cannot be selected.
		invalidDataTable.setEditable( false );
		invalidDataTable.setRowSelectionAllowed( false );
		invalidDataTable.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		// With horizontal scrolling enabled, columns keep their own widths instead of being
		// squeezed into the viewport, and the always-shown horizontal bar scrolls them.
		invalidDataTable.setHorizontalScrollEnabled( true );
		invalidDataTable.setVisibleRowCount( 5 );
		dataPane.setViewportView( invalidDataTable );

		unlockedPanel = new JXPanel();
		unlockedPanel.setBackground( Color.WHITE );
		unlockedPanel.setLayout( new FormLayout(
			new ColumnSpec[]
			{
				ColumnSpec.decode( "default:grow" ), },
			new RowSpec[]
			{
				FormSpecs.RELATED_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.RELATED_GAP_ROWSPEC,
				RowSpec.decode( "fill:default:grow" ),
				FormSpecs.UNRELATED_GAP_ROWSPEC, } ) );

		JXLabel invalidUnlockedInfoLabel = new JXLabel();
		invalidUnlockedInfoLabel.setFont( new Font( "Dialog", Font.PLAIN, 12 ) );
		invalidUnlockedInfoLabel.setText( resources.getString( "invaliddatapanel.unlocked.message.label" ) );
		unlockedPanel.add( invalidUnlockedInfoLabel, "1, 2" );

		// The unlocked table uses the same striping, column control, horizontal scrolling and
		// five-row height as the invalid-data table.
		unlockedTable = new JXTable();
		unlockedTable.setHighlighters( new Highlighter[] { highlighter } );
		unlockedTable.setColumnControlVisible( true );
		unlockedTable.setHorizontalScrollEnabled( true );
		unlockedTable.setVisibleRowCount( 5 );

		JScrollPane unlockedDataPane = new JScrollPane();
		unlockedDataPane.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS );
		unlockedDataPane.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS );
		unlockedPanel.add( unlockedDataPane, "1, 4, fill, fill" );
		unlockedDataPane.setViewportView( unlockedTable );

		// The duplicates section mirrors the unlocked one, with an info label in row 2 and a
		// five-row scrolling table in row 4.
		duplicatesPanel = new JXPanel();
		duplicatesPanel.setBackground( Color.WHITE );
		duplicatesPanel.setLayout( new FormLayout(
			new ColumnSpec[]
			{
				ColumnSpec.decode( "default:grow" ), },
			new RowSpec[]
			{
				FormSpecs.RELATED_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.RELATED_GAP_ROWSPEC,
				RowSpec.decode( "fill:default:grow" ),
				FormSpecs.UNRELATED_GAP_ROWSPEC, } ) );

		JXLabel duplicatesInfoLabel = new JXLabel();
		duplicatesInfoLabel.setFont( new Font( "Dialog", Font.PLAIN, 12 ) );
		duplicatesInfoLabel.setText( resources.getString( "invaliddatapanel.dupts.message.label" ) );
		duplicatesPanel.add( duplicatesInfoLabel, "1, 2" );

		duplicatesTable = new JXTable();
		duplicatesTable.setHighlighters( new Highlighter[] { highlighter } );
		duplicatesTable.setColumnControlVisible( true );
		duplicatesTable.setHorizontalScrollEnabled( true );
		duplicatesTable.setVisibleRowCount( 5 );

		JScrollPane duplicatesDataPane = new JScrollPane();
		duplicatesDataPane.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS );
		duplicatesDataPane.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS );
		duplicatesPanel.add( duplicatesDataPane, "1, 4, fill, fill" );
		duplicatesDataPane.setViewportView( duplicatesTable );
	}

	/**
	 * Adds the first pending panel (duplicates, invalid data, unlocked) to the content area.
	 */
	public void showPanel( final boolean isDuplicatesPending, final boolean isInvalidDataPending, final boolean isInvalidUnlockedPending )
	{
		// The flags are checked in this order, so duplicates win over invalid data and invalid
		// data wins over unlocked. For example, (false, true, true) adds only the invalid-data
		// section. When all three are false nothing is added and row 6 stays empty.
		if( isDuplicatesPending )
		{
			contentPanel.add( duplicatesPanel, "2, 6, fill, fill" );
		}
		else if( isInvalidDataPending )
		{
			contentPanel.add( infoPanel, "2, 6, fill, fill" );
		}
		else if( isInvalidUnlockedPending )
		{
			contentPanel.add( unlockedPanel, "2, 6, fill, fill" );
		}

	}

	/**
	 * Returns the live invalid-data section, so anything the caller changes on it appears on this
	 * page.
	 */
	public JXPanel getInfoPanel()
	{
		return infoPanel;
	}

	/**
	 * Returns the live panel that holds the description label.
	 */
	public JXPanel getDescriptionPanel()
	{
		return descriptionPanel;
	}
	
	/**
	 * Returns the live unlocked section.
	 */
	public JXPanel getUnlockedPanel()
	{
		return unlockedPanel;
	}

	/**
	 * Replaces the invalid-data table's column model and then its data model. The caller must
	 * supply a column model that fits the data model.
	 */
	public void setInvalidDataModel( final TableModel newInvalidDataModel, final TableColumnModel columModel )
	{
		invalidDataTable.setColumnModel( columModel );
		invalidDataTable.setModel( newInvalidDataModel );
	}

	/**
	 * Same two-step replacement as setInvalidDataModel, applied to the duplicates table.
	 */
	public void setDuplicatesModel( final TableModel newDuplicatesModel, final TableColumnModel columModel )
	{
		duplicatesTable.setColumnModel( columModel );
		duplicatesTable.setModel( newDuplicatesModel );
	}

	/**
	 * Overwrites the description text that was loaded from the bundle at construction.
	 */
	public void setDescription( final String description )
	{
		descriptionLabel.setText( description );
	}

	/**
	 * Same two-step replacement, applied to the unlocked table.
	 */
	public void setUnlockedModel( final TableModel unlockedModel, final TableColumnModel columModel )
	{
		unlockedTable.setColumnModel( columModel );
		unlockedTable.setModel( unlockedModel );
		
	}
}
