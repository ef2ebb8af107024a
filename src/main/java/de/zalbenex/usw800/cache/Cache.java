/*
 * Lookup store contract: return the stored configuration bean equal to a given one, all beans of a
 * type, or a copy.
 */
package de.zalbenex.usw800.cache;

import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.config.model.ComponentConfigurationBean;

import java.util.List;

public interface Cache extends Cloneable {

    <T extends ComponentConfigurationBean<?>> T find(T bean);
    
    <T extends CopyableBean<?>> List<T> findAll(Class<T> type);
   
    Cache copy();
}
