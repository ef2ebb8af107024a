/*
 * Evaluates a configurable precondition on a UnitPresenter by calling, through reflection, a
 * public no-argument method whose name is set beforehand, and treats any reflection failure as a
 * passed check. Copies are made through copy or clone, and both end in Object.clone.
 */
package de.zalbenex.usw800.plugins.control;

import java.lang.reflect.InvocationTargetException;

import org.apache.log4j.Logger;

import de.zalbenex.usw800.plugins.units.framework.channel.UnitPresenter;

public class PreconditionChecker extends Object implements Cloneable {
	private static final Logger log = Logger.getLogger(PreconditionChecker.class);
	
	/**
	 * Name of the method that check looks up; setMethodName must have been called before check.
	 */
	private String methodName;
	
	/**
	 * Call a predefined method on the given component.
	 * 
	 * @param channelUnitPresenter
	 * @return the invocation result or in case of exceptions true (in this case an ERROR is logged).
	 */
	public boolean check(final UnitPresenter channelUnitPresenter) {
		try {
			Object invokeResult = null;
			// getMethod with a null parameter-type array finds a public method with no parameters,
			// including inherited ones, on the presenter's runtime class; its return value is
			// unboxed as a Boolean.
			invokeResult = channelUnitPresenter.getClass().getMethod(this.methodName, (Class<?>[])null).invoke(channelUnitPresenter, (Object[])null);
			return ((Boolean)invokeResult).booleanValue();
		} catch (NoSuchMethodException e) {
			log.error("PreconditionCheckerAction.actionPerformed(..): Method to be called not found: "+this.methodName, e);
		} catch (SecurityException e) {
			log.error("PreconditionCheckerAction.actionPerformed(..): Security exception while calling method: "+this.methodName, e);
		} catch (IllegalArgumentException e) {
			log.error("PreconditionCheckerAction.actionPerformed(..): Method call failed (illegal argument): "+this.methodName, e);
		} catch (IllegalAccessException e) {
			log.error("PreconditionCheckerAction.actionPerformed(..): Method call failed (illegal access): "+this.methodName, e);
		} catch (InvocationTargetException e) {
			log.error("PreconditionCheckerAction.actionPerformed(..): Method call failed (invocation target): "+this.methodName, e);
		}
		return true;
	}


	public PreconditionChecker copy() {
		try {
			// Object.clone copies each field, so the copy keeps the same method name; clone
			// delegates here, and calling super.clone rather than clone keeps the two methods from
			// recursing.
			return (PreconditionChecker)super.clone();
		} catch (CloneNotSupportedException e) {
			log.error("Parameter.clone(...): ",e);
			throw new RuntimeException("This should never happen!!",e);
		}
	}	

	public void setMethodName(String aMethodName)
	{
		this.methodName=aMethodName;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		return this.copy();
	}
}
