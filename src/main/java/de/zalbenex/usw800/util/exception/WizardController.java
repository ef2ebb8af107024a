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

}
