/*
 * Configures each table column as it is added, choosing its renderer, editor, width limits and
 * editability from the column type that its model index maps to under the current environment. The
 * shared EnvironmentInfo is used only to resolve that index, so the same model index can get
 * different settings on compact plus and on legacy systems.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.columns;

import de.zalbenex.usw800.services.info.EnvironmentInfo;
import de.zalbenex.usw800.util.editor.PasswordCellEditor;
import de.zalbenex.usw800.util.renderer.AlignedTextProvider;
import de.zalbenex.usw800.util.renderer.PasswordLabelProvider;
import de.zalbenex.usw800.util.renderer.ProductNumberLabelProvider;
import de.zalbenex.usw800.util.renderer.SecureComponentProvider;
import de.zalbenex.usw800.util.renderer.SerialNumberLabelProvider;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Color;
import javax.annotation.Nonnull;
import javax.swing.JPasswordField;
import javax.swing.border.LineBorder;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.renderer.DefaultTableRenderer;
import org.jdesktop.swingx.table.DefaultTableColumnModelExt;
import org.jdesktop.swingx.table.TableColumnExt;

@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class ColumnModel extends DefaultTableColumnModelExt {

	/**
	 * Decides, through ColumnType.fromIndex, which index layout applies to each added column.
	 */
	EnvironmentInfo info;

	public ColumnModel(@Nonnull EnvironmentInfo info) {
		this.info = info;
	}

	/**
	 * @see javax.swing.table.DefaultTableColumnModel#addColumn(javax.swing.table.TableColumn)
	 */
	@Override
	public void addColumn(TableColumn column) {
		// The base class registers the column first, and the cast below requires every added
		// column to be a TableColumnExt; any other column throws a ClassCastException after it has
		// already been registered.
		super.addColumn(column);
		TableColumnExt ext = (TableColumnExt) column;

		// An index that matches no type resolves to UNKNOWN and takes the default branch.
		switch (ColumnType.fromIndex(ext.getModelIndex(), info)) {

			case SECURE:
				SecureComponentProvider secureProvider = new SecureComponentProvider();
				column.setCellRenderer(new DefaultTableRenderer(secureProvider));
				column.setResizable(true);
				// Equal minimum and maximum pin the width, here at 20 pixels, so
				// setResizable(true) has no visible effect; the same pinning applies to PASSWORD,
				// TYPE and SERIALNUMBER below.
				column.setMaxWidth(20);
				column.setMinWidth(20);
				ext.setEditable(false);
				break;
			case PASSWORD:
				final JPasswordField passwordField = new JPasswordField();
				passwordField.setBorder(new LineBorder(Color.BLACK));
				passwordField.setBackground(Color.YELLOW.brighter());
				// This is the only branch that leaves the column editable, and
				// NetworkTableModel.isCellEditable likewise allows only PASSWORD; the editor and
				// the renderer both use the brighter yellow background.
				ext.setCellEditor(new PasswordCellEditor(passwordField));
				final PasswordLabelProvider passwordViewer = new PasswordLabelProvider(Color.YELLOW.brighter(), 1F);
				ext.setCellRenderer(new DefaultTableRenderer(passwordViewer));
				ext.setResizable(true);
				ext.setMaxWidth(200);
				ext.setMinWidth(200);
				break;
			case TYPE:
				ProductNumberLabelProvider productNumberViewer = new ProductNumberLabelProvider();
				ext.setCellRenderer(new DefaultTableRenderer(productNumberViewer));
				ext.setResizable(true);
				ext.setMaxWidth(150);
				ext.setMinWidth(150);
				ext.setEditable(false);
				ext.setEditable(false);
				break;
			case SERIALNUMBER:
				SerialNumberLabelProvider serialNumberViewer = new SerialNumberLabelProvider();
				column.setCellRenderer(new DefaultTableRenderer(serialNumberViewer));
				column.getCellRenderer();
				column.setResizable(true);
				column.setMaxWidth(95);
				column.setMinWidth(95);
				ext.setEditable(false);
				break;
			case COMMENT:
				column.setCellRenderer(new DefaultTableRenderer());
				column.getCellRenderer();
				column.setResizable(true);
				// COMMENT and LINKLOCAL set only a minimum width, so these columns can grow wider
				// than it.
				column.setMinWidth(200);
				ext.setEditable(false);
				break;
			case LINKLOCAL:
				AlignedTextProvider textViewer = new AlignedTextProvider(2);
				column.setCellRenderer(new DefaultTableRenderer(textViewer));
				column.setResizable(true);
				column.setMinWidth(220);
				ext.setEditable(false);
				break;
			default:
				column.setPreferredWidth(250);
				column.setMinWidth(250);
				ext.setEditable(false);
				break;
		}
	}
}
