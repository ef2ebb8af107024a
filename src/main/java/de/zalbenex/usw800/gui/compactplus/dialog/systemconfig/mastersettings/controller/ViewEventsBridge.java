package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.mastersettings.controller;

import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.mastersettings.view.MasterSettingsViewListener;

/**
 * Bridges dialogue events into controller method calls.
 */
class ViewEventsBridge implements MasterSettingsViewListener {

    private Controller controller;


    public ViewEventsBridge(Controller controller) {
        this.controller = controller;
    }


    @Override
    public void modeChanged() {
        controller.onModeChanged();
    }


    /** Detach the bridge, usually because the using code block is to be left. */
    public void detach() {
        // After this, a forwarded event would dereference null, so the bridge must be removed from
        // the view before detaching.
        controller = null;
    }


    @Override
    public void ipChanged() {
        // Each field handler in Controller re-evaluates the Apply button the same way.
        controller.onIpFieldChanged();
    }


    @Override
    public void gatewayChanged() {
        controller.onGatewayFieldChanged();
    }


    @Override
    public void netmaskChanged() {
        controller.onNetmaskFieldChanged();
    }


    @Override
    public void commentChanged() {
        controller.onCommentFieldChanged();
    }
}
