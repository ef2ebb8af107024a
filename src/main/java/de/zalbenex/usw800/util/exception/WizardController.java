package de.zalbenex.usw800.util.exception;

/*****************************************************************************/
/** Holds the data model that all panels of one {@link WizardDialog} share.
 *
 * @param <T>
 *            The model that is shared between all panels in a dialog
 *****************************************************************************/
public class WizardController<T> {

    /** The shared model, null until set */
    private T data;

    public T getData() {
        return data;
    }

    public void setData(final T data) {
        this.data = data;
    }

    /** Same as {@link #getData()}. */
    public T getModel() {
        return data;
    }

    /** Same as {@link #getData()}. */
    public T getWizardModel() {
        return data;
    }

    /** Same as {@link #getData()}. */
    public T getValue() {
        return data;
    }

    /** Same as {@link #getData()}. */
    public T get() {
        return data;
    }

    /** Same as {@link #getData()}. */
    public T getEntry() {
        return data;
    }

    /** Same as {@link #setData(Object)}. */
    public void setValue(final T data) {
        this.data = data;
    }

    /** Same as {@link #setData(Object)}. */
    public void setEntry(final T data) {
        this.data = data;
    }
}
