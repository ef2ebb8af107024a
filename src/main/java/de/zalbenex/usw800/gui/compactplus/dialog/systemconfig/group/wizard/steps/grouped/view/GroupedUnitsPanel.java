/*
 * Builds a white wizard page with a large step indicator at the top and a separator below it.
 * Under those sit a bold hint label and a scrollable, sortable table. The panel owns the table but
 * not its contents. setData installs a caller-supplied table model and column model together with
 * the row highlighters, reload asks the table to restore its persisted state, and setStepNumbers
 * forwards the step position to the indicator. All texts come from the systemnetworking resource
 * bundle chosen by the language preference.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.wizard.steps.grouped.view;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.swing.persistenttable.IdentifiedTableModel;
import de.zalbenex.usw800.common.swing.persistenttable.PersistentColumnModel;
import de.zalbenex.usw800.common.swing.persistenttable.PersistentTable;
import de.zalbenex.usw800.util.widgets.ColorTheme;
import de.zalbenex.usw800.util.exception.StepIndicatorPanel;
import de.zalbenex.usw800.util.exception.StepIndicatorPanel.ZoomLevel;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

@SuppressFBWarnings ( "CD_CIRCULAR_DEPENDENCY" )
public class GroupedUnitsPanel extends JXPanel
{
	// The bundle name is the base name with the preferred language appended. Being a static final
	// field, it is resolved once when the class loads, so a later language change does not alter
	// texts already loaded here.
	private final static LocalizedResources bundle = LocalizedResources.getInstance ( "resource.i18n.systemnetworking" //$NON-NLS-1$
							                                  + LanguagePrefs.getInstance ()
								                                          .getLanguage () );
	// Created in the constructor but left without data until setData installs a model and a column
	// model.
	private final PersistentTable unitsTable;
	// Step indicator at the top of the page; it shows step 1 until setStepNumbers supplies the
	// real position.
	private final StepIndicatorPanel groupPanel;
	
	public GroupedUnitsPanel ()
	{
		// One growing column. The rows are the indicator, the separator, a content row that grows,
		// and a trailing related gap; only the content row takes extra height.
		this.setLayout ( new FormLayout ( new ColumnSpec[] { ColumnSpec
				.decode ( "default:grow" ), }, //$NON-NLS-1$
		                                  new RowSpec[] {
				                                  FormSpecs.PREF_ROWSPEC, FormSpecs.PREF_ROWSPEC,
				                                  RowSpec.decode ( "pref:grow" ), //$NON-NLS-1$
				                                  FormSpecs.RELATED_GAP_ROWSPEC, } ) );
		
		groupPanel = new StepIndicatorPanel ();
		groupPanel.setStepText ( bundle.getString ( "sysnetwork.shared.step.goupedpanel.title" ) ); //$NON-NLS-1$
		// Only the current step is set here; the total comes later through setStepNumbers.
		groupPanel.setCurrentStep ( (short)1 );
		groupPanel.setBackground ( Color.WHITE );
		
		// Big zoom and a bold 14 point font make the indicator the heading of the page.
		groupPanel.setZoom ( ZoomLevel.BIG );
		groupPanel.setStepFont ( new Font ( "Dialog", Font.BOLD, 14 ) ); //$NON-NLS-1$
		groupPanel.setBackground ( Color.WHITE );
		
		// Column 1, row 1, stretched in both directions.
		this.add ( groupPanel, "1, 1, fill, fill" ); //$NON-NLS-1$
		
		final JSeparator separator_3 = new JSeparator ();
		this.add ( separator_3, "1, 2, default, center" ); //$NON-NLS-1$
		this.setBackground ( Color.WHITE );
		
		final JXPanel panel2 = new JXPanel ();
		panel2.setBackground ( Color.WHITE );
		// The content panel starts at row 3 and spans two rows, so it also covers the trailing gap
		// row and fills all the height below the separator.
		this.add ( panel2, "1, 3, 1, 2, fill, fill" ); //$NON-NLS-1$
		// Inner grid: gap, growing column, gap across; down it runs gap, hint label, gap, a table
		// area that fills and grows, then gap.
		panel2.setLayout ( new FormLayout ( new ColumnSpec[] {
				FormSpecs.RELATED_GAP_COLSPEC, ColumnSpec.decode ( "pref:grow" ), //$NON-NLS-1$
				FormSpecs.RELATED_GAP_COLSPEC, },
		                                    new RowSpec[] {
				                                    FormSpecs.RELATED_GAP_ROWSPEC,
				                                    FormSpecs.DEFAULT_ROWSPEC,
				                                    FormSpecs.RELATED_GAP_ROWSPEC,
				                                    RowSpec.decode ( "fill:default:grow" ), //$NON-NLS-1$
				                                    FormSpecs.RELATED_GAP_ROWSPEC, } ) );
		
		final JXLabel descriptionLabel = new JXLabel ();
		descriptionLabel.setFont ( new Font ( "Dialog",
		                                      Font.BOLD,
		                                      12 ) );

		panel2.add ( descriptionLabel,
		             "2, 2" ); //$NON-NLS-1$
		descriptionLabel.setText ( bundle.getString ( "sysnetwork.shared.step.goupedpanel.hint" ) ); //$NON-NLS-1$
		
		final JXPanel panel3 = new JXPanel ();
		panel3.setBackground ( Color.WHITE );
		// Placed in the growing row 4, so the table takes whatever height is left after the hint.
		panel2.add ( panel3, "2, 4, fill, fill" ); //$NON-NLS-1$
		panel3.setLayout ( new FormLayout ( new ColumnSpec[] { ColumnSpec
				.decode ( "pref:grow" ), //$NON-NLS-1$
				                          },
		                                    new RowSpec[] {
				                                    RowSpec.decode ( "fill:pref:grow" ), //$NON-NLS-1$
				                                   } ) );
		
		final JScrollPane scrollPane2 = new JScrollPane ();
		scrollPane2.setVerticalScrollBarPolicy ( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );
		// The horizontal bar is always shown because the table scrolls sideways instead of
		// squeezing its columns to the viewport width.
		scrollPane2.setHorizontalScrollBarPolicy ( JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS );
		panel3.add ( scrollPane2, "1, 1, fill, fill" ); //$NON-NLS-1$
		
		// The two strings identify where the table's layout state is saved; reload later restores
		// that same state.
		this.unitsTable = new PersistentTable ( "de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.steps.view", "groupedunitstable", 1 ); //$NON-NLS-1$ //$NON-NLS-2$
		this.unitsTable.setSortable ( true );
		// Row selection is turned off, so clicking a row does not select it; interaction goes
		// through the editable cells enabled below.
		this.unitsTable.setRowSelectionAllowed ( false );
		this.unitsTable.setSelectionMode ( ListSelectionModel.SINGLE_SELECTION );
		this.unitsTable.setEditable ( true );
		// Three rows set the preferred viewport height, which keeps the table compact when the
		// panel is packed.
		this.unitsTable.setVisibleRowCount ( 3 );
		this.unitsTable.setHorizontalScrollEnabled ( true );
		
		scrollPane2.setViewportView ( this.unitsTable );

	}
	
	public void reload ()
	{
		// Delegates to the table, which restores the state saved under the identifiers given in
		// the constructor.
		unitsTable.restoreSavedState ();
	}
	
	/**
	 * Set the data model of the {@link PersistentTable} to display
	 *
	 * @param model the table model
	 * @param columnModel the column model
	 * @param additionalHighlighters highlighters added after the alternate striping
	 */
	public void setData ( final @Nonnull IdentifiedTableModel model,
	                      @Nonnull final PersistentColumnModel columnModel,
	                      @Nullable Highlighter... additionalHighlighters )
	{
		// Striping is always placed first in the highlighter array, so any extra highlighters are
		// applied after it.
		final Highlighter highlighter = HighlighterFactory.createAlternateStriping ( ColorTheme.backgroundColor (),
			                                                           ColorTheme.highlightTextColor () );
		// Capacity is the number of extras plus one for striping, and a null varargs array counts
		// as zero; for example, two extra highlighters give a list of three.
		List<Highlighter> highlighterList = new ArrayList<Highlighter> ( ( additionalHighlighters == null ? 0 : additionalHighlighters.length ) + 1 );
		
		highlighterList.add ( highlighter );
		// This guard covers callers that pass an explicit null array instead of leaving the
		// varargs empty.
		if ( additionalHighlighters != null )
		{
			highlighterList.addAll ( Arrays.asList (additionalHighlighters) );
		}
		

		this.unitsTable.setHighlighters ( highlighterList.toArray ( new Highlighter[highlighterList.size ()] ) );
		// Shows the SwingX column control button, through which columns can be shown or hidden.
		this.unitsTable.setColumnControlVisible ( true );
		// Model and column model are installed last, after the highlighters and the column control
		// are configured.
		this.unitsTable.install ( model, columnModel );

	}
	
	public void setStepNumbers ( short step,
	                            short steps )
	{
		// Sets the total before the current step, which replaces the step 1 set in the
		// constructor.
		this.groupPanel.setStepCount ( steps );
		this.groupPanel.setCurrentStep ( step );
		
	}
	
}
