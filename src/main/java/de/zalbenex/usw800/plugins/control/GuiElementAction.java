/*
 * Runs one configured reaction to a GUI control on a presenter. Depending on its action type it
 * calls a public presenter method found by name through reflection, either without arguments or
 * with the triggering GuiElement. Otherwise it takes the control's value, maps combo box indexes
 * through its index list, sets that value on its target item and writes it. Reflection failures
 * are logged and swallowed, so perform never reports whether anything ran. The index list maps
 * display positions to stored values and back through getIndex and indexOf.
 */
package de.zalbenex.usw800.plugins.control;

import de.zalbenex.usw800.plugins.units.framework.channel.UnitPresenter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class GuiElementAction implements Cloneable {
    public enum ActionType {
        METHOD,
        PARAMETERIZEDMETHOD,
        STOREPARAM;
    }

    /**
     * Passed to GuiElement.getControlValue to pick which control value a storing action uses; only
     * INDEX gets the combo box mapping.
     */
    public enum ValueSource {
        INDEX,
        TRIGGER0,
        TRIGGER1,
        VALUE;
    }

    private static final Logger logger = Logger.getLogger(GuiElementAction.class);

    private ActionType actionType;

    private String methodName;

    /**
     * Target item that the storing branch sets and writes; perform uses it there without a null
     * check.
     */
    private Item valueSetter;

    /**
     * Position i holds the value stored for combo box entry i.
     */
    private List<Integer> indexes;

    private ValueSource valueSource = ValueSource.INDEX;

    public GuiElementAction(ActionType actionType) {
        this.actionType = actionType;
        indexes = new ArrayList<Integer>();
    }

    public void perform(final UnitPresenter presenter, final GuiElement guiElement, boolean async) {
        if (this.actionType == ActionType.METHOD) {
            try {
                final Class<?> clazz = presenter.getClass();
                // getMethod finds only public methods, inherited ones included, on the presenter's
                // runtime class; the null arrays stand for no parameters.
                final Method m = clazz.getMethod(this.methodName, (Class[]) null);

                m.invoke(presenter, (Object[]) null);
            }
            catch (final NoSuchMethodException e) {
                GuiElementAction.logger.error("GUIElementAction.actionPerformed(..): Method to be called not found: " + this.methodName, e);
            }
            catch (final SecurityException e) {
                GuiElementAction.logger.error("GUIElementAction.actionPerformed(..): Security exception while calling method: " + this.methodName, e);
            }
            catch (final IllegalArgumentException e) {
                GuiElementAction.logger.error("GUIElementAction.actionPerformed(..): Method call failed (illegal argument): " + this.methodName, e);
            }
            catch (final IllegalAccessException e) {
                GuiElementAction.logger.error("GUIElementAction.actionPerformed(..): Method call failed (illegal access): " + this.methodName, e);
            }
            catch (final InvocationTargetException e) {
                // An exception thrown by the presenter method itself arrives wrapped here and is
                // logged, not rethrown.
                GuiElementAction.logger.error("GUIElementAction.actionPerformed(..): Method call failed (invocation target): " + this.methodName, e);
            }
        }
        else if (this.actionType == ActionType.PARAMETERIZEDMETHOD) {
            try {
                final Class<?> clazz = presenter.getClass();
                // The target must declare exactly one GuiElement parameter; a method taking a
                // subtype of GuiElement is not matched.
                final Method m = clazz.getMethod(this.methodName, new Class[] { GuiElement.class });

                m.invoke(presenter, new Object[] { guiElement });
            }
            catch (final NoSuchMethodException e) {
                GuiElementAction.logger.error("GUIElementAction.actionPerformed(..): Method to be called not found: " + this.methodName
                        + "(final GUIElement guiElement)", e);
            }
            catch (final SecurityException e) {
                GuiElementAction.logger.error("GUIElementAction.actionPerformed(..): Security exception while calling method: " + this.methodName
                        + "(final GUIElement guiElement)", e);
            }
            catch (final IllegalArgumentException e) {
                GuiElementAction.logger.error("GUIElementAction.actionPerformed(..): Method call failed (illegal argument): " + this.methodName
                        + "(final GUIElement guiElement)", e);
            }
            catch (final IllegalAccessException e) {
                GuiElementAction.logger.error("GUIElementAction.actionPerformed(..): Method call failed (illegal access): " + this.methodName
                        + "(final GUIElement guiElement)", e);
            }
            catch (final InvocationTargetException e) {
                GuiElementAction.logger.error("GUIElementAction.actionPerformed(..): Method call failed (invocation target): " + this.methodName
                        + "(final GUIElement guiElement)", e);
            }
        }
        else { // default
            Object value = guiElement.getControlValue(this.valueSource);

            // for combo boxes map the selected index through the configured index list
            if (this.valueSource == ValueSource.INDEX) {
                if (guiElement.getControlType() == GuiElement.ControlType.COMBOBOX) {
                    if (value instanceof Integer) {
                        // Example: with indexes [5, 7, 9] and entry 1 selected, 7 is stored; entry
                        // 4 has no mapping, so 4 itself is stored.
                        final Integer index = getIndex(((Integer) value).intValue());

                        if (index != null) {
                            value = index;
                        }
                    }
                }
            }

            // setValue runs before write so that the write sends the new value.
            this.valueSetter.setValue(value);
            // The flag is passed as the second argument of write. For CompactPlusParameter,
            // true posts the send to the presenter instead of running it now.
            this.valueSetter.write(presenter, async);

        }
    }

    public boolean checkConsistency() {
        boolean ok = (this.methodName != null) && (this.methodName.length() > 0);

        if (!ok) {
            GuiElementAction.logger.error("GUIElementAction.checkConsistency(): GUI element action <" + this.methodName + "> is inconsistent.");
        }

        return ok;
    }

    public GuiElementAction copy() {
        GuiElementAction clone;
        try {
            // super.clone shares indexes and valueSetter with this action; valueSetter stays
            // shared.
            clone = (GuiElementAction) super.clone();
        }
        catch (final CloneNotSupportedException e) {
            GuiElementAction.logger.error("GUIElementAction.clone(...): ", e);
            throw new RuntimeException("This should never happen!!", e);
        }
        clone.actionType = this.actionType;
        clone.setMethodName(this.methodName);
        clone.setValueSource(this.valueSource);
        // A fresh list is needed first: setIndexes on the shared list would clear it and then add
        // nothing, emptying both actions.
        clone.indexes = new ArrayList<>();
        clone.setIndexes(this.indexes);

        return clone;
    }

    public Integer getIndex(int index) {
        try {
            // Any failure, such as a negative or too large index, yields null instead of an
            // exception.
            return this.indexes.get(index);
        }
        catch (final Exception e) {
            return null;
        }
    }

    /**
     * Reverse of getIndex: returns the first position holding value, e.g. 9 in [5, 7, 9] gives 2,
     * or null when absent.
     */
    public Integer indexOf(int value) {
        for (int i = 0; i < this.indexes.size(); i++) {
            final Integer actValue = this.indexes.get(i);

            if (actValue.equals(value)) {
                return i;
            }
        }

        return null;
    }

    public void reset() {
        // Keeps actionType and indexes; only the method name, target and value source return to
        // their start.
        this.methodName = null;
        this.valueSetter = null;
        this.valueSource = ValueSource.INDEX;
    }

    public String getMethodName() {
        return methodName;
    }

    public ActionType getActionType() {
        return this.actionType;
    }

    /**
     * Looks up a public method taking a GuiElement and a ConfigParameter array, and passes the
     * list as that array. Returns what the method returns, or null for other action types, void
     * methods and any logged failure.
     */
    public Object invokeWithParams(final UnitPresenter presenter, final GuiElement guiElement, List<ConfigParameter> params, boolean immediately) {
        if (this.actionType == ActionType.PARAMETERIZEDMETHOD) {
            try {
                final Class<?> clazz = presenter.getClass();
                final Method m = clazz.getMethod(this.methodName, GuiElement.class, ConfigParameter[].class);

                return m.invoke(presenter, guiElement, params.toArray(new ConfigParameter[params.size()]));
            }
            catch (final NoSuchMethodException e) {
                GuiElementAction.logger.error("Method to be called not found: " + this.methodName + "(final GUIElement guiElement)", e);
            }
            catch (final SecurityException e) {
                GuiElementAction.logger.error("Security exception while calling method: " + this.methodName + "(final GUIElement guiElement)", e);
            }
            catch (final IllegalArgumentException e) {
                GuiElementAction.logger.error("Method call failed (illegal argument): " + this.methodName + "(final GUIElement guiElement)", e);
            }
            catch (final IllegalAccessException e) {
                GuiElementAction.logger.error("Method call failed (illegal access): " + this.methodName + "(final GUIElement guiElement)", e);
            }
            catch (final InvocationTargetException e) {
                GuiElementAction.logger.error("Method call failed (invocation target): " + this.methodName + "(final GUIElement guiElement)", e);
            }
        }
        return null;
    }

    public void setIndexes(List<Integer> indexes) {
        // Copies the elements, so later changes to the caller's list do not reach this action.
        this.indexes.clear();
        this.indexes.addAll(indexes);
    }

    public void setMethodName(String name) {
        methodName = name;
    }

    public void setValueSetter(Item setter) {
        this.valueSetter = setter;
    }

    public void setValueSource(ValueSource valueSource) {
        this.valueSource = valueSource;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

}
