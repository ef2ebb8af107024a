/*
 * Abstract base that binds ComponentBean to a self type and is declared serializable, cloneable
 * and comparable.
 */
package de.zalbenex.usw800.sap;

import de.zalbenex.usw800.a.a.bean.ComponentBean;

import java.io.Serializable;

abstract public class AbstractSapBean <T extends AbstractSapBean> extends ComponentBean <T> implements Serializable,
		Cloneable, Comparable <T>
	{

	}
