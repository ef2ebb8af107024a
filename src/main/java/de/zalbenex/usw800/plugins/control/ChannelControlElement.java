/*
 * Holds the channel model of a channel unit: a channel id, an ordered list of frequency segments,
 * an offset, a TV standard given directly or as a code or parameter name, and a default frequency
 * given as a number or a parameter name. checkConsistency validates this model, initGuiControl
 * creates a TunerChannelController, and createGuiControl resolves the standard and default
 * frequency against a Channel's items before handing everything to that controller. Every instance
 * guards its segment list with one static lock; reset clears the model and disposes the
 * controller, while copy deep-copies the segments and leaves out the controller.
 */
package de.zalbenex.usw800.plugins.control;

import de.zalbenex.common.java5.helper.AssertUtil;
import de.zalbenex.usw800.common.DoublePair;
import de.zalbenex.usw800.common.TransmissionStandard;
import de.zalbenex.usw800.gui.channelunit.TunerChannelController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This class represents the control element of the channel of a channel unit.
 * <p>
 * It implements only an simple data holder. The presentation and view
 * functionality is implemented via a framework controller.
 * </p>
 */
public class ChannelControlElement implements Cloneable {

  private static final Logger logger = Logger.getLogger(ChannelControlElement.class);

  /**
   * Static, so all instances synchronize on the same monitor whenever they touch their segment
   * lists.
   */
  private static final Object lock   = new Object();

  /**
   * The channel identifier.
   */
  private String              channel;

  /**
   * The list of channel segments.
   */
  private List<DoublePair>    segments;

  /**
   * Must be greater than zero for checkConsistency to pass; it is passed unchanged to the GUI
   * controller.
   */
  private double              offset;

  /**
   * The TV standard.
   */
  private TransmissionStandard standard;

  /**
   * Set only when the code given to setStandardName is not a known standard; createGuiControl then
   * treats it as the name of an item to look up.
   */
  private String               standardName;

  /**
   * Either a numeric frequency or the name of an item whose value gives the frequency;
   * createGuiControl resolves it.
   */
  private String              defaultFrequency;

  /**
   * The "channels" framework controller, which implements the channel control facade to the GUI.
   */
  private TunerChannelController guiControl;

  public ChannelControlElement(final String id) {
    this.segments = new ArrayList<DoublePair>();
    this.channel = id;
  }

  public String getChannel() {
    return channel;
  }

  public void setSegments(final List<DoublePair> items) {
    // Null and empty lists are rejected; the items are added to this element's own list under the
    // lock, so later changes to the caller's list structure do not affect it.
    AssertUtil.assertTrue(items != null);
    AssertUtil.assertTrue(!items.isEmpty());
    synchronized (lock) {
      this.segments.clear();
      this.segments.addAll(items);
    }
  }

  public void setOffset(final double offset) {
    this.offset = offset;
  }

  public void setStandardName(final String code) {
    // A recognised code sets standard and updates an existing controller; an unknown one leaves
    // standard null and keeps the code as standardName.
    standard = TransmissionStandard.fromCode(code);
    if (standard == null) standardName = code;
    else if (guiControl != null) guiControl.setUnit(standard);
  }

  public void setStandard(final TransmissionStandard std) {
    this.standard = std;
    if (guiControl != null) guiControl.setUnit(standard);
  }

  public void setDefaultFrequency(final String frequency) {
    this.defaultFrequency = frequency;
  }

  public TunerChannelController getGuiControl() {
    return guiControl;
  }

  public boolean checkConsistency() {
    // Each segment needs 0 <= first <= second and must not start before the previous one ends; for
    // example [100,200] then [200,300] passes, while [100,200] then [150,300] fails. The loop
    // stops at the first violation.
    int i = 0;
    boolean ok = true;
    synchronized (lock) {
      while (ok && i < segments.size()) {
        final DoublePair pair = segments.get(i);
        ok = pair.getFirst() >= 0 && pair.getFirst() <= pair.getSecond();
        if (i > 0) ok = ok && segments.get(i - 1).getSecond() <= pair.getFirst();
        ++i;
      }
    }
    // An empty segment list passes the loop; beyond that, the id and default frequency must be
    // non-empty, the offset positive, and a standard known directly or through a non-empty
    // standardName.
    ok = ok && channel != null && channel.length() > 0 && offset > 0
        && (standard != null || standardName != null && standardName.length() > 0)
        && defaultFrequency != null && defaultFrequency.length() > 0;
    if (!ok) logger.error("ChannelControlElement.checkConsistency(): channel control <" + channel
        + "> is inconsistent.");
    return ok;
  }

  public void reset() {
    synchronized (lock) {
      segments.clear();
    }
    offset = 0.0;
    standard = null;
    standardName = null;
    defaultFrequency = null;
    // After the controller is disposed, initGuiControl has to run again before createGuiControl
    // can be used.
    if (guiControl != null) {
      guiControl.dispose();
      guiControl = null;
    }
  }

  public ChannelControlElement copy() {
    ChannelControlElement copy;
    try {
      copy = (ChannelControlElement) super.clone();
    } catch (CloneNotSupportedException e) {
      logger.error("ChannelControlElement.clone(...): ", e);
      throw new RuntimeException("This should never happen!!", e);
    }
    copy.channel = channel;
    // guiControl is nulled before the setters run, so setStandardName and setStandard update only
    // fields and never reach the controller shared by the clone; setStandard runs last, so
    // standard ends up equal to this element's value.
    copy.guiControl = null;
    copy.setOffset(offset);
    copy.setDefaultFrequency(defaultFrequency);
    copy.setStandardName(standardName);
    copy.setStandard(standard);
    synchronized (lock) {
      // Each segment is copied into a fresh list, so the segments of the copy can change without
      // touching this element.
      copy.segments = new ArrayList<DoublePair>(segments.size());
      for (final Iterator<DoublePair> i = segments.iterator(); i.hasNext();) {
        final DoublePair segment = i.next();
        copy.segments.add(segment.copy());
      }
    }
    return copy;
  }

  public void initGuiControl() {
    // createGuiControl uses this controller without checking it, so this method must run first.
    guiControl = new TunerChannelController();
  }

  /**
   * Creates the "channels" framework controller.
   * <p>
   * The channel model of this control element is passed to the corresponding GUI controller class.
   * </p>
   */
  public void createGuiControl(final Channel _channel) {
    TransmissionStandard unitId;
    // A direct standard wins; otherwise standardName is looked up as an item of the given channel
    // and its value is parsed as a code. When either the item or the code is unknown, an error is
    // logged and STD_BG is used.
    if (standard == null) {
      Item item = _channel.findItem(standardName);
      if (item == null) {
        logger
            .error("ChannelControlElement.createGUIControl(...): Unable to resolve TV standard: "
                   + standardName);
        unitId = TransmissionStandard.STD_BG;
      } else {
        final String val = item.getValue().toString();
        unitId = TransmissionStandard.fromCode(val);
        if (unitId == null) {
          logger
              .error("ChannelControlElement.createGUIControl(...): Unable to resolve parameter value for TV standard: "
                     + val);
          unitId = TransmissionStandard.STD_BG;
        }
      }
    } else unitId = standard;
    Item item;
    synchronized (lock) {
      // The value starts as the first segment's start, or 0.0 with no segments. A numeric
      // defaultFrequency replaces it, otherwise the value of the item it names does: "474.0" gives
      // 474.0, and a name whose item holds "306" gives 306.0.
      double defaultFreq = segments.isEmpty() ? 0.0 : segments.get(0).getFirst();
      try {
        defaultFreq = Double.parseDouble(defaultFrequency);
      } catch (NumberFormatException e) {
        item = _channel.findItem(defaultFrequency);
        if (item == null) logger
            .error("ChannelControlElement.createGUIControl(...): Unable to resolve default frequency: "
                   + defaultFrequency);
        else {
          try {
            defaultFreq = Double.parseDouble(item.getValue().toString());
          } catch (NumberFormatException ex) {
            logger
                .error("ChannelControlElement.createGUIControl(...): Unable to resolve parameter value for default frequency: "
                       + item.getValue());
          }
        }
      }
      // The controller receives the live segments list while the lock is still held.
      guiControl.setChannelsWithFrequency(segments, offset, unitId, defaultFreq);
    }
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    return copy();
  }
}
