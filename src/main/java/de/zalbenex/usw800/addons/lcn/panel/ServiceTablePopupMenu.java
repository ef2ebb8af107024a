package de.zalbenex.usw800.addons.lcn.panel;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.addons.lcn.presenter.ServiceTableActions;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.annotation.Nonnull;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.jdesktop.swingx.JXTable;

/**
 * Popup Menu to replace Logical Channel Numbers for Service Table (Host)
 */
public class ServiceTablePopupMenu extends JPopupMenu implements ActionListener
{
   private final JMenuItem setHdReplacementItem;

   private final JMenuItem removeHdReplacementItem;

   private final JMenuItem markAllItem;

   private final JMenuItem selectDownItem;

   private final JMenuItem selectUpItem;

   private final JMenuItem removeSelectionItem;

   private final JMenuItem removeCapsItem;

   private final JMenuItem jumpToItem;

   private final ServiceTableActions presenter;

   /**
    * The bundle is resolved once at class load from the language prefix.
    */
   private static final LocalizedResources resources = LocalizedResources
         .getInstance("resource.i18n.lcnnitwizard"
               + LanguagePrefs.getInstance().getLanguage());

   /**
    * Instantiates a new LCN replacement popup menu.
    * 
    * @param model
    *           the underlying model
    */
   public ServiceTablePopupMenu(@Nonnull final ServiceTableActions model)
   {
      super();
      // Every menu action goes to this object, and it also prepares the menu before each display.
      presenter = model;

      setHdReplacementItem = new JMenuItem(
            resources
                  .getString("configurelcntablepopupmenu.menuitemsethdreplacementservice"),
            resources
                  .getIcon("configurelcntablepopupmenu.menuitemsethdreplacementservice"));
      removeHdReplacementItem = new JMenuItem(
            resources
                  .getString("configurelcntablepopupmenu.menuitemremovehdreplacementservice"),
            resources
                  .getIcon("configurelcntablepopupmenu.menuitemremovehdreplacementservice"));
      markAllItem = new JMenuItem(resources
            .getString("configurelcntablepopupmenu.menuitemmarkall"),
            resources.getIcon("configurelcntablepopupmenu.menuitemmarkall"));
      selectDownItem = new JMenuItem(resources
            .getString("configurelcntablepopupmenu.menuitemselectdown"),
            resources.getIcon("configurelcntablepopupmenu.menuitemselectdown"));
      selectUpItem = new JMenuItem(resources
            .getString("configurelcntablepopupmenu.menuitemselectup"),
            resources.getIcon("configurelcntablepopupmenu.menuitemselectup"));
      removeSelectionItem = new JMenuItem(resources
            .getString("configurelcntablepopupmenu.removeselection"),
            resources
                  .getIcon("configurelcntablepopupmenu.removeselection"));
      removeCapsItem = new JMenuItem(resources
            .getString("configurelcntablepopupmenu.removecaps"),
            resources.getIcon("configurelcntablepopupmenu.removecaps"));
      jumpToItem = new JMenuItem(resources
            .getString("configurelcntablepopupmenu.jumpto"),
            resources.getIcon("configurelcntablepopupmenu.jumpto"));

      // The add order is the display order: replacement items and jump-to, then the selection
      // items, then remove-caps, with separators between the groups.
      add(setHdReplacementItem);
      add(removeHdReplacementItem);
      add(jumpToItem);
      addSeparator();
      add(markAllItem);
      add(selectUpItem);
      add(selectDownItem);
      add(removeSelectionItem);
      addSeparator();
      add(removeCapsItem);

      jumpToItem.addActionListener(this);
      setHdReplacementItem.addActionListener(this);
      removeHdReplacementItem.addActionListener(this);
      markAllItem.addActionListener(this);
      selectUpItem.addActionListener(this);
      selectDownItem.addActionListener(this);
      removeSelectionItem.addActionListener(this);
      removeCapsItem.addActionListener(this);
   }

   @Override
   public void actionPerformed(final ActionEvent e)
   {
      // Without a presenter, clicks do nothing.
      if (presenter != null)
      {
         // Items are matched by source identity, because JMenuItem inherits Object equality.
         if (e.getSource().equals(markAllItem))
         {
            presenter.selectAll();
         }
         else if (e.getSource().equals(selectUpItem))
         {
            // select logical channel numbers from start
            presenter.selectFromStart();
         }
         else if (e.getSource().equals(selectDownItem))
         {
            // The "down" item selects to the end, and the "up" item selects from the start.
            presenter.selectToEnd();
         }
         else if (e.getSource().equals(removeSelectionItem))
         {
            presenter.clearSelection();
         }
         else if (e.getSource().equals(removeCapsItem))
         {
            // The remove-caps item calls storeSelection.
            presenter.storeSelection();
         }
         else if (e.getSource().equals(setHdReplacementItem))
         {
            // set replacement LCNs
            presenter.replaceLcn();
         }
         else if (e.getSource().equals(removeHdReplacementItem))
         {
            // remove HDLCN
            presenter.removeLcn();
         }
         else if (e.getSource().equals(jumpToItem))
         {
            // The jump-to item calls selectReplacementRow.
            presenter.selectReplacementRow();
         }
      }
   }

   /**
    * Sets the enabled status of the "jump to" menu item
    * 
    * @param enable
    *           true, if enabled
    */
   public void setJumpToEnabled(final boolean enable)
   {
      jumpToItem.setEnabled(enable);
   }

   /**
    * Sets the enabled status of the "mark all" menu item
    * 
    * @param enable
    *           true, if enabled
    */
   public void setMarkAllEnabled(final boolean enable)
   {
      markAllItem.setEnabled(enable);
   }

   /**
    * Sets the enabled status of the "remove caps" menu item
    * 
    * @param enable
    *           true, if enabled
    */
   public void setRemoveCapsEnabled(final boolean enable)
   {
      removeCapsItem.setEnabled(enable);
   }

   /**
    * Sets the enabled status of the "remove hd replacement" menu item
    * 
    * @param enable
    *           true, if enabled
    */
   public void setRemoveHdReplacementEnabled(final boolean enable)
   {
      removeHdReplacementItem.setEnabled(enable);
   }

   /**
    * Sets the enabled status of the "remove selection" menu item
    * 
    * @param enable
    *           true, if enabled
    */
   public void setRemoveSelectionEnabled(final boolean enable)
   {
      removeSelectionItem.setEnabled(enable);
   }

   /**
    * Sets the enabled status of the "select down" menu item
    * 
    * @param enable
    *           true, if enabled
    */
   public void setSelectDownEnabled(final boolean enable)
   {
      selectDownItem.setEnabled(enable);
   }

   /**
    * Sets the enabled status of the "select up" menu item
    * 
    * @param enable
    *           true, if enabled
    */
   public void setSelectUpEnabled(final boolean enable)
   {
      selectUpItem.setEnabled(enable);
   }

   /**
    * Sets the enabled status of the "set hd replacement" menu item
    * 
    * @param enable
    *           true, if enabled
    */
   public void setSetHdReplacementEnabled(final boolean enable)
   {
      setHdReplacementItem.setEnabled(enable);
   }

   /**
    * Displays the popup menu at the mouse location
    * 
    * @param invoker
    *           the originating component.
    * @param x
    *           the <i>x</i> coordinate
    * @param y
    *           the <i>y</i> coordinate
    */
   @Override
   public void show(final Component invoker, final int x, final int y)
   {
      // The invoker must be a JXTable, otherwise the cast throws ClassCastException. prepareMenu
      // runs before super.show, so item states are set before the menu appears.
      final JXTable table = (JXTable) invoker;
      presenter.prepareMenu(table, this, x, y);
      super.show(invoker, x, y);
   }

}
