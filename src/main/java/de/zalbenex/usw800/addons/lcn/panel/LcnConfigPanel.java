/*
 * Builds a white wizard page in its constructor: a step indicator header, a separator, a tabbed
 * pane with two LcnServicesPanel tabs, and a titled hint box with one label under the tabs. Every
 * component is created and laid out once with FormLayout, and the fields are final, so the
 * structure does not change after construction. Titles, tab captions, mnemonics and the hint text
 * come from a localized bundle. A presenter reads the header and both table views through the
 * getters, so it can set step numbers and fill the tables.
 */
package de.zalbenex.usw800.addons.lcn.panel;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.addons.lcnnitwizard.services.ui.LcnServicesPanel;
import de.zalbenex.usw800.addons.lcnnitwizard.services.ui.LcnTableView;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.util.exception.StepIndicatorPanel;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;

/**
 * Host panel for LCN system
 */
public class LcnConfigPanel extends JXPanel
{
   /**
    * The bundle name is the fixed base with the value of LanguagePrefs getLanguage() appended. It
    * is resolved once when the class loads, so a later change of the language preference does not
    * reach this field.
    */
   private static final LocalizedResources resources = LocalizedResources
         .getInstance("resource.i18n.lcnnitwizard"
               + LanguagePrefs.getInstance().getLanguage());

   /**
    * Header component; callers reach it through getTitleLabel() to change the step display.
    */
   private final StepIndicatorPanel titleLabel;

   /**
    * Second tab of the tabbed pane, built with LcnServicesPanel(false).
    */
   private final LcnTableView unsupportedPanel;

   /**
    * First tab, built with LcnServicesPanel(true) and shown initially.
    */
   private final LcnTableView supportedPanel;

   public void bindListener(final ActionListener listener)
   {

   }

   /**
    * Adds the listener.
    * 
    * @param listener
    *           the listener
    */
   public void addListener(final ActionListener listener)
   {
      bindListener(listener);
   }

   public StepIndicatorPanel getTitleLabel()
   {
      return titleLabel;
   }

   public LcnTableView getUnsupportedPanel()
   {
      return unsupportedPanel;
   }

   public LcnTableView getSupportedPanel()
   {
      return supportedPanel;
   }

   /**
    * Instantiates a new lCN panel.
    */
   public LcnConfigPanel()
   {
      super();
      // One growing column. The rows are the title, the separator, a content row that takes all
      // extra height, and a trailing related gap.
      setLayout(new FormLayout(

            new ColumnSpec[]
            {
            // columns
               ColumnSpec.decode("default:grow")
            }, new RowSpec[]
            {
            // rows
               FormSpecs.PREF_ROWSPEC,
               FormSpecs.PREF_ROWSPEC,
               RowSpec.decode("fill:default:grow"),
               FormSpecs.RELATED_GAP_ROWSPEC,
            }));

      // title
      titleLabel = new StepIndicatorPanel();
      titleLabel.setStepText(resources
            .getString("lcnconfigpanel.title"));
      // These are starting values only; LcnTablePresenter.applyDefaults replaces them with step 4
      // of 6.
      titleLabel.setStepCount((short) 10);
      titleLabel.setCurrentStep((short) 1);
      titleLabel.setBackground(Color.WHITE);
      titleLabel.setZoom(StepIndicatorPanel.ZoomLevel.BIG);
      titleLabel.setStepFont(new Font("Dialog", 1, 14));
      add(titleLabel, "1, 1, fill, fill");
      // White background for the outer panel; the inner lcnPanel is non-opaque, so this white
      // shows behind the tab area.
      setBackground(Color.WHITE);

      // separator
      add(new JSeparator(), "1, 2, default, center");

      // panel
      {
         final JXPanel lcnPanel = new JXPanel();
         lcnPanel.setOpaque(false);
         lcnPanel.setBackground(Color.WHITE);
         add(lcnPanel, "1, 3, fill, fill");
         // Related gaps sit left and right of a growing centre column. Row 1 is a gap, row 2 holds
         // the tabbed pane and takes the extra height, and row 3 holds the hint box at its
         // preferred height.
         lcnPanel.setLayout(new FormLayout(

               new ColumnSpec[]
               {
               // left gap
                  FormSpecs.RELATED_GAP_COLSPEC,
                  // center
                  ColumnSpec.decode("default:grow"),
                  // right gap
                  FormSpecs.RELATED_GAP_COLSPEC,
               }, new RowSpec[]
               {
               // rows
                  FormSpecs.RELATED_GAP_ROWSPEC,
                  RowSpec.decode("fill:default:grow"),
                  RowSpec.decode("fill:pref"),
               }));

         // tabbed pane
         final JTabbedPane tabbedPane = new JTabbedPane(
               SwingConstants.TOP);
         lcnPanel.add(tabbedPane, "2, 2, fill, fill");

         {
            // supported service panel
            final LcnServicesPanel panel = new LcnServicesPanel(true);
            supportedPanel = panel;
            panel.setOpaque(true);
            tabbedPane
               .addTab(
                        resources
                              .getString("lcnconfigpanel.tab.supportedservicetypes.title"),
                        panel);
            // getTabCount() - 1 is the index of the tab just added, so the mnemonic must be set
            // after addTab; here that index is 0.
            tabbedPane.setMnemonicAt(tabbedPane.getTabCount() - 1,
               resources.getMnemonic("lcnconfigpanel.tab.tv.title")
                     .charValue());
         }

         // Non-opaque, so the white of the surrounding panels shows around the tabs.
         tabbedPane.setOpaque(false);

         {
            // unsupported service panel
            final LcnServicesPanel panel = new LcnServicesPanel(false);
            unsupportedPanel = panel;
            panel.setOpaque(true);
            tabbedPane
                  .addTab(
                           resources
                                 .getString("lcnconfigpanel.tab.unsupportedservicetypes.title"),
                           panel);
            // Same pattern as the first tab; this tab lands at index 1.
            tabbedPane.setMnemonicAt(tabbedPane.getTabCount() - 1,
               resources.getMnemonic("lcnconfigpanel.tab.others.title")
                     .charValue());
         }

         // Starts on the tab built with LcnServicesPanel(true).
         tabbedPane.setSelectedIndex(0);

         // hint
         {
            final JXPanel jxPanel = new JXPanel();
            jxPanel.setBorder(new TitledBorder(null, resources
                  .getString("lcnconfigpanel.hint.title"),
                  TitledBorder.LEADING, TitledBorder.TOP, null,
                  null));
            lcnPanel.add(jxPanel, "2, 3, fill, fill");
            // The label sits in column 2 between two label-component gaps, which gives it a small
            // inset on both sides inside the titled border.
            jxPanel.setLayout(new FormLayout(

                  new ColumnSpec[]
                  {
                     // columns
                     FormSpecs.LABEL_COMPONENT_GAP_COLSPEC,
                     FormSpecs.DEFAULT_COLSPEC,
                     FormSpecs.LABEL_COMPONENT_GAP_COLSPEC,
                  }, new RowSpec[]
                  {
                     // rows
                     FormSpecs.DEFAULT_ROWSPEC
                  }));

            final JXLabel label = new JXLabel();
            label.setText(resources
                  .getString("lcnconfigpanel.hint.label"));
            jxPanel.add(label, "2, 1, fill, fill");
            jxPanel.setOpaque(false);
         }
      }
   }

}
