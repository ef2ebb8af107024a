/*
 * Declares a container of configuration parameters and control elements. It can be queried by
 * element type, by name, by bean class and through several link lists. Its default methods let it
 * act as a Channel: the items are the element array, item lookup is by element name and copying
 * delegates to copyAsInterface.
 */
package de.zalbenex.usw800.plugins.control;

import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.cache.ObjectCache;

import java.util.Collection;
import java.util.List;

/**
 * Classname: {@link ParameterContainer} <br>
 * Description: Container of configuration parameters and control elements.
 */
public interface ParameterContainer extends Channel, Cloneable {
    ParameterContainer copyAsInterface();

    <T extends ControlElement> Iterable<T> elementsOfType(Class<T> clazz);
    Iterable<ControlElement> elementsOf(List<Class<? extends ControlElement>> configAreaClasses);
    Iterable<ControlElement> allElements();

    List<ControlModule.ItemList<?>> getExtraLinks();
    List<ControlModule.ItemList<?>> getSourceLinks();
    List<ControlModule.ItemList<?>> getTargetLinks();
    List<ControlModule.ItemList<?>> getSecondaryLinks();
            
    Collection<SatControlElement> getOperatorIdControls();

    ConfigParameter getElementByName(String name);

    ConfigParameter[] getElementArray();

    Collection<SatFrontendControl> getFrontendControls();

    Collection<SatFrontendStatusElement> getFrontendStatusControls();

    SatInputElement getInputControl(String name);

    Collection<SatInputElement> getInputControls();

    ObjectCache getElementSet();

    ObjectCache selectByType(Class<? extends CopyableBean>... beanClasses);

    ObjectCache selectByTypes(List<? extends Class<? extends CopyableBean>> beanClasses);

    <T extends CopyableBean<T>> T findSameType(T bean);

    @Override
    default Item[] getItems() {
        return getElementArray();
    }
    @Override
    default Item findItem(String key) {
        return getElementByName(key);
    }
    
    @Override
    default Channel copy() {
        // Returns the copyAsInterface result typed as Channel, so callers through either interface
        // get the same kind of copy.
        return copyAsInterface();
    }
}
