/*
 * Holds one canonical instance per bean in four maps split by kind: commands, component
 * configurations, addressable entities and component handles. Each map uses the bean's own equals
 * and hashCode as the key and maps every bean to itself. Each put removes any equal bean, stores
 * the new one and points its registry at this cache; each remove clears the registry of the bean
 * it takes out. Merging folds a new bean's state into the stored equal one, or stores the new bean
 * when none exists, so callers keep one live instance per key. Every map access runs under one
 * shared monitor, and copies rebuild all four maps from per-bean copies.
 */
package de.zalbenex.usw800.cache;

import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.beans.AbstractBean2;
import de.zalbenex.usw800.beans.ClientInfoBean;
import de.zalbenex.usw800.beans.TypeInfoBean;
import de.zalbenex.usw800.command.CommandBean;
import de.zalbenex.usw800.command.backend.digital.ofdm.CofdmBackendCommandBean;
import de.zalbenex.usw800.command.backend.digital.qam.QamBackendCommandBean;
import de.zalbenex.usw800.command.frontend.ip.IpFrontendCommandBean;
import de.zalbenex.usw800.command.satellite.input.DiseqcInputCommandBean;
import de.zalbenex.usw800.command.satellite.input.SatInputCommandBean;
import de.zalbenex.usw800.command.system.RestoreConfigurationSystemCommandBean;
import de.zalbenex.usw800.command.system.RestoreFactorySettingsSystemCommandBean;
import de.zalbenex.usw800.command.system.SaveConfigurationSystemCommandBean;
import de.zalbenex.usw800.command.system.UndoLastSaveSystemCommandBean;
import de.zalbenex.usw800.config.model.ComponentConfigurationBean;
import de.zalbenex.usw800.config.model.amplifier.AmplifierConfigurationBean;
import de.zalbenex.usw800.config.model.backend.cofdm.CofdmBackendConfigurationBean;
import de.zalbenex.usw800.config.model.backend.ip.IpBackendConfigurationBean;
import de.zalbenex.usw800.a.a.c.b.qam.QamBackendConfigurationBean;
import de.zalbenex.usw800.config.basic.TsProcessingConfigurationBean;
import de.zalbenex.usw800.a.a.c.beans.cam.CamControllerConfigurationBean;
import de.zalbenex.usw800.a.a.c.beans.redundancy.RedundancyGroupConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.asi.AsiFrontendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.dvbc.DvbCFrontendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.dvbt.DvbTFrontendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.ip.IpFrontendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.sat.SatFrontendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.universal.UniversalDvbFrontendConfigurationBean;
import de.zalbenex.usw800.config.input.dvbc.DvbCInputConfigurationBean;
import de.zalbenex.usw800.config.input.dvbt.DvbTInputConfigurationBean;
import de.zalbenex.usw800.config.input.ip.IpInputConfigurationBean;
import de.zalbenex.usw800.config.input.sat.DiseqcInputConfigurationBean;
import de.zalbenex.usw800.config.input.sat.SatInputConfigurationBean;
import de.zalbenex.usw800.config.input.universal.UniversalDvbInputConfigurationBean;
import de.zalbenex.usw800.backend.beans.AsiBackendBean;
import de.zalbenex.usw800.backend.beans.CofdmBackendBean;
import de.zalbenex.usw800.backend.beans.ExternalOutLeftBean;
import de.zalbenex.usw800.backend.beans.ExternalOutRightBean;
import de.zalbenex.usw800.backend.beans.IpBackendBean;
import de.zalbenex.usw800.backend.beans.QamBackendBean;
import de.zalbenex.usw800.backend.beans.RedundancyGroupControllerBean;
import de.zalbenex.usw800.backend.beans.TsProcessingControllerBean;
import de.zalbenex.usw800.config.output.ip.IpOutputConfigurationBean;
import de.zalbenex.usw800.sap.SapStatusBean;
import de.zalbenex.usw800.a.a.bean.ComponentBean;
import de.zalbenex.usw800.a.a.bean.usage.cofdm.CofdmBackendStatusBean;
import de.zalbenex.usw800.a.a.bean.usage.qam.QamBackendStatusBean;
import de.zalbenex.usw800.a.a.bean.container.status.CamControllerStatusBean;
import de.zalbenex.usw800.a.a.j.b.status.RedundancyGroupStatusBean;
import de.zalbenex.usw800.frontend.status.dvbc.DvbCFrontendStatusBean;
import de.zalbenex.usw800.frontend.status.dvbt.DvbTFrontendStatusBean;
import de.zalbenex.usw800.frontend.status.ip.IpFrontendStatusBean;
import de.zalbenex.usw800.frontend.status.sat.SatFrontendStatusBean;
import de.zalbenex.usw800.frontend.status.universal.UniversalDvbFrontendStatusBean;
import de.zalbenex.usw800.status.input.ip.IpInputStatusBean;
import de.zalbenex.usw800.status.input.sat.DiseqcInputStatusBean;
import de.zalbenex.usw800.status.input.sat.SatInputStatusBean;
import de.zalbenex.usw800.status.output.ip.IpOutputStatusBean;
import de.zalbenex.usw800.status.beans.TransportStreamProcessingStatusBean;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ObjectCache implements Cache
{
    /**
     * Commands stored as both key and value, so a lookup with any equal command yields the stored
     * instance rather than the probe.
     */
    private Map<CommandBean, CommandBean> entries = new HashMap<CommandBean, CommandBean>( );
    /**
     * Component configurations, self-mapped like the commands; this is the only map read by the
     * interface's find and the only map emptied by clear.
     */
    private Map<ComponentConfigurationBean, ComponentConfigurationBean> components = new HashMap<ComponentConfigurationBean, ComponentConfigurationBean>( );
    /**
     * Addressable entities, self-mapped; their registry is set through setRegistry rather than
     * setBeanRegistry.
     */
    private Map<AbstractBean2, AbstractBean2> entities = new HashMap<AbstractBean2, AbstractBean2>( );

    /**
     * Single monitor guarding all four maps; nested calls such as merge calling remove and put
     * re-enter it, which Java monitors allow.
     */
    private Object lock = new Object( );

    // Merges the bean into the cache according to its concrete type; unknown types yield null
    public CopyableBean<?> merge( CopyableBean source )
    {
    	CopyableBean<?> copy = null;
    	
    	// Branches are tried top to bottom and the first matching instanceof wins, so a bean that
    	// is an instance of several listed types takes the earliest branch; each cast selects the
    	// typed merge overload at compile time.
    	if (source instanceof CofdmBackendCommandBean) copy = merge((CofdmBackendCommandBean)source);
    	else if (source instanceof QamBackendCommandBean) copy = merge((QamBackendCommandBean)source);
    	else if (source instanceof RestoreConfigurationSystemCommandBean) copy = merge((RestoreConfigurationSystemCommandBean)source);
    	else if (source instanceof SaveConfigurationSystemCommandBean) copy = merge((SaveConfigurationSystemCommandBean)source);
    	else if (source instanceof UndoLastSaveSystemCommandBean) copy = merge((UndoLastSaveSystemCommandBean)source);
    	else if (source instanceof RestoreFactorySettingsSystemCommandBean) copy = merge((RestoreFactorySettingsSystemCommandBean)source);
    	else if (source instanceof CofdmBackendConfigurationBean) copy = merge((CofdmBackendConfigurationBean)source);
    	else if (source instanceof QamBackendConfigurationBean) copy = merge((QamBackendConfigurationBean)source);
    	else if (source instanceof AsiFrontendConfigurationBean) copy = merge((AsiFrontendConfigurationBean)source);
    	else if (source instanceof SatFrontendConfigurationBean) copy = merge((SatFrontendConfigurationBean)source);
    	else if (source instanceof DiseqcInputConfigurationBean) copy = merge((DiseqcInputConfigurationBean)source);
    	else if (source instanceof SatInputConfigurationBean) copy = merge((SatInputConfigurationBean)source);
    	else if (source instanceof CofdmBackendStatusBean) copy = merge((CofdmBackendStatusBean)source);
    	else if (source instanceof QamBackendStatusBean) copy = merge((QamBackendStatusBean)source);
    	else if (source instanceof SatFrontendStatusBean) copy = merge((SatFrontendStatusBean)source);
    	else if (source instanceof DvbTFrontendStatusBean) copy = merge((DvbTFrontendStatusBean)source);
    	else if (source instanceof DvbCFrontendStatusBean) copy = merge((DvbCFrontendStatusBean)source);
    	else if (source instanceof UniversalDvbFrontendStatusBean) copy = merge((UniversalDvbFrontendStatusBean)source);
    	else if (source instanceof TsProcessingConfigurationBean) copy = merge((TsProcessingConfigurationBean)source);
    	else if (source instanceof DiseqcInputCommandBean) copy = merge((DiseqcInputCommandBean)source);
    	else if (source instanceof SatInputCommandBean) copy = merge((SatInputCommandBean)source);
    	else if (source instanceof DiseqcInputStatusBean) copy = merge((DiseqcInputStatusBean)source);
    	else if (source instanceof SatInputStatusBean) copy = merge((SatInputStatusBean)source);
    	else if (source instanceof TransportStreamProcessingStatusBean) copy = merge((TransportStreamProcessingStatusBean)source);
    	else if (source instanceof TsProcessingControllerBean) copy = merge((TsProcessingControllerBean)source);
    	else if (source instanceof RedundancyGroupControllerBean) copy = merge((RedundancyGroupControllerBean)source);
    	else if (source instanceof QamBackendBean) copy = merge((QamBackendBean)source);
    	else if (source instanceof CofdmBackendBean) copy = merge((CofdmBackendBean)source);
    	else if (source instanceof IpBackendBean) copy = merge((IpBackendBean)source);
    	else if (source instanceof AsiBackendBean) copy = merge((AsiBackendBean)source);
    	else if (source instanceof ExternalOutRightBean) copy = merge((ExternalOutRightBean)source);
    	else if (source instanceof ExternalOutLeftBean) copy = merge((ExternalOutLeftBean)source);
    	else if (source instanceof CamControllerConfigurationBean) copy = merge((CamControllerConfigurationBean)source);
		else if (source instanceof CamControllerStatusBean) copy = merge((CamControllerStatusBean)source);
		else if (source instanceof RedundancyGroupStatusBean) copy = merge((RedundancyGroupStatusBean)source);
		else if (source instanceof RedundancyGroupConfigurationBean) copy = merge((RedundancyGroupConfigurationBean)source);
		else if (source instanceof TypeInfoBean) copy = merge((TypeInfoBean)source);
		else if (source instanceof ClientInfoBean) copy = merge((ClientInfoBean)source);
		else if (source instanceof AmplifierConfigurationBean) copy = merge((AmplifierConfigurationBean)source);
		else if (source instanceof DvbTFrontendConfigurationBean) copy = merge((DvbTFrontendConfigurationBean)source);
		else if (source instanceof DvbTInputConfigurationBean) copy = merge((DvbTInputConfigurationBean)source);
		else if (source instanceof DvbCInputConfigurationBean) copy = merge((DvbCInputConfigurationBean)source);
		else if (source instanceof DvbCFrontendConfigurationBean) copy = merge((DvbCFrontendConfigurationBean)source);
		else if (source instanceof UniversalDvbInputConfigurationBean) copy = merge((UniversalDvbInputConfigurationBean)source);
		else if (source instanceof UniversalDvbFrontendConfigurationBean) copy = merge((UniversalDvbFrontendConfigurationBean)source);
		else if (source instanceof IpInputConfigurationBean) copy = merge((IpInputConfigurationBean)source);
		else if (source instanceof IpInputStatusBean) copy = merge((IpInputStatusBean)source);
		else if (source instanceof IpOutputStatusBean) copy = merge((IpOutputStatusBean)source);		
		else if (source instanceof IpFrontendConfigurationBean) copy = merge((IpFrontendConfigurationBean)source);
		else if (source instanceof IpFrontendStatusBean) copy = merge((IpFrontendStatusBean)source);
		else if (source instanceof SapStatusBean) copy = merge((SapStatusBean)source);
		else if (source instanceof IpFrontendCommandBean) copy = merge((IpFrontendCommandBean)source);
		else if (source instanceof IpBackendConfigurationBean) copy = merge((IpBackendConfigurationBean)source);
		else if (source instanceof IpOutputConfigurationBean) copy = merge((IpOutputConfigurationBean)source);		

		// On a match this is the cached instance, which is the source itself only when no equal
		// bean was stored before.
		return copy;
    }

    /**
     * Takes out the stored configuration equal to the argument, merges the argument's state into
     * it via mergeFromBean and stores it again; with no match the argument itself is stored.
     * Example: with A cached and an equal B passed, A absorbs B and is returned, while B is not
     * stored.
     */
    public <T extends ComponentConfigurationBean<?>> T merge( T configuredComponent )
    {
        T bean = null;

        synchronized( lock )
        {
            // Removing before mutating lets put rehash the bean under whatever hash code its
            // merged state yields; remove also clears its registry, which put sets again.
            bean = remove( configuredComponent );

            if( bean != null )
            {
                ((ComponentConfigurationBean) bean).mergeFromBean( configuredComponent );

                put( bean );
            }
            else
            {
                put( configuredComponent );
                // Returning the argument here means both branches hand back exactly the instance
                // the cache now holds.
                bean = configuredComponent;
            }
        }

        return bean;
    }

    /**
     * Same remove, update and put cycle for component handles, with the update done by self on the
     * stored instance.
     */
    public <T extends ComponentBean<?>> T merge( T hmiComponent )
    {
        T bean = null;

        synchronized( lock )
        {
            bean = remove( hmiComponent );

            if( bean != null )
            {
                ((ComponentBean) bean).self( hmiComponent );

                put( bean );
            }
            else
            {
                put( hmiComponent );
                bean = hmiComponent;
            }
        }

        return bean;
    }

    /**
     * Same cycle for commands, with the stored instance updated through mergeFrom.
     */
    public <T extends CommandBean<?>> T merge( T command )
    {
        T bean = null;

        synchronized( lock )
        {
            bean = remove( command );

            if( bean != null )
            {
                ((CommandBean) bean).mergeFrom( command );

                put( bean );
            }
            else
            {
                put( command );
                bean = command;
            }
        }

        return bean;
    }

    /**
     * Same cycle for addressable entities, with the stored instance updated through copyFrom.
     */
    public <T extends AbstractBean2<?>> T merge( T addressable )
    {
        T bean = null;

        synchronized( lock )
        {
            bean = remove( addressable );

            if( bean != null )
            {
                ((AbstractBean2) bean).copyFrom( addressable );

                put( bean );
            }
            else
            {
                put( addressable );
                bean = addressable;
            }
        }

        return bean;
    }

    /**
     * Component handles, self-mapped and filled, searched and copied like the other three maps.
     */
    private Map<ComponentBean,ComponentBean> handles = new HashMap<ComponentBean,ComponentBean>( );
    /**
     * Replaces any equal handle with the argument and returns the displaced one, already detached
     * from this registry, or null. Example: put(a) then put(b) with b equal to a returns a with a
     * null registry and leaves b cached.
     */
    public <T extends ComponentBean > T put( T component )
    {
        T bean = null;

        synchronized( lock )
        {
            // The explicit remove is needed because a HashMap put with an equal key keeps the old
            // key object; removing first makes the new bean the key as well as the value.
            bean = remove( component );
            handles.put( component, component );
            component.setBeanRegistry(this);
        }

        return bean;
    }
    
    /**
     * Same replace-and-return contract as the handle overload, on the configuration map.
     */
    public <T extends ComponentConfigurationBean > T put( T configuredComponent )
    {
        T bean = null;

        synchronized( lock )
        {
            bean = remove( configuredComponent );
            components.put( configuredComponent, configuredComponent  );
            configuredComponent.setBeanRegistry(this);
        }

        return bean;
    }

    /**
     * Same replace-and-return contract, on the command map.
     */
    public <T extends CommandBean> T put( T command )
    {
        T bean = null;

        synchronized( lock )
        {
            bean = remove( command );
            entries.put( command,  command );
            command.setBeanRegistry(this);
        }

        return bean;
    }

    /**
     * Same replace-and-return contract on the entity map, registering through setRegistry.
     */
    public <T extends AbstractBean2> T put( T addressable )
    {
        T bean = null;

        synchronized( lock )
        {
            bean = remove( addressable );
            entities.put( addressable,  addressable );
            addressable.setRegistry(this);
        }

        return bean;
    }

    public void clear( )
    {
        synchronized( lock )
        {
            components.clear( );
        }
    }

    /**
     * Builds a separate cache whose maps hold copies of every bean; clone copies fields shallowly,
     * so the maps and lock would be shared with this cache until each is replaced below.
     */
    public ObjectCache duplicate( )
    {
        try
        {
            ObjectCache cache = (ObjectCache)super.clone( );

            cache.entries = new HashMap<CommandBean, CommandBean>( );
            cache.components = new HashMap<ComponentConfigurationBean, ComponentConfigurationBean>( );
            cache.entities = new HashMap<AbstractBean2, AbstractBean2>( );
            cache.handles = new HashMap<ComponentBean,ComponentBean>( );

            // The copy gets its own monitor, while this cache's lock is held only as long as its
            // maps are read.
            cache.lock = new Object( );
            synchronized( lock )
            {
            for( CommandBean command : this.entries.values( ) )
            {
                // The cast picks the put overload, and put registers each copy with the new cache,
                // leaving the originals bound to this one.
                cache.put( (CommandBean)command.copy() );
            }
            for( ComponentConfigurationBean configuredComponent : components.values( ) )
            {
                cache.put( (ComponentConfigurationBean)configuredComponent.copy() );
            }
            for( AbstractBean2 addressable : entities.values( ) )
            {
                cache.put( (AbstractBean2<?>)addressable.copy() );
            }
            for( ComponentBean component : handles.values( ) )
            {
                // Handles are copied through their own duplicate method rather than copy.
                cache.put( (ComponentBean)component.duplicate() );
            }
            }

            return cache;
        }
        catch( CloneNotSupportedException x )
        {
            // Cache extends Cloneable, so Object.clone accepts this class and this branch is not
            // reached.
            throw new RuntimeException( "Should never occure", x );
        }
    }

    /**
     * Lookup is by equals and hashCode, so any equal probe returns the stored instance, not the
     * probe, or null when nothing matches; the cast to T is unchecked.
     */
    @Override
    public <T extends ComponentConfigurationBean<?>> T find( T component )
    {
        T bean = null;

        synchronized( lock )
        {
            bean = (T)components.get( component );
        }

        return bean;
    }

    /**
     * Same lookup on the handle map.
     */
    public <T extends ComponentBean<?>> T find( T component )
    {
        T bean = null;

        synchronized( lock )
        {
            bean = (T)handles.get( component );
        }

        return bean;
    }

    /**
     * Same lookup on the entity map.
     */
    public <T extends AbstractBean2<?>> T find( final T addressable)
    {
        T bean = null;

        synchronized( lock )
        {
            bean = (T)entities.get( addressable );
        }

        return bean;
    }

    /**
     * Scans all four maps and collects every bean that is an instance of type, in the order
     * configurations, handles, commands, entities; order within one map follows HashMap iteration
     * and is unspecified. The list is new on each call, is empty when nothing matches, and is not
     * changed by later cache updates.
     */
    @Override
    public <T extends CopyableBean<?>> List<T> findAll(Class<T> type)
    {
    	List<T> found = new LinkedList<T>();

        synchronized( lock )
        {
        	for (ComponentConfigurationBean entry : components.values()) {
        		if (type.isInstance(entry))
        			found.add(type.cast(entry));
        	}
        	for (ComponentBean entry : handles.values()) {
        		if (type.isInstance(entry))
        			found.add(type.cast(entry));
        	}
        	for (CommandBean entry : entries.values()) {
        		if (type.isInstance(entry))
        			found.add(type.cast(entry));
        	}
        	for (AbstractBean2<?> entry : entities.values()) {
        		if (type.isInstance(entry))
        			found.add(type.cast(entry));
        	}
        }

        return found;
    }    
    
    /**
     * Removes the stored configuration equal to the argument and returns it with its registry
     * cleared, or null; when the argument is a different but equal object, its own registry is
     * left as it was.
     */
    public <T extends ComponentConfigurationBean<?>> T remove( T component )
    {
        T bean = null;

        synchronized( lock )
        {
            bean = (T)components.remove( component );
            if(bean != null) {
            	bean.setBeanRegistry(null);
            }
        }

        return bean;
    }

    /**
     * Same detach-on-remove rule for the handle map.
     */
    public <T extends ComponentBean<?>> T remove( T component )
    {
        T bean = null;

        synchronized( lock )
        {
            bean = (T)handles.remove( component );
            if(bean != null) {
            	bean.setBeanRegistry(null);
            }
        }

        return bean;
    }

    /**
     * Same detach-on-remove rule for the command map.
     */
    public <T extends CommandBean<?>> T remove( T command )
    {
        T bean = null;

        synchronized( lock )
        {
            bean = (T)entries.remove( command );
            if(bean != null) {
            	bean.setBeanRegistry(null);
            }
        }

        return bean;
    }

    /**
     * Same detach-on-remove rule for the entity map, cleared through setRegistry.
     */
    public <T extends AbstractBean2<?>> T remove( T addressable)
    {
        T bean = null;

        synchronized( lock )
        {
            bean = (T)entities.remove( addressable );
            if(bean != null) {
            	bean.setRegistry(null);
            }
        }

        return bean;
    }

	/**
	 * Delegates to duplicate, so it returns per-bean copies in fresh maps and never throws the
	 * declared exception.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return this.duplicate();
	}

	/**
	 * Interface copy entry point; same result as duplicate.
	 */
	@Override
	public Cache copy() {
		return this.duplicate();
	}    
}
