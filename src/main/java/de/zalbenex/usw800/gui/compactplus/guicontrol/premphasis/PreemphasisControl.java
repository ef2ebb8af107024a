/*
 * Binds a preemphasis panel to the amplifier configuration of one component index. reload reads
 * the cached bean and selects its value while this control is detached from the panel, so the
 * programmatic selection is not sent back. A user change in the combo arrives through
 * onControlChanged, which builds a new bean and posts it to the unit dialog context. The lifecycle
 * hooks are empty; detaching happens in dispose.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.premphasis;

import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.cache.ObjectCache;
import de.zalbenex.usw800.config.model.amplifier.AmplifierConfigurationBean;
import de.zalbenex.usw800.gui.compactplus.guicontrol.AbstractGuiControl;
import de.zalbenex.usw800.gui.compactplus.guicontrol.premphasis.PreemphasisPanel.ControlId;
import de.zalbenex.usw800.gui.compactplus.guicontrol.premphasis.PreemphasisPanel.FormPanel;
import de.zalbenex.usw800.gui.compactplus.guicontrol.premphasis.PreemphasisPanel.PreemphasisListener;
import de.zalbenex.usw800.plugins.control.ParameterContainer;
import de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.Preemphasis;

import java.util.LinkedList;
import java.util.List;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class PreemphasisControl extends AbstractGuiControl implements PreemphasisListener{

	private static final Logger logger = Logger.getLogger(PreemphasisControl.class);
	private volatile ComponentIndex settings;
	private volatile String name;
	private volatile UnitDialogApi context;
	private volatile PreemphasisPanel panel;

	public PreemphasisControl(String name, UnitDialogApi context, ComponentIndex settings) {
		this.context = context;
		this.panel = new PreemphasisPanel();
		this.settings = settings;
		this.name = name;
		
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onDestroy() {
	}

	private void unregister() {
		panel.removeListener(this);
	}
	
	/**
	 * Detaches before dropping the panel; afterwards panel and context are null.
	 */
	public void dispose(){
		unregister();
		context = null;
		if (panel != null){
			panel.dispose();
			panel = null;
		}
	}

	@Override
	protected void onHide() {
	}

	@Override
	protected void onShow() {
	}

	/**
	 * Removing first keeps this control in the panel's listener list at most once, even when
	 * reload runs repeatedly.
	 */
	private void register() {
		unregister();
		panel.addListener(this);
	}

	/**
	 * The lookup key carries only the component index; the cache is narrowed to amplifier
	 * configuration beans before find matches it.
	 */
	private AmplifierConfigurationBean createRequest() {
		AmplifierConfigurationBean bean = new AmplifierConfigurationBean();
		List<Class<? extends CopyableBean>> types = new LinkedList<Class<? extends CopyableBean>>();
		types.add(AmplifierConfigurationBean.class);
		// acquire the object cache.
		ObjectCache cache = getContext().getUnit()
				.selectByTypes(types);
		bean.setComponentIndex(this.settings);
		return cache.find(bean);
	}
	
	public FormPanel getView() {
		return this.panel.getRootPanel();
	}

	private UnitDialogApi getContext() {
		return this.context;
	}

	/**
	 * Detached while the selection is set programmatically, so the combo events this causes reach
	 * no listener and nothing is submitted; finally reattaches even if the cache lookup throws.
	 */
	public void reload() {
		unregister();
		try {
			clearChart();
			loadChart();
		} finally {
			register();
		}
	}

	private void clearChart() {
		// Selecting null shows the 15 dB default and its curve first, then reset attaches the
		// panel's combo handler for the load step.
		panel.setSelectedValue((Preemphasis)null);
		panel.reset();
	}
	
	private void loadChart(){
		final AmplifierConfigurationBean bean = createRequest();
		panel.setSelectedValue(bean.getPreemphasis());

	}
	
	/**
	 * Actually submit the request.
	 */
	void submit(final AmplifierConfigurationBean bean) {
		final UnitDialogApi currentContext = this.getContext();
		currentContext.setActive(true);
		// Runs later through the context; with pending changes the bean is read once more, with a
		// timeout of 180000, before its variables are applied.
		currentContext.post(new Runnable() {
			@Override
			public void run() {
				if (currentContext.hasChanges()) {
					currentContext.readSingleValue(true, bean, 180000);
					currentContext.applyVariables(bean);
				} else {
					currentContext.applyVariables(bean);
				}
			}
		});
	}

	@Override
	public void setParameters(List<CopyableBean<?>> params) {
		//do nothing
	}

	@Override
	public void onControlChanged(ControlId controlId) {
		// Only the component index and the changed field are set on the bean being sent.
		final AmplifierConfigurationBean bean = new AmplifierConfigurationBean();
		bean.setComponentIndex(this.settings);
		switch (controlId) {
		case PREEMPHASISCOMBOBOX:
				bean.setPreemphasis(panel.getSelectedValue());
				submit(bean);
		break;
		}
	}

	@Override
	public JPanel getPanel() {
		return getView();
	}

}
