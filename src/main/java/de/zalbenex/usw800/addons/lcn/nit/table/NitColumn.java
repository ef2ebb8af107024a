/*
 * Maps each column id used by the table model and the column model to a named constant. Lookup
 * goes by id, not by declaration order, and an id with no constant maps to UNKNOWN.
 */
package de.zalbenex.usw800.addons.lcn.nit.table;

import de.zalbenex.usw800.addons.wizard.WizardController2;

import javax.annotation.Nonnull;

public enum NitColumn
{
    CONSTELLATION(4, "CONSTELLATION"),
    FECINNER(5, "FECINNER"),
    FECOUTER(6, "FECOUTER"),
    FREQUENCY(2, "FREQUENCY"),
    ONID(1, "ONID"),
    STATE(7, "STATE"),
    SYMBOLRATE(3, "SYMBOLRATE"),
    TSID(0, "TSID"),
    UNKNOWN(-1, "UNKNOWN");
    
    private int id;
    private String name;
    
    public static int columnCountFor(WizardController2.Variant model)
    {
        switch (model)
        {
            default :
                // Every variant reaches this default: nine constants minus two gives seven, so
                // model indices 0 to 6 are used.
                return values().length - 2;
        }
    }
    
    @Nonnull
    public static NitColumn fromId(int id)
    {
        for (NitColumn column : values())
        {
            if (column.getId() == id)
            {
                return column;
            }
        }
        
        return UNKNOWN;
    }
    
    private NitColumn(int id, String name)
    {
        this.id = id;
        this.name = name;
    }
    
    public int getId()
    {
        return id;
    }
    
    public String getName()
    {
        return name;
    }
    
}
