package de.zalbenex.usw800.comm.discovery;

/**
 * <p>
 * 
 * This is an extension of the {@link ServiceListener} that adds a mechanism to track the discovery
 * start, progress and end.
 */
public interface DiscoveryListener extends ServiceListener
{
    /**
     * Called when the searching starts ...
     * 
     * @param viewId
     */
    public void onStart(int viewId);

    /**
     * Called during searching to indicate that you make some progress.
     * 
     * @param viewId
     * @param percent
     */
    public void onProgress(int viewId, int percent);

    /**
     * Indicates that the searching is over now!
     * 
     * @param viewId
     */
    public void onEnd(int viewId);
}
