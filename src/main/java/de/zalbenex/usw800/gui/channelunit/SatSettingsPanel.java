package de.zalbenex.usw800.gui.channelunit;

import de.zalbenex.usw800.gui.channelunit2.CropPanel;
import de.zalbenex.usw800.plugins.control.DataField;
import de.zalbenex.usw800.plugins.units.framework.compact.AbstractUfoCompactController;
import de.zalbenex.usw800.plugins.units.framework.compact.PayloadCodec.Direction;
import de.zalbenex.usw800.plugins.units.framework.channel.ChannelNavigationUnit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/**
 * A panel binding the status and the four limits of a crop panel to receiver parameters.
 */
public class SatSettingsPanel
{
  /**
   * The connection to the receiver processing the write commands.
   */
  private AbstractUfoCompactController<? extends ChannelNavigationUnit> unitData;

  /**
   * The panel handling user interaction and field value exchange.
   */
  private CropPanel panel;

  /**
   * The parameter holding the status value of the crop panel.
   */
  private DataField polarityParam;

  /**
   * The parameter holding the four packed limit bytes of the crop panel.
   */
  private DataField frequencyParam;

  /**
   * Creates a new instance of the panel.
   * 
   * @param unitData
   *          the connection to the receiver processing the write commands.
   */
  public SatSettingsPanel(AbstractUfoCompactController<? extends ChannelNavigationUnit> unitData)
  {
    this.unitData = unitData;

    // create the panel handling the settings
    panel = new CropPanel();
    panel.addStatusListener(new PolarityListener());

    // create and install the frequency listener
    final FrequencyListener frequencyListener = new FrequencyListener();
    // One listener serves all four limits, and any change rewrites all four bytes.
    panel.addTopListener(frequencyListener);
    panel.addLeftListener(frequencyListener);
    panel.addBottomListener(frequencyListener);
    panel.addRightListener(frequencyListener);
  }

  public JPanel getPanel()
  {
    return panel;
  }

  public void setPolarityParam(DataField polarityParam)
  {
    this.polarityParam = polarityParam;

    // The value must be a Byte. Status 0 disables the controls.
    final byte polarity = ((Byte) polarityParam.getValue()).byteValue();
    // takes over the backend value to the crop panel
    panel.setStatus(polarity);
    // check if the control components are enabled
    applyPolarityFlag();
  }

  public void setFrequencyParam(DataField frequencyParam)
  {
    this.frequencyParam = frequencyParam;

    // decompose the integer parameter value and set the four window limits
    final int frequency = ((Integer) frequencyParam.getValue()).intValue();
    // Top is the highest byte, right the lowest. Example: 0x0A141E28 gives top 10, left 20, bottom
    // 30, right 40.
    panel.setTop((byte) ((frequency >> 24) & 0xFF));
    panel.setLeft((byte) ((frequency >> 16) & 0xFF));
    panel.setBottom((byte) ((frequency >> 8) & 0xFF));
    panel.setRight((byte) (frequency & 0xFF));
  }

  /**
   * Enables the panel controls unless the status is zero.
   */
  private void applyPolarityFlag()
  {
    byte newPolarity = panel.getStatus();
    panel.setControlsEnabled(newPolarity != 0);
  }

  /**
   * Releases all resources taken by this module.
   */
  public void dispose()
  {
    panel.release();
    panel = null;

    unitData = null;
    polarityParam = null;
    frequencyParam = null;
  }

  /**
   * Handles status setting changes.
   */
  private class PolarityListener implements ActionListener
  {

    @Override
    public void actionPerformed(ActionEvent e)
    {
      // prevent value settings before setting up the parameter
      if (polarityParam == null)
      {
        return;
      }

      // update the enabled state of the controls
      applyPolarityFlag();

      // store the new status setting
      panel.refreshPreview();
      final byte status = panel.getStatus();
      // The status, the unit and the param are captured now, so the posted task does not read the
      // fields that dispose clears.
      polarityParam.setValue(Byte.valueOf(status));

      // tell the receiver about the new required status
      final DataField param = polarityParam;
      final AbstractUfoCompactController<? extends ChannelNavigationUnit> controller = unitData;
      Runnable postTask = new Runnable()
      {
        @Override
        public void run()
        {
          byte[] payload = new byte[]
          {
            param.getAddress(), 0x00, 0x0D, 0x03, param.getStatus(), 0x00,
            status
          };

          controller.transform(Direction.WRITE, payload, true);
        }
      };
      // The write is posted to the controller rather than done inside the listener.
      unitData.post(postTask);
    }
  }

  /**
   * Handles updates of the four limits.
   */
  private class FrequencyListener implements ActionListener
  {

    @Override
    public void actionPerformed(ActionEvent e)
    {
      // prevent value settings before setting up the parameter
      if (frequencyParam == null)
      {
        return;
      }

      // store the new frequency limit
      panel.refreshPreview();

      final byte top = panel.getTop();
      final byte left = panel.getLeft();
      final byte bottom = panel.getBottom();
      final byte right = panel.getRight();
      // The inverse of setFrequencyParam: top 10, left 20, bottom 30, right 40 gives 0x0A141E28.
      int frequency = ((top & 0xFF) << 24) | ((left & 0xFF) << 16) | ((bottom & 0xFF) << 8) | (right & 0xFF);
      frequencyParam.setValue(Integer.valueOf(frequency));

      // tell the receiver about the new frequency settings
      final DataField param = frequencyParam;
      final AbstractUfoCompactController<? extends ChannelNavigationUnit> controller = unitData;
      Runnable postTask = new Runnable()
      {
        @Override
        public void run()
        {
          // The limits are sent low byte first: right, bottom, left, top. Example: 0x0A141E28 is
          // sent as 0x28, 0x1E, 0x14, 0x0A.
          byte[] payload = new byte[]
          {
            param.getAddress(), 0x00, 0x0D, 0x06, param.getStatus(), 0x00,
            right, bottom, left, top
          };

          controller.transform(Direction.WRITE, payload, true);
        }
      };
      unitData.post(postTask);
    }
  }
}
