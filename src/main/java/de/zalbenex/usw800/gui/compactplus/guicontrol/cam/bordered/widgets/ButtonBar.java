/*
 * Lays out three buttons, Back, OK and a menu toggle, in one row and passes their clicks on to
 * registered listeners. Each button identifies itself through its action command, which is a
 * ButtonAction name. actionPerformed turns that name back into the enum, and fireAction forwards
 * the event with the bar as source, so listeners tell the buttons apart by command alone.
 * Per-button enable flags are kept beside the buttons, so setEnabled on the whole bar can switch
 * them off and later restore each button's own state. setMenuOpen swaps the menu button between
 * its open and close forms.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.cam.bordered.widgets;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.mmi.dialog.actions.ButtonAction;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.mmi.ui.theme.MmiTheme;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.event.EventListenerList;

import org.jdesktop.swingx.JXButton;
import org.jdesktop.swingx.JXPanel;

/**
 * Hält die Schaltflächen Zurück, OK und Menü.
 */
final class ButtonBar extends JXPanel implements ActionListener {

    /**
     * The resource bundle name is the fixed prefix joined with the language from the preferences,
     * and it is evaluated once, when the class is loaded.
     */
    private static final LocalizedResources messages = LocalizedResources.getInstance("resource.i18n.cammmi" + LanguagePrefs.getInstance().getLanguage());
    /**
     * These fields record what each button should be on its own, and setEnabled combines them with
     * the bar's state; they start true to match the freshly enabled buttons.
     */
    private boolean backEnabled = true;
    private final JXButton backButton;
    private final JXButton okButton;
    private final JXButton menuButton;
    private boolean menuEnabled = true;
    private EventListenerList listeners = new EventListenerList();
    private boolean okEnabled = true;


    /**
     * Erzeugt die Schaltflächenleiste
     */
    public ButtonBar() {
        super();

        // Six columns and three rows: column 1 grows and pushes Back (column 2) and OK (column 4)
        // to the right, and column 5 also grows and right-aligns the menu button inside it;
        // columns 3 and 6 and rows 1 and 3 are gaps, and all buttons sit in row 2.
        setLayout(new FormLayout(
                new ColumnSpec[]{
                    ColumnSpec.decode("4dlu:grow"),
                    FormSpecs.DEFAULT_COLSPEC,
                    FormSpecs.RELATED_GAP_COLSPEC,
                    FormSpecs.DEFAULT_COLSPEC,
                    ColumnSpec.decode("right:1dlu:grow"),
                    FormSpecs.RELATED_GAP_COLSPEC,
                },
                new RowSpec[]{
                    FormSpecs.RELATED_GAP_ROWSPEC,
                    FormSpecs.DEFAULT_ROWSPEC,
                    FormSpecs.RELATED_GAP_ROWSPEC,
                }));

        backButton = new JXButton();
        backButton.setIcon(MmiTheme.backIcon);
        backButton.setText(messages.getString("button.back.label"));
        backButton.setActionCommand(ButtonAction.BACK.name());
        add(backButton, "2, 2");

        backButton.addActionListener(this);

        okButton = new JXButton();
        okButton.setIcon(MmiTheme.okIcon);
        okButton.setText(messages.getString("button.ok.label"));
        okButton.setActionCommand(ButtonAction.OK.name());
        add(okButton, "4, 2");

        okButton.addActionListener(this);

        // The menu button starts in its open form without an icon, and setMenuOpen later sets its
        // text, command and icon together.
        menuButton = new JXButton();
        menuButton.setText(messages.getString("button.openmenu.label"));
        menuButton.setActionCommand(ButtonAction.OPENMENU.name());
        add(menuButton, "5, 2");

        menuButton.addActionListener(this);
    }


    @Override
    public void actionPerformed(ActionEvent e) {

        // valueOf throws IllegalArgumentException for a command that is not a ButtonAction name,
        // but every command set in this class is such a name; CLOSEMENU only arrives once
        // setMenuOpen(true) has changed the menu button's command.
        switch (ButtonAction.valueOf(e.getActionCommand())) {
            case BACK:
                fireAction(e);
                break;
            case OK:
                fireAction(e);
                break;
            case OPENMENU:
                fireAction(e);
                break;
            case CLOSEMENU:
                fireAction(e);
                break;
        }
    }


    /**
     * Schaltflächen-Beobachter werden mit einer Aktion informiert.
     *
     * @param event Auslöser
     */
    @SuppressWarnings("unchecked")
    protected void fireAction(ActionEvent event) {

        // The source is replaced with the bar, so listeners see the bar rather than the single
        // button, while the action command still tells which button was pressed.
        event.setSource(this);
        final Object[] lArray = listeners.getListenerList();

        // The listener list stores pairs of class and listener, so the loop steps by two from the
        // last pair and calls listeners newest first.
        for (int i = lArray.length - 2; i >= 0; i -= 2) {
            if (lArray[i] == ActionListener.class) {
                ((ActionListener) lArray[i + 1]).actionPerformed(event);
            }
        }
    }


    /**
     * Fügt einen Beobachter hinzu. Ein bereits registrierter Beobachter wird
     * nicht doppelt angemeldet.
     *
     * @param l der Schaltflächen-Listener für dieses Panel
     */
    public void addButtonListener(ActionListener l) {

        if (listeners != null) {
            // Removing before adding keeps each listener registered only once; re-adding a
            // listener that is already present moves it to the end, so it is then called first.
            listeners.remove(ActionListener.class, l);
            listeners.add(ActionListener.class, l);
        }
    }


    /**
     * Entfernt einen Beobachter.
     *
     * @param l der Schaltflächen-Listener dieses Panels
     */
    public void removeButtonListener(ActionListener l) {

        if (listeners != null) {
            listeners.remove(ActionListener.class, l);
        }
    }


    /**
     * Drops all listeners and unhooks the bar from its own buttons, so later clicks reach no one.
     */
    protected void dispose() {
        for (ActionListener lListener : listeners.getListeners(ActionListener.class)) {
            listeners.remove(ActionListener.class, lListener);
        }
        listeners = null;
        backButton.removeActionListener(this);
        okButton.removeActionListener(this);
        menuButton.removeActionListener(this);
    }


    /**
     * Aktiviert die Schaltfläche {@link #backButton <u>Zurück</u>}
     */
    public void setBackEnabled(boolean pBackEnabled) {
        backButton.setEnabled(pBackEnabled);
        backEnabled = pBackEnabled;
    }


    /**
     * Aktiviert die Schaltfläche {@link #okButton <u>OK</u>}
     */
    public void setOkEnabled(boolean pOkEnabled) {
        okButton.setEnabled(pOkEnabled);
        okEnabled = pOkEnabled;
    }


    /**
     * Schaltet die Menu-Anzeige um.
     */
    public void setMenuOpen(boolean b) {
        String lText;
        ButtonAction lActionCommand;
        Icon lIcon;

        // true shows the close form, so setMenuOpen(true) makes the next click send CLOSEMENU;
        // false restores OPENMENU with the open-menu icon.
        if (b) {
            lText = messages.getString("button.closemenu.label");
            lActionCommand = ButtonAction.CLOSEMENU;
            lIcon = MmiTheme.closeMenuIcon;
        } else {
            lText = messages.getString("button.openmenu.label");
            lActionCommand = ButtonAction.OPENMENU;
            lIcon = MmiTheme.openMenuIcon;
        }

        menuButton.setText(lText);
        menuButton.setActionCommand(lActionCommand.name());
        menuButton.setIcon(lIcon);
    }


    /**
     * Aktiviert die Schaltfläche {@link #menuButton <u>Menü</u>}
     */
    public void setMenuEnabled(boolean pMenuEnabled) {
        menuButton.setEnabled(pMenuEnabled);
        menuEnabled = pMenuEnabled;
    }


    /**
     * Aktiviert alle Schaltflächen unter Berücksichtigung ihres eigenen
     * Aktivierungszustands.
     */
    @Override
    public void setEnabled(boolean pEnabled) {
        // A button is enabled only if both the bar and the button's own flag allow it; for
        // example, after setOkEnabled(false), setEnabled(true) still leaves OK disabled, because
        // true && false is false.
        super.setEnabled(pEnabled);
        okButton.setEnabled(pEnabled && okEnabled);
        backButton.setEnabled(pEnabled && backEnabled);
        menuButton.setEnabled(pEnabled && menuEnabled);
    }
}
