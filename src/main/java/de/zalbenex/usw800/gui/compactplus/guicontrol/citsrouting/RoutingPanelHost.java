/*
 * Builds the titled panel that carries the button for opening the routing configuration. The host
 * creates one ConfigPanel when it is constructed and hands it and its button out through
 * package-private getters, so code in this package adds the panel to a layout and wires the
 * button. release empties the panel and drops it; after that the host no longer holds a panel.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.citsrouting;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Holds the panel with the button that opens the routing configuration.
 */
public class RoutingPanelHost
{
  private static final LocalizedResources RESOURCES       = LocalizedResources.getInstance("resource.i18n.tsrouting" + LanguagePrefs.getInstance().getLanguage());
  /**
   * Created with the host, so the button exists before any caller asks for it.
   */
  private ConfigPanel                     configPanel     = new ConfigPanel();

  
  public RoutingPanelHost()
  {
    super();
  }
  
  public void release()
  {
    configPanel.removeAll();
    configPanel = null;
  }

  /**
   * Gives callers in this package the button to attach the action that opens the routing dialog.
   */
  JButton getConfigureButton()
  {
    return configPanel.configureButton;
  }

  ConfigPanel getConfigPanel()
  {
    return configPanel;
  }


  public class ConfigPanel extends JPanel
  {
    private final JButton configureButton;



    public ConfigPanel()
    {
      super();
      this.setLayout(new BorderLayout(0, 0));

      // Uses the same title key as the routing dialog, so the frame and the dialog it opens share
      // a caption.
      final TitledBorder title = new TitledBorder(RESOURCES.getString("cirouting.dialog.title"));
      this.setBorder(title);

      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout(new BorderLayout());

      configureButton = new JButton(RESOURCES.getString("cirouting.button.configure.label"));
      configureButton.setIcon(RESOURCES.getIcon("cirouting.button.configure"));
      buttonPanel.add(configureButton, BorderLayout.CENTER);
      // The button sits at the bottom of the border layout; the centre stays empty.
      this.add(buttonPanel, BorderLayout.SOUTH);
    }

  }
}
