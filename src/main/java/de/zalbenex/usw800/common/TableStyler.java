package de.zalbenex.usw800.common;

import java.awt.Color;
import java.awt.Component;
import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.util.Locale;

import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import de.zalbenex.common.java5.utils.NumberFormatUtils;

/**
 * A styler for the table elements.
 */
public final class TableStyler
{
  /**
   * Colors only view columns 1 and 2, and only when the table's model implements
   * HighlightableTableModel. In all other cases the look set by DefaultTableCellRenderer is kept.
   */
  private class HighlightRenderer extends DefaultTableCellRenderer
  {
    final Color defaultColor;
    final Color highlightColor;
    final Color secondaryHighlightColor;

    public HighlightRenderer(Color defaultColor, Color highlightColor, Color secondaryHighlightColor)
    {
      super();

      this.defaultColor = defaultColor;
      this.highlightColor = highlightColor;
      this.secondaryHighlightColor = secondaryHighlightColor;
    }

    @Override
    public Component getTableCellRendererComponent(final JTable table,
      final Object value,
      final boolean isSelected,
      final boolean hasFocus,
      final int row,
      final int column)
    {
      // The superclass applies the selection or plain colors first; the background set below is
      // applied afterwards, so it wins.
      Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

      final TableModel model = table.getModel();

      if (model instanceof HighlightableTableModel)
      {
        Color color;

        // In a selected row only highlighted cells get a color of their own. The other cells keep
        // the selection background because the alternate color is null.
        if (isSelected)
        {
          color = this.pickAlternateColor((HighlightableTableModel) model, row, column);
        }
        else
        {
          color = this.pickColor((HighlightableTableModel) model, row, column);
        }

        if (color != null)
        {
          component.setBackground(color);
        }
      }

      return component;
    }

    private Color pickColor(HighlightableTableModel model, int row, int column)
    {
      // Row and column are view indices from JTable and are passed to isHighlighted unconverted,
      // so sorting or column reordering changes which model cells are asked.
      if (column == 1 || column == 2)
      {
        if (model.isHighlighted(row, column))
        {
          return this.highlightColor;
        }

        return this.defaultColor;
      }

      return null;
    }

    /**
     * Maps the highlight color to the secondary color and everything else to null. If defaultColor
     * equals highlightColor, every cell in columns 1 and 2 is treated as highlighted.
     */
    private Color pickAlternateColor(HighlightableTableModel model, int row, int column)
    {
      final Color color = this.pickColor(model, row, column);

      if (color != null)
      {
        if (color.equals(this.highlightColor))
        {
          return this.secondaryHighlightColor;
        }
        else
        {
          return null;
        }
      }

      return null;
    }
  }

  /**
   * Editing starts on a single click. The value handed back to the table is a Float, or null until
   * a parse succeeds.
   */
  private class FloatCellEditor extends DefaultCellEditor
  {
    private Float parsedValue;

    private final int integerDigits;
    private final int fractionDigits;

    /**
     * Constructor
     * 
     * @param integerDigits Minimum count of integer digits.
     * @param fractionDigits Minimum count of fraction digits.
     */
    public FloatCellEditor(int integerDigits, int fractionDigits)
    {
      super(new JTextField());
      getComponent().setName("Table.LocalizedFloatEditor");
      setClickCountToStart(1);

      this.integerDigits = integerDigits;
      this.fractionDigits = fractionDigits;
    }

    @Override
    public Object getCellEditorValue()
    {
      return this.parsedValue;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
      // The reset ensures a new edit never returns the previous cell's value. Setting the black
      // border clears a red error border left by an earlier failed attempt.
      this.parsedValue = null;

      ((JComponent) this.getComponent()).setBorder(new LineBorder(Color.black));

      // The editor starts from the same digit formatting that FormattedCellRenderer displays.
      return super.getTableCellEditorComponent(table, NumberFormatUtils.format(value, this.integerDigits, this.fractionDigits), isSelected, row, column);
    }

    @Override
    public boolean stopCellEditing()
    {
      String s = (String) super.getCellEditorValue();

      // Returning false keeps the editor open, so an empty entry cannot be committed.
      if ("".equals(s) || s == null)
      {
        return false;
      }

      try
      {
        // Parsing uses the default locale, so in a German locale "1,5" becomes 1.5.
        // The whole text must be consumed by the parse, so "12abc" is rejected.
        final ParsePosition position = new ParsePosition(0);
        final Number number = DecimalFormat.getNumberInstance(Locale.getDefault()).parse(s, position);
        if (number == null || position.getIndex() != s.length())
        {
          throw new IllegalArgumentException(s);
        }
        this.parsedValue = number.floatValue();
      }
      catch (Exception exception)
      {
        ((JComponent) getComponent()).setBorder(new LineBorder(Color.red));

        return false;
      }

      // parsedValue must be set before this call, because the superclass notifies the table, which
      // then reads getCellEditorValue.
      return super.stopCellEditing();
    }
  }

  /**
   * The tooltip repeats the formatted text so that values cut off by a narrow column can still be
   * read.
   */
  private class FormattedCellRenderer extends DefaultTableCellRenderer
  {
    private final int integerDigits;
    private final int fractionDigits;

    public FormattedCellRenderer(int integerDigits, int fractionDigits)
    {
      super();
      this.integerDigits = integerDigits;
      this.fractionDigits = fractionDigits;
    }

    @Override
    protected void setValue(Object value)
    {
      final String strValue = NumberFormatUtils.format(value, this.integerDigits, this.fractionDigits);
      super.setValue(strValue);
      super.setToolTipText(strValue);
    }
  }

  private static TableStyler instance;

  private static final Object lock = new Object();

  /**
   * Gets the instance of this class (singleton).
   * 
   * @return Returns the instance.
   */
  public static TableStyler getInstance()
  {
    // Created lazily under the lock; every call pays for the synchronization.
    synchronized (lock)
    {
      if (instance == null)
      {
        instance = new TableStyler();
      }

      return instance;
    }
  }

  /**
   * Default constructor.
   */
  private TableStyler()
  {
    // nothing
  }

  /**
   * Configure the specified column.
   * 
   * @param table The table.
   * @param columnIndex The column index.
   * @param minWidth The minimum width.
   * @param width The optimum width.
   * @param maxWidth The maximum width.
   * @param isResizable Either or not the elements must be resizable.
   */
  public void configureColumn(JTable table, int columnIndex, int minWidth, int width, int maxWidth, boolean isResizable)
  {
    // The column is looked up by its header name, so with duplicate names the first matching
    // column is configured.
    final TableColumn column = table.getColumn(table.getColumnName(columnIndex));

    column.setMinWidth(minWidth);
    // TableColumn clamps width and preferred width into the min..max range, so the bounds are set
    // before the width.
    column.setMaxWidth(maxWidth);
    column.setWidth(width);
    column.setPreferredWidth(width);
    column.setResizable(isResizable);
  }

  /**
   * Apply a renderer for the specified column. This renderer shall not render anything else than the plain color.
   * 
   * @param table The table.
   * @param columnIndex The column index.
   * @param renderColor The target color to be renderered for values.
   * @param horizontalAlignment Alignment of the value.
   * @param isFocusable Either the column can have focus or not.
   */
  public void applyColorRenderer(JTable table, int columnIndex, Color renderColor, final int horizontalAlignment, final boolean isFocusable)
  {
    final DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();

    // DefaultTableCellRenderer uses this only as the unselected background; selected cells still
    // show the table's selection color.
    renderer.setBackground(renderColor);
    renderer.setHorizontalAlignment(horizontalAlignment);
    renderer.setFocusable(isFocusable);

    final TableColumn column = table.getColumn(table.getColumnName(columnIndex));

    column.setCellRenderer(renderer);
  }

  /**
   * Apply a highlight renderer for the specified column. This renderer shall be controlled by an implementation of
   * HighlightableTableModel, as this is the plain renderer only passing information into the TableModel.
   * 
   * @param table The table.
   * @param columnIndex The column index.
   * @param defaultColor The default color to be rendered if no highlight is requested.
   * @param highlightColor The target color to be renderered for highlighted values.
   * @param secondaryHighlightColor The target color to be renderered for highlighted values when selected.
   * @param horizontalAlignment Alignment of the value.
   * @param isFocusable Either the column can have focus or not.
   */
  public void applyHighlightRenderer(JTable table, int columnIndex, Color defaultColor, Color highlightColor, Color secondaryHighlightColor, final int horizontalAlignment, final boolean isFocusable)
  {
    final DefaultTableCellRenderer renderer = new HighlightRenderer(defaultColor, highlightColor, secondaryHighlightColor);

    renderer.setHorizontalAlignment(horizontalAlignment);
    renderer.setFocusable(isFocusable);

    final TableColumn column = table.getColumn(table.getColumnName(columnIndex));

    column.setCellRenderer(renderer);
  }

  /**
   * Apply a renderer for the specified column. This renderer shall format the value to the specified format and fill,
   * if necessary, missing digits by zeros. In addition this column shows tooltips.
   * 
   * @param table The table.
   * @param columnIndex The column index.
   * @param renderColor The target color to be renderered for values.
   * @param horizontalAlignment Alignment of the value.
   * @param isFocusable Either the column can have focus or not.
   * @param integers Minumum of integer digits.
   * @param fractions Minimum of fraction digits.
   */
  public void applyFormattedColumn(JTable table, int columnIndex, Color renderColor, final int horizontalAlignment, final boolean isFocusable, int integers, int fractions)
  {
    final FormattedCellRenderer renderer = new FormattedCellRenderer(integers, fractions);

    renderer.setBackground(renderColor);
    renderer.setHorizontalAlignment(horizontalAlignment);
    renderer.setFocusable(isFocusable);

    // The editor and renderer share the same digit counts, so entering edit mode shows the same
    // text as the display.
    final FloatCellEditor editor = new FloatCellEditor(integers, fractions);

    final TableColumn column = table.getColumn(table.getColumnName(columnIndex));

    column.setCellRenderer(renderer);
    column.setCellEditor(editor);
  }

  /**
   * isHighlighted receives view row and column indices, not model indices.
   */
  public interface HighlightableTableModel extends TableModel
  {
    public boolean isHighlighted(int row, int column);
  }
}
