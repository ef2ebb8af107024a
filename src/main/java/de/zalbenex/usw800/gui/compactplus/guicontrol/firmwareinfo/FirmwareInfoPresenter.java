package de.zalbenex.usw800.gui.compactplus.guicontrol.firmwareinfo;

import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.beans.TypeInfoBean;
import de.zalbenex.usw800.gui.compactplus.guicontrol.AbstractGuiControl;
import de.zalbenex.usw800.plugins.control.ParameterContainer;
import de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi;
import de.zalbenex.usw800.value.SoftwareComponentInfo;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.swing.JPanel;

/**
 * Presenter for the firmware info view. Its fields are volatile because refresh() may run off the
 * event dispatch thread while dispose() clears them.
 */
public class FirmwareInfoPresenter extends AbstractGuiControl {

    /**
     * The service for getting unit data
     */
    private volatile UnitDialogApi context;

    /**
     * Title of the firmware info
     */
    private volatile String title;

    /**
     * TableModel for the components table
     */
    private volatile FirmwareVersionTableModel tableModel;

    /**
     * View
     */
    private volatile FirmwareInfoPanel infoPanel;

    /**
     * Initialize control
     *
     * @param svc   The dialog service to use
     * @param title the title of the firmwareinfo
     */
    public FirmwareInfoPresenter(String title, UnitDialogApi svc,
            boolean hideBn, boolean hideRevision, boolean hideMinSwComp) {
        // Set parameters
        this.context = svc;
        this.title = title;

        // Create control
        infoPanel = new FirmwareInfoPanel(hideBn, hideRevision, hideMinSwComp);
        // The model is bound in the constructor so that updateRows() always has a model to fill.
        tableModel = new FirmwareVersionTableModel();
        infoPanel.bindModel(tableModel);
    }

    @Override
    protected void onShow() {

    }

    @Override
    protected void onHide() {

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }

    private void resetState() {
    }

    /**
     * Cleanup of used components. Call this method before the object is
     * tied loose from the view.
     */
    public void dispose() {
        resetState();

        // Clear Resources
        context = null;
        // The null check lets dispose() be called more than once. Later calls only clear the
        // context again.
        if (infoPanel != null) {
            infoPanel.clearTable();
            infoPanel = null;
        }
    }

    private void finishRefresh() {
        resetState();
    }

    /**
     * Returns the type info to be displayed by the view.
     */
    @Nonnull
    protected TypeInfoBean buildFirmwareQuery() {
        TypeInfoBean result = new TypeInfoBean();
        List<Class<? extends CopyableBean>> pars = new LinkedList<Class<? extends CopyableBean>>();
        pars.add(TypeInfoBean.class);
        // Only TypeInfoBean is requested. The returned bean replaces the empty one created above.
        result = getService().getUnit()
                                                .selectByTypes(pars).find(result);
        return result;
    }

    /**
     * Get the view
     */
    public FirmwareInfoPanel.BorderedPanel getInfoPanel() {
        // Return view
        return infoPanel.getRoot();
    }

    /**
     * Get the dialog service used by this control
     *
     * @return the dialog service
     */
    private UnitDialogApi getService() {
        return context;
    }

    /**
     * Refresh the displayed data.
     */
    public void refresh() {
        resetState();
        // The finally block makes finishRefresh() run even when loading the firmware info throws.
        try {
            // Clear old data
            clearDisplay();
            // Fill new data
            loadFirmwareInfo();
        } finally {
            finishRefresh();
        }
    }

    /**
     * Clears all the displayed data.
     */
    private void clearDisplay() {
        // Passing null makes every field fall back to the empty string.
        fillInfoFields((TypeInfoBean) null);
        updateRows(new LinkedList<SoftwareComponentInfo>());
    }

    /**
     * Load the firmware-info from model and update display.
     */
    private void loadFirmwareInfo() {
        // Needs a live dialog service whose unit is a ParameterContainer, so refresh() must not
        // run after dispose() has nulled the context and the panel.
        TypeInfoBean tib = buildFirmwareQuery();
        fillInfoFields(tib);
        updateRows(tib.getSwBundleInfo() != null ? tib.getSwBundleInfo().getComponentInfos()
                : new LinkedList<SoftwareComponentInfo>());
    }

    /**
     * Fill--show the input-fields using the given info.
     *
     * @param readFrom source-object to read from.
     */
    private void fillInfoFields(TypeInfoBean readFrom) {
        // Each field shows "" when the bean or the value is null, so a partial bean only leaves
        // some fields blank.
        infoPanel.setBn((readFrom != null && readFrom.getBnInfo() != null
                                ? readFrom.getBnInfo().getGuiString(null) : ""));
        infoPanel.setGst((readFrom != null && readFrom.getGstInfo() != null
                               ? readFrom.getGstInfo().getGuiString(null) : ""));
        infoPanel.setMinSwComp((readFrom != null && readFrom.getMinSwCompGstInfo() != null
                                     ? readFrom.getMinSwCompGstInfo().getGuiString(null) : ""));
        infoPanel.setName(
                (readFrom != null && readFrom.getTypeName() != null
                        ? readFrom.getTypeName().getGuiString(null) : ""));
        infoPanel.setVersion((readFrom != null && readFrom.getSwBundleInfo() != null &&
                readFrom.getSwBundleInfo().getBundleVersion() != null
                                ? readFrom.getSwBundleInfo().getBundleVersion().getGuiString(null) : ""));
        infoPanel.setBuild((readFrom != null && readFrom.getSwBundleInfo() != null &&
                readFrom.getSwBundleInfo().getBuildNumber() != null
                                ? readFrom.getSwBundleInfo().getBuildNumber().getGuiString(null) : ""));
    }

    @Override
    public void setParameters(List<CopyableBean<?>> parameters) {
    }

    /**
     * Update the rows in the table.
     *
     * @param rows shown rows.
     */
    private void updateRows(final List<SoftwareComponentInfo> rows) {
        Runnable uiTask = new Runnable() {
            @Override
            public void run() {
                tableModel.setRows(rows);
            }
        };
        // Off the event dispatch thread, invokeAndWait blocks until the model update has run. This
        // keeps the empty list from clearDisplay() ahead of the loaded rows. On that thread
        // setRows() applies the rows at once.
        SwingDispatcher.dispatch(uiTask);
    }

    /* (non-Javadoc)
      * @see de.zalbenex.usw800.gui.compactplus.guicontrol.AbstractGuiControl#getPanel()
      */
    @Override
    public JPanel getPanel() {
        // Reads the panel directly, so this must not be called after dispose().
        return getInfoPanel();
    }
}
