package de.zalbenex.usw800.addons.servicepicker;

import de.zalbenex.usw800.addons.deliverysystem.WizardModel;
import de.zalbenex.usw800.addons.lcnnit.wizard.ui.components.RevertAndHexSelection;
import de.zalbenex.usw800.addons.lcnnitwizard.service.ChannelFilter;
import de.zalbenex.usw800.addons.servicedialog.ServiceDialog;
import de.zalbenex.usw800.addons.servicedialog.ServiceDialog.ServiceDialogListener;
import de.zalbenex.usw800.model.nit.ServiceBean;
import de.zalbenex.usw800.value.ServiceId;
import de.zalbenex.usw800.value.ServiceName;
import de.zalbenex.usw800.value.ServiceType;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.concurrent.NotThreadSafe;
import javax.swing.WindowConstants;

/**
 * <p>
 * User Interaction to add or edit a service to the model
 * </p>
 */
@NotThreadSafe
public class ServicePickerDialog implements PropertyChangeListener
{

	/**
	 * The Selection Listener - part of the MVC Pattern for the {@link ServicePickerDialog}
	 */
	@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
	private class SelectionListener implements ServiceDialogListener
	{
		private final List<ServiceBean> services;

		/**
		 * 
		 * @param services The services
		 */
		public SelectionListener(final List<ServiceBean> services)
		{
			this.services = services;
		}

		/**
		 * {@inheritDoc}
		 * @see ServiceDialogListener#onNameChanged(ServiceName)
		 */
		@Override
		public void onNameChanged(final ServiceName o)
		{
			// The name counts as set only when it is non-null and non-empty. OK needs this flag,
			// the sid flag and the type flag together.
			hasServices = o != null && !o.getName().isEmpty();
			updateControls();
		}

		/**
		 * {@inheritDoc}
		 * @see ServiceDialogListener#onTypeChanged(ServiceType)
		 */
		@Override
		public void onTypeChanged(final ServiceType o)
		{
			// Any non-null type counts as set. The type value itself is not checked here.
			hasTransponder = o != null;
			updateControls();
		}

		/**
		 * {@inheritDoc}
		 * @see ServiceDialogListener#onSidChanged(ServiceId)
		 */
		@Override
		public void onSidChanged(final ServiceId o)
		{
			// A cleared sid marks the field as empty and invalid, so OK stays disabled.
			if (o == null)
			{
				selectionValid = false;
				nothingSelected = true;
			}
			else
			{
				nothingSelected = false;
				// new service or changed sid
				if ((selected == null) || !o.equals(selected.getServiceId()))
				{
					// may be duplicated?
					if (services.contains(new ServiceBean(o, new ServiceType("0"))))
					{
						// The sid is rejected when the list already holds a bean equal to this
						// probe. The probe carries a fixed type, so whether it matches depends on
						// how ServiceBean equality treats the type.
						selectionValid = false;
					}
					else
					{
						// everything ok
						selectionValid = true;
					}
				}
				// changed nothing -> valid
				else
				{
					// Keeping the edited service's own sid is valid even though that sid is
					// already in the list.
					selectionValid = true;
				}
			}
			updateControls();
		}
	}

	private ServiceDialog view;

	private boolean selectionValid = false;

	private boolean nothingSelected = true;

	private boolean hasServices = false;

	private boolean hasTransponder = false;

	private ServiceBean selected;

	private WizardModel context;

	private Point lastLocation = null;

	private Dimension lastSize = null;

	/**
	 * Enables the update of the UIs control according to the selected services service id and name
	 */
	private void updateControls()
	{
		// The second argument is always the inverse of the first.
		view.setNameState(hasServices, !hasServices);
		view.setSidState(selectionValid, nothingSelected);
		// All three flags start false, so OK stays disabled until every listener has reported a
		// usable value.
		view.setOkEnabled(selectionValid && hasServices && hasTransponder);
	}

	/**
	 * {@inheritDoc}
	 * @see PropertyChangeListener#propertyChange(PropertyChangeEvent)
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		// Only the hex-format key is acted on; every other property change is ignored.
		switch (WizardModel.PropertyKey.fromKey(evt.getPropertyName()))
		{
			case SHOWHEXFORMAT:
				view.setHexMode(context.isHexFormat());
				break;
			default:
				break;
		}
	}

	/**
	 * Uses the {@link ServicePickerDialog} for user interaction.
	 * 
	 * @param parent The parent {@link Component}
	 * @param wizard The WizardModel
	 * @param services All available services
	 * @param defaultService The selected default service (can be null)
	 * @return The selected {@link ServiceBean}
	 */
	@CheckForNull
	public ServiceBean show(@Nullable final Component parent, @Nonnull final WizardModel wizard,
			@Nonnull final List<ServiceBean> services, @Nullable final ServiceBean defaultService)
	{
		// selected must be set before the listener runs, because onSidChanged compares new sids
		// against it.
		this.context = wizard;
		this.selected = defaultService;
		final ChannelFilter valueFormatter = new ChannelFilter(wizard);
		view = new ServiceDialog(valueFormatter);
		final RevertAndHexSelection settings = new RevertAndHexSelection(view.getWestGlue(), wizard);
		try
		{
			settings.setControlsVisible(true, false);
			// The listener is registered before setService, so any callbacks that call raises
			// already update the flags.
			view.addDialogListener(new SelectionListener(services));
			view.setService(defaultService);
			view.setHexMode(wizard.isHexFormat());
			// The model listener lives only while the dialog is open; the finally block removes it
			// even when showing fails.
			wizard.addPropertyChangeListener(this);
			view.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

			// Size and position are remembered per instance. The first show on an instance is
			// centred on the parent instead.
			if (lastSize != null)
			{
				view.setSize(lastSize);
			}

			if (this.lastLocation != null)
			{
				view.setLocation(lastLocation);
			}
			else
			{
				view.setLocationRelativeTo(parent);
			}

			view.setVisible(true);

			// The geometry read after setVisible returns is what the next show on this instance
			// restores.
			lastSize = view.getSize();
			lastLocation = view.getLocation();
		}
		finally
		{
			settings.dispose();
			wizard.removePropertyChangeListener(this);
		}
		// The result is built after the dialog has closed and may be null.
		return view.buildService();
	}
}
