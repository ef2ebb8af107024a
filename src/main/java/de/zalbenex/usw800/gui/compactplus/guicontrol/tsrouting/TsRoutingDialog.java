/*
 * Shows a ConnectorPanel editor in a modal dialog with apply and cancel buttons. The dialog
 * listens to the editor's state and disables the apply button while that state is INVALID. Either
 * button records the choice in the applied flag and hides the dialog. Because the dialog is modal,
 * setVisible(true) blocks the caller until it is hidden. The caller then reads isApplied(), which
 * setVisible(true) reset to false at the start of the showing.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.tsrouting;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.gui.compactplus.connectors.ConnectorPanel;
import de.zalbenex.usw800.gui.compactplus.dragdrop.listeners.SlotState;
import de.zalbenex.usw800.gui.compactplus.dragdrop.listeners.StateListener;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Modal dialog that hosts the TS routing editor panel together with
 * apply and cancel buttons.
 */
public class TsRoutingDialog extends JDialog implements StateListener, ActionListener {
    private static final LocalizedResources resources
            = LocalizedResources.getInstance("resource.i18n.transmodulatortsrouting" + LanguagePrefs.getInstance().getLanguage());
    private JButton applyButton;
    private JButton cancelButton;
    private ConnectorPanel editor;
    private JPanel contentPanel;
    private boolean isApplied=false;
    
    /**
     * Constructs the dialog.
     * @param editor editor panel to use 
     */
    public TsRoutingDialog(ConnectorPanel editor) {
        this.setModal(true);
        this.setResizable(true);
        // Application-wide modality makes setVisible(true) block until a button or the close box
        // hides the dialog.
        this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        
        contentPanel=new JPanel(new BorderLayout(0, 0));
        
        this.editor=editor;
        contentPanel.add(editor, BorderLayout.CENTER);       
        getContentPane().add(contentPanel);
        
        applyButton=new JButton(resources.getString("tsrouting.button.label.send"));
        applyButton.setIcon(resources.getIcon("tsrouting.button.apply"));
        
        cancelButton=new JButton(resources.getString("tsrouting.button.label.cancel"));
        cancelButton.setIcon(resources.getIcon("tsrouting.button.cancel"));
        
        int w=Math.max(applyButton.getWidth(), cancelButton.getWidth());        
        applyButton.setSize(w, applyButton.getHeight());
        applyButton.setActionCommand("APPLY");
        applyButton.addActionListener(this);
        
        cancelButton.setSize(w, cancelButton.getHeight());
        cancelButton.setActionCommand("CANCEL");
        cancelButton.addActionListener(this);
        
        JPanel southPanel=new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));        
        southPanel.add(applyButton);
        southPanel.add(cancelButton);
        contentPanel.add(southPanel, BorderLayout.SOUTH);
        
        // Closing the window only hides it, and isApplied stays false because setVisible(true)
        // cleared it.
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        setTitle(resources.getString("tsrouting.dialog.title"));
        setType(Window.Type.UTILITY);
        Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();
        pack();
        // Clamps the packed size to 50 px less than the screen in each direction: a 1200x900
        // packed size on a 1024x768 screen becomes 974x718, while on a larger screen it stays
        // 1200x900.
        setSize(Math.min(getWidth(), screenSize.width-50), Math.min(getHeight(), screenSize.height-50));

        // Matches the apply button to the editor's current state before listening, since no event
        // arrives for the state that already holds.
        onStateChanged(editor.getState());
        editor.addListener(this);
    }   

    @Override
    public void actionPerformed(ActionEvent e) {
        // Any other action command is ignored and leaves the flag and visibility unchanged.
        switch(e.getActionCommand()) {
            case "APPLY": {
                setApplied(true);
                setVisible(false);
                break;
            }
            case "CANCEL": {
                setApplied(false);
                setVisible(false);
                break;
            }
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        // Removing the editor from the panel and unregistering this dialog as its listener means
        // the editor no longer refers to the disposed dialog.
        contentPanel.remove(editor);
        contentPanel=null;
        editor.removeListener(this);
        editor=null;
        applyButton.removeActionListener(this);
        applyButton=null;
        cancelButton.removeActionListener(this);
        cancelButton=null;
    }

    /**
     * Reacts to changed state.
     * @param newState state that has been taken on
     */
    @Override
    public final void onStateChanged(SlotState newState) {
        // Final because the constructor calls it, so no subclass override can run on a half-built
        // object. NOTCONFIGURED and VALID enable apply, INVALID disables it, and any other state
        // leaves the button as it is.
        switch (newState) {     
            case INVALID: {
                applyButton.setEnabled(false);
                break;
            }
            case NOTCONFIGURED: {
                applyButton.setEnabled(true);
                break;
            }
            case VALID: {
                applyButton.setEnabled(true);
                break;
            }            
        }
    }
    
    /**
     * Indicates whether the new settings have been applied(true)
     * or not(false).
     * @return true if the settings have been applied
     */
    public boolean isApplied() {
        return isApplied;
    }
    
    void setApplied(boolean applied) {
        this.isApplied=applied;
    }

    @Override
    public void setVisible(boolean value) {
        // Clears the result at each showing so isApplied reflects only the button pressed during
        // this showing.
        if (value) {
            setApplied(false);
        }
        super.setVisible(value); 
    }
}
