/*
 * Supplies callers with two status beans, one holding SI table states and one holding transport
 * stream information.
 */
package de.zalbenex.usw800.a.a.bean;

import de.zalbenex.usw800.status.beans.SiTableStatesBean;
import de.zalbenex.usw800.status.beans.TransportStreamInformationBean;

public interface BeanSource {

    SiTableStatesBean getPrimaryGroup();

    TransportStreamInformationBean getSecondaryGroup();
}
