package de.zalbenex.usw800.gui.dialog.systemconfig;

/**
 * Notified around a fetch or apply run. The flag in onProgress tells which of the two is running.
 */
public interface SystemConfigListener
{
    /**
     * Callback which is called after fetch or apply has started.
     */
    public void onStart();

    /**
     * Callback which is called while operation is in progress.
     * 
     * @param apply is it apply operation or fetch operation.
     */
    public void onProgress(boolean apply);

    /**
     * Callback which is called after operation has finished.
     */
    public void onFinish();
}
