/*
 * Connects one frontend's power supply check box to the tuner's DVB-T input configuration. refresh
 * detaches the item listener, resets the box and sets it from the cached
 * DvbTInputConfigurationBean for this component index, then reattaches the listener. After that, a
 * user toggle goes through StateListener to submit, which posts a Runnable on the tuner that
 * applies the bean. Controls sort by their key string, and dispose detaches the listener, clears
 * the tuner and releases the view.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.frontend.status;

import de.zalbenex.usw800.common.types.StringConvertible;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.cache.ObjectCache;
import de.zalbenex.usw800.config.input.dvbt.DvbTInputConfigurationBean;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.PowerSupplyActive;
import de.zalbenex.usw800.gui.compactplus.guicontrol.AbstractGuiControl;
import de.zalbenex.usw800.plugins.control.ParameterContainer;
import de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.EventListener;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

/**
 * Control for the power supply setting of a frontend.
 */
public class FrontendStatusControl extends AbstractGuiControl implements StringConvertible, Comparable
{
    /**
     * Serves as the border title, the GUI string and the string form.
     */
    private final String channelInfo;
    private PowerSupplyPanel view;
    private PowerSupplyActive lockState;
    private final EventListenerList listenerList;

    public interface StatusListener extends EventListener
    {
    }

    public void addStatusListener(final StatusListener listener)
    {
        listenerList.add(StatusListener.class, listener);
    }

    public void removeStatusListener(final StatusListener listener)
    {
        if (listenerList != null)
        {
            listenerList.remove(StatusListener.class, listener);
        }
    }

    /**
     * When isPowerSupplySettingsExists is false the view has no check box, and every check-box
     * step below is skipped. No listener is attached here; the first refresh does that.
     */
    public FrontendStatusControl(final String channelIndex, final String channelInfo, final UnitDialogApi tuner,
            final ComponentIndex componentIndex, final boolean isPowerSupplySettingsExists)
    {
        this.key = channelIndex;
        this.channelInfo = channelInfo;
        this.tuner = tuner;
        this.componentIndex = componentIndex;

        view = new PowerSupplyPanel(channelInfo, isPowerSupplySettingsExists);
        listenerList = new EventListenerList();
    }

    /**
     * Submits the power supply state whenever the check box changes.
     */
    private class StateListener implements ItemListener
    {
        @Override
        public void itemStateChanged(final ItemEvent e)
        {
            // SELECTED maps to TRUE, and any other state change maps to FALSE.
            lockState = (e.getStateChange() == ItemEvent.SELECTED ? PowerSupplyActive.TRUE : PowerSupplyActive.FALSE);

            // The bean carries only the component index and the power supply value.
            final DvbTInputConfigurationBean lockSetting = new DvbTInputConfigurationBean();
            lockSetting.setComponentIndex(getComponentIndex());
            lockSetting.setPowerSupply(lockState);
            submit(lockSetting);

        }
    }

    private StateListener stateListener;

    /**
     * Creates a new StateListener on each call and replaces the field; detachItemListener removes
     * only the one held in the field.
     */
    private void attachItemListener()
    {
        if (getPanelHolder().getPowerSupplyCheckBox() != null)
        {
            stateListener = new StateListener();
            getPanelHolder().getPowerSupplyCheckBox().addItemListener(stateListener);
        }
    }

    private void detachItemListener()
    {
        if (getPanelHolder().getPowerSupplyCheckBox() != null && stateListener != null)
        {
            getPanelHolder().getPowerSupplyCheckBox().removeItemListener(stateListener);
        }
    }

    /** tuner key */
    private volatile String key;
    /** tuner */
    private volatile UnitDialogApi tuner;
    /** component index */
    private volatile ComponentIndex componentIndex;

    public String getKey()
    {
        return key;
    }

    /**
     * The listener is detached first so the setSelected calls below do not fire itemStateChanged
     * and submit state just read back. For example, if the cache holds TRUE, the box goes false
     * then true with no submit. The finally block reattaches it even if reading fails.
     */
    public void refresh()
    {
        detachItemListener();
        try
        {
            clearLockSelection();
            applyLockState();
        } finally
        {
            attachItemListener();
        }
    }

    /**
     * If the cached power supply is null, the box stays cleared as left by clearLockSelection.
     */
    private void applyLockState()
    {
        final DvbTInputConfigurationBean lockSetting = readLockState();
        if (lockSetting.getPowerSupply() != null && getPanelHolder().getPowerSupplyCheckBox() != null)
        {
            getPanelHolder().getPowerSupplyCheckBox().setSelected(lockSetting.getPowerSupply().equals(PowerSupplyActive.TRUE));
        }
    }

    private void clearLockSelection()
    {
        if (getPanelHolder().getPowerSupplyCheckBox() != null)
        {
            getPanelHolder().getPowerSupplyCheckBox().setSelected(false);
        }
    }

    @Override
    public void setParameters(final List<CopyableBean<?>> param)
    {
    }

    @Override
    public void onCreate()
    {
    }

    @Override
    public void onDestroy()
    {
    }

    /**
     * After this, getTuner and getPanelHolder both return null.
     */
    public void dispose()
    {
        detachItemListener();
        setTuner(null);
        if (view != null)
        {
            view.release();
            view = null;
        }
    }

    public PowerSupplyPanel.ContentPanel getContentPanel()
    {
        return view.getContentPanel();
    }

    public PowerSupplyPanel getPanelHolder()
    {
        return view;
    }

    /**
     * Reads the current power supply setting for the component index.
     */
    private DvbTInputConfigurationBean readLockState()
    {
        // Probe bean: only its component index is set, and the cache's find uses it to look up the
        // stored configuration.
        final DvbTInputConfigurationBean result = new DvbTInputConfigurationBean();

        final List objectTypes = new LinkedList<>();
        objectTypes.add(DvbTInputConfigurationBean.class);

        // Needs a tuner, since it reads through getTuner().
        final ObjectCache config = //
        getTuner().getUnit().selectByTypes(objectTypes);
        result.setComponentIndex(componentIndex);

        return config.find(result);
    }

    /**
     * Submits settings for the current tuner.
     * 
     * @param bean
     *            the setting to submit
     */
    void submit(final DvbTInputConfigurationBean bean)
    {
        // The work runs later inside the posted Runnable. The tuner is captured here, so the
        // runnable still uses it if setTuner(null) runs in between.
        final UnitDialogApi currentTuner = getTuner();
        // The tuner is set active before the work is posted.
        currentTuner.setActive(true);
        currentTuner.post(new Runnable()
        {
            @Override
            public void run()
            {
                // With no pending changes the bean is applied at once. Otherwise the value is read
                // first, with 180 * 1000 = 180000 as the last argument, and then applied.
                if (!currentTuner.hasChanges())
                {
                    currentTuner.applyVariables(bean);
                }
                else
                {
                    currentTuner.readSingleValue(true, bean, 180 * 1000);
                    currentTuner.applyVariables(bean);
                }
            }
        });
    }

    /**
     * @return the component index
     */
    public ComponentIndex getComponentIndex()
    {
        return componentIndex;
    }

    @Override
    public String getGuiString(final Locale locale)
    {
        return channelInfo;
    }

    @Override
    public String convertToString()
    {
        return channelInfo;
    }

    public int compareByKey(final FrontendStatusControl other)
    {
        // Plain String comparison, so keys order lexicographically: "10" sorts before "2".
        return getKey().compareTo(other.getKey());
    }

    /**
     * @return the tuner
     */
    public UnitDialogApi getTuner()
    {
        return tuner;
    }

    /**
     * @param tuner
     *            the tuner to set
     */
    public void setTuner(final UnitDialogApi tuner)
    {
        this.tuner = tuner;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onHide()
    {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onShow()
    {
    }

    @Override
    public JPanel getPanel()
    {
        return getContentPanel();
    }

    @Override
    public int compareTo(final Object other)
    {
        // An argument that is not a FrontendStatusControl throws ClassCastException from the cast.
        return compareByKey((FrontendStatusControl) other);
    }


}
