/*
 * Builds a right-click menu for a service table with four localized items: add, edit, remove and
 * mark all. Each item's click goes to the matching method on a ServiceTableActions object. Callers
 * can grey out single items through the enable setters. Before the menu appears, show hands the
 * invoking table and the click point to the same actions object.
 */
package de.zalbenex.usw800.addons.f.a.e.b.a.b.c.popup;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.addons.lcnnitwizard.core.wizard.ui.nit.table.actions.menu.ServiceTableActions;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.annotation.Nonnull;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.jdesktop.swingx.JXTable;

public class ServiceTablePopupMenu
   extends JPopupMenu
   implements ActionListener
{
   /**
    * The bundle name is the base name with the current language appended, and it is resolved once
    * when the class loads. A later language change does not reach existing or new menus.
    */
   private static final LocalizedResources bundle = LocalizedResources.getInstance("resource.i18n.lcnnitwizard" + LanguagePrefs.getInstance().getLanguage());
   private final ServiceTableActions listener;
   private final JMenuItem addMenuItem;
   private final JMenuItem editMenuItem;
   private final JMenuItem markAllMenuItem;
   private final JMenuItem removeMenuItem;

   public ServiceTablePopupMenu(@Nonnull final ServiceTableActions menuListener)
   {
      listener = menuListener;

      this.addMenuItem = new JMenuItem(bundle.getString("servicetablepopupmenu.addnewservice"),
                                        bundle.getIcon("servicetablepopupmenu.addnewservice"));

      this.markAllMenuItem = new JMenuItem(bundle.getString("servicetablepopupmenu.mark.all"),
                                           bundle.getIcon("servicetablepopupmenu.mark.all"));

      this.removeMenuItem = new JMenuItem(bundle.getString("servicetablepopupmenu.selected.services.remove"),
                                           bundle.getIcon("servicetablepopupmenu.selected.services.remove"));

      this.editMenuItem = new JMenuItem(bundle.getString("servicetablepopupmenu.edit.selected.service"),
                                        bundle.getIcon("servicetablepopupmenu.edit.selected.service"));

      // The visible order differs from the order of creation: add and edit come first, then
      // remove, then mark all, each of the last two behind a separator.
      this.add(addMenuItem);
      this.add(editMenuItem);
      this.addSeparator();
      this.add(removeMenuItem);
      this.addSeparator();
      this.add(markAllMenuItem);

      // All four items share this instance as their listener, and actionPerformed tells them apart
      // by the event source.
      this.editMenuItem.addActionListener(this);
      this.addMenuItem.addActionListener(this);
      this.markAllMenuItem.addActionListener(this);
      this.removeMenuItem.addActionListener(this);
   }

   @Override
   public void actionPerformed(final ActionEvent event)
   {
      // With no listener set, every click is ignored.
      if (listener != null)
      {
         if (event.getSource().equals(this.addMenuItem))
         {
            listener.add();
         }
         else if (event.getSource().equals(this.markAllMenuItem))
         {
            listener.selectAll();
         }
         else if (event.getSource().equals(this.removeMenuItem))
         {
            listener.delete();
         }
         else if (event.getSource().equals(this.editMenuItem))
         {
            listener.edit();
         }
      }
   }

   /**
    * Each setter toggles one item only, so callers set the state of every item on their own.
    */
   public void setAddEnabled(boolean enable)
   {
      this.addMenuItem.setEnabled(enable);
   }

   public void setEditEnabled(boolean enable)
   {
      this.editMenuItem.setEnabled(enable);
   }

   public void setMarkAllEnabled(boolean enable)
   {
      this.markAllMenuItem.setEnabled(enable);
   }

   public void setRemoveEnabled(boolean enable)
   {
      this.removeMenuItem.setEnabled(enable);
   }

   @Override
   public void show(final Component invoker, final int x, final int y)
   {
      // The invoker must be a JXTable, or the cast throws ClassCastException.
      JXTable table = (JXTable)invoker;
      // Runs before super.show so the actions object can adjust the selection and item states at
      // the click point before the menu is drawn.
      listener.updateSelection(table, this, x, y);
      super.show(invoker,x,y);
   }

}
