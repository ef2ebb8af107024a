package de.zalbenex.usw800.common.control;

/**
 * This is a generic interface for a LevelControl. 
 *
 */
public interface LevelControl  {
    
    /**
     * Return whether a LevelControl is enabled.
     * 
     * @return <code>true</code> if this LevelControl is enabled, <code>false</code> 
     * if otherwise.
     */
    boolean isEnabled();
    
    /**
     * Set the level of this control (volume / brightness / etc.). 
     * 
     * @param level is the level to set.
     */
    void setLevel(double level);

}
