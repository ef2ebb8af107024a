/*
 * Wraps one Descriptor item as a spreadsheet row. It carries an optional owner key, visibility
 * flags and two NorDig descriptor beans, plus tag, label, value and details set after
 * construction. Rows order by the wrapped item alone. RowSortKey reads getOwner to break ties
 * between rows of the same service.
 */
package de.zalbenex.usw800.addons.excel.styles.rows;

import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.channel.bean.LogicalChannelDescriptorNorDigVersion1Bean;
import de.zalbenex.usw800.channel.bean.LogicalChannelDescriptorNorDigVersion2Bean;
import de.zalbenex.usw800.delivery.descriptor.Descriptor;
import de.zalbenex.usw800.dvb.model.TransportStreamKey;

import javax.annotation.Nonnull;

class RowEntry<T extends Descriptor> implements Comparable {
  private ComponentIndex tag;

  private final T item;

  private final LogicalChannelDescriptorNorDigVersion1Bean style;

  private final LogicalChannelDescriptorNorDigVersion2Bean editor;

  private final boolean visible;

  private final boolean hidden;

  private String label;

  private final TransportStreamKey owner;

  private ModulePortId value;

  private CarrierId details;

  public RowEntry(@Nonnull TransportStreamKey owner, @Nonnull T item, boolean visible, boolean hidden,
                  LogicalChannelDescriptorNorDigVersion1Bean style,
                  LogicalChannelDescriptorNorDigVersion2Bean editor) {

    this.item = item;
    this.owner = owner;
    this.visible = visible;
    this.hidden = hidden;
    this.style = style;
    this.editor = editor;
  }

  /**
   * Row with no owner: visible, not hidden, and no style or editor bean. A null owner makes
   * RowSortKey place this row before owned rows of the same service.
   */
  public RowEntry(@Nonnull T item) {
    this.item = item;
    this.owner = null;
    this.visible = true;
    this.hidden = false;
    this.style = null;
    this.editor = null;

  }

  /**
   * Delegates to the item's compareTo, so two rows with equal items compare as 0 whatever their
   * owner or flags.
   */
  public int compareItem(RowEntry item) {
    return this.item.compareTo(item.getItem());
  }

  public ComponentIndex getTag() {
    return tag;
  }

  public T getItem() {
    return item;
  }

  public LogicalChannelDescriptorNorDigVersion1Bean getStyle() {
    return style;
  }

  public String getLabel() {
    return label;
  }

  public TransportStreamKey getOwner() {
    return owner;
  }

  public ModulePortId getValue() {
    return value;
  }

  public CarrierId getDetails() {
    return details;
  }

  public boolean isVisible() {
    return visible;
  }

  public boolean isHidden() {
    return hidden;
  }

  /**
   * tag, label, value and details stay null until their setters are called.
   */
  public void setTag(ComponentIndex tag) {
    this.tag = tag;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public void setValue(ModulePortId value) {
    this.value = value;
  }

  public void setDetails(CarrierId details) {
    this.details = details;
  }

  /**
   * Raw Comparable: the cast throws ClassCastException when o is not a RowEntry.
   */
  @Override
  public int compareTo(@Nonnull Object o) {
    return this.compareItem((RowEntry)o);
  }

}
