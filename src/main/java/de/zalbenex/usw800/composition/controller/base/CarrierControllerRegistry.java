package de.zalbenex.usw800.composition.controller.base;

import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;
import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.composition.controller.CarrierCompositionController;
import de.zalbenex.usw800.composition.controller.Composition;
import de.zalbenex.usw800.composition.controller.NitLcnControl;
import de.zalbenex.usw800.services.events.systemevents.ISystemEventPublisher;
import de.zalbenex.usw800.services.events.systemevents.SystemEvent;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.inject.Inject;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * implements a CarrierControllerRegistry, which manages all controllers of USW800 carriers
 */
public abstract class CarrierControllerRegistry implements CarrierCompositionController, ApplicationContextAware
{
    //keep applicationContext for creating new beans
    private ApplicationContext applicationContext;
    /** all controllers managed by this object */
    private final Map<CarrierId, Composition> controllers = new HashMap<CarrierId, Composition>();

    
    /**
     * Shared by getNitLcnControl and getBackupNitLcnControl; it is read and written only while
     * holding lock.
     */
    private NitLcnControl activeController;
    
    /**
     * Guards activeController only. The controllers map is used without this lock.
     */
    private final Object lock = new Object();

    /**
     * disposes the current NitLcnControl, if any, and replaces it with a new instance
     * @return the new activeController
     */
    @Override
    public NitLcnControl getNitLcnControl()
    {
        // Always disposes the previous instance before asking the context for a new one. Any
        // caller still holding the old reference keeps a disposed object.
        synchronized(lock)
        {
            if(activeController!=null)
            {
                activeController.dispose();
                // Cleared before getBean, so if getBean throws, getBackupNitLcnControl sees null
                // and tries again instead of returning a disposed instance.
                activeController=null;
            }

            // create a fresh instance from the Spring context
            activeController=getApplicationContext().getBean(NitLcnControl.class);
            return activeController;
        }
    }
    
    /**
     * adds a controller to the Collection, keyed by its route
     * @param element the controller to add
     * @return the controller previously registered for that route, or null
     */
    protected Composition addController(final Composition element)
    {
        // A controller with the same route replaces the existing entry, and the replaced one is
        // returned.
        return controllers.put(element.getRoute(),element);
    }
    
    /**
     * returns the ApplicationContext where this Class was created
     * @return ApplicationContext where this Class was created
     */
    protected ApplicationContext getApplicationContext()
    {
        return applicationContext;
    }

    //
    //CarrierCompositionController
    
    /**
     * Returns the controller associated with the given Route
     * 
     * @param route
     *            route to use
     * @return the controller, or null if none is registered for the route
     */
    @Override
    public Composition createCompositionForRoute(final CarrierId route)
    {
        // Only looks up; never creates or registers a controller. An unknown route yields null.
        if (!controllers.containsKey(route))
        {
            return null;
        }
        
        return controllers.get(route);
    }
    
    /**
     * @return the controllers
     */
    @Override
    public Collection<Composition> getCompositions()
    {
        // A live view of the map, so the renumbering in addComposition shows through to holders of
        // this collection.
        return controllers.values();
    }
    
    @Override
    public CarrierId resolveRoute(final UswDemultiplexerUniqueKey deviceHandle)
    {
        // Linear scan; the first controller whose key equals deviceHandle wins. Returns null when
        // none matches.
        for (Composition controller:controllers.values())
        {
            if(controller.getKey().equals(deviceHandle))
            {
                return controller.getRoute();
            }
        }
        return null;
    }
        
    /**
     * if the activeController is not null, it will be returned, otherwise it will be created with getNitLcnControl()
     * @return the activeController
     */
    @Override
    public NitLcnControl getBackupNitLcnControl()
    {
        synchronized (lock)
        {
            if (activeController==null)
            {
                return getNitLcnControl();
            }
    
            return activeController;
        }
    }

    /**
     * Returns the next not used CarrierId
     * @return new Carrier Id
     */
    public CarrierId nextCarrierId()
    {
    	// Relies on routes being dense from 0, which addComposition restores. With 3 controllers
    	// (routes 0, 1, 2) the next id is 3.
    	return new CarrierId(controllers.size());
    }

	/**
	 * @return the compositionCount
	 */
	@Override
	public int getCompositionCount() 
	{
		return controllers.size();
	}
	
	@Override
	public boolean isReady()
	{
	    // Ready means at least one controller is active. An empty registry is never ready.
	    for (Composition controller : controllers.values())
	    {
	        if(controller.isActive())
	        {
	            return true;
	        }
	    }
	    return false;
	}
	/**
	 * removes all controllers from the carrier composition controller
	 */
	@Override
	public void shutdown()
	{
		// Each pass removes the controller at ZERO_ID. The renumbering in addComposition moves the
		// next one to ZERO_ID, so the map shrinks by one per pass.
		while(!controllers.isEmpty())
		{
			addComposition(controllers.get(CarrierId.ZERO_ID));
		}
	}
	

    @Inject
    private ISystemEventPublisher systemEventPublisher;
    @Override
    public void addComposition(final Composition composition)
    {
        SwingDispatcher.dispatch(new Runnable()
        {
            @Override
            public void run()
            {
                    // clean up useless references
                    composition.release();
                    
            }
        });
        
        // Uses the route from before renumbering.
        controllers.remove(composition.getRoute());
        
		//push together all carriers
		SortedSet<Composition> existingControllers = new TreeSet<Composition>(controllers.values());
        // Emptying the map makes nextCarrierId restart at 0. The TreeSet, ordered by old route,
        // keeps the relative order: remaining routes 0, 2, 3 become 0, 1, 2.
        controllers.clear();
        for (Composition controller : existingControllers)
		{
        	CarrierId id=nextCarrierId();
			controller.setRoute(id);
		    // isReady sees only the controllers already put back, so a controller reads its title values online once an
		    // earlier one in the order is active.
		    controller.updateTitle(isReady());
			controllers.put(id,controller);
		}
        
    	// Must be computed before dispose(), which can clear the composition's active state.
    	// True when the removed composition was active and no remaining controller is active.
    	boolean remove=composition.isActive() && !isReady();
        
        //dispose composition
        composition.dispose();
        
		if(remove)//was the only running ufx
		{
		    // The last active carrier is gone, so the application is enabled again.
		    USW800Frame.getInstance().setApplicationEnabled(true);
        }
        
        systemEventPublisher.publish(new SystemEvent(SystemEvent.SystemEventType.REMOVED_CARRIER, composition.getRoute(), null));
    }

    @Override
    public void updateLayout()
    {
        SwingDispatcher.dispatch(new Runnable()
        {
            @Override
            public void run()
            {
                USW800Frame.getInstance().getDesktop().revalidate();
                USW800Frame.getInstance().getDesktop().repaint();
            }
        });
    }

    public void setApplicationContext(ApplicationContext applicationContext)
            throws BeansException
    {
        this.applicationContext=applicationContext;
    }
}
