/*
 * Checked exception that carries a list of UswDemultiplexerUniqueKey values; the constructor
 * copies the given list into its own ArrayList, and getKeys hands out that list directly.
 */
package de.zalbenex.usw800.comm.demux.errors;

import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;

import java.util.ArrayList;
import java.util.List;

public class MissingKeysException extends Exception
{
    final List<UswDemultiplexerUniqueKey> keys;

    public List<UswDemultiplexerUniqueKey> getKeys()
    {
        return keys;
    }


    public MissingKeysException(List<UswDemultiplexerUniqueKey> keysWithNoQueue)
    {
        this.keys = new ArrayList<UswDemultiplexerUniqueKey>(keysWithNoQueue);
    }

}
