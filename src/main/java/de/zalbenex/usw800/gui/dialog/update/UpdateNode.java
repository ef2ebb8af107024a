package de.zalbenex.usw800.gui.dialog.update;

import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;
import de.zalbenex.usw800.composition.panel.StatusPanel.Status;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JProgressBar;

/**
 * One row in the update tree: the root, a demultiplexer, or a slot under a demultiplexer.
 */
public class UpdateNode {

    private final UswDemultiplexerUniqueKey key;

    private String name;

    private Integer slot;

    private JProgressBar progressBar;

    private String status;

    private final List<UpdateNode> children = new ArrayList<UpdateNode>();

    private boolean required = false;

    private String info;

    /**
     * Stays Error for nodes built with the root constructor.
     */
    private Status state = Status.Error;

    /**
     * Knoten für den aktuellen Update-Vorgang.
     * 
     * @param key Key des zugehörigen Demultiplexers.
     * @param name Name der Komponente.
     * @param slot Slotnummer der Komponente.
     * @param withProgressBar Gibt an, ob ein Fortschrittsbalken angelegt wird.
     * @param required Gibt an, ob die Komponente im Update enthalten ist.
     * @param info Weitere Info zur Komponente (z.B. Version)
     * @param state Gibt an, ob ein Info- bzw. Warntext angezeigt wird.
     */
    public UpdateNode(UswDemultiplexerUniqueKey key, String name, Integer slot,
            boolean withProgressBar, String info, boolean required,
            Status state) {
        this.name = name;
        this.slot = slot;
        this.key = key;
        this.required = required;
        this.info = info;
        if (withProgressBar) {
            // Range 0..100, so progress values are percentages.
            progressBar = new JProgressBar(0, 100);
        } else {
            progressBar = null;
        }
        this.state = state;
    }

    /**
     * Root-Knoten für den Verlauf des Update-Vorgangs. Der Displayname wird
     * mitgeliefert.
     * 
     * @param nodeName Name der Komponente, der im Tree angezeigt werden soll.
     */
    public UpdateNode(String nodeName) {
        name = nodeName;
        slot = null;
        progressBar = null;
        key = null;
    }

    public UswDemultiplexerUniqueKey getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public JProgressBar getProgressBar() {
        return progressBar;
    }

    /**
     * Throws NullPointerException when the node was built without a progress bar. UpdateTreeModel
     * checks for null before calling this.
     */
    public void setProgress(int progress) {
        progressBar.setValue(progress);
    }

    /**
     * Returns the live list. Children are added through it directly.
     */
    public List<UpdateNode> getChildren() {
        return children;
    }

    @Override
    public String toString() {
        // Example: "Receiver 2 OK". A null slot or status prints as "null".
        return name + " " + slot + " " + status;
    }

    public Integer getSlot() {
        return slot;
    }

    public void setSlot(Integer slot) {
        this.slot = slot;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isRequired() {
        return required;
    }

    public String getInfo() {
        return info;
    }

    public Status getState() {
        return state;
    }
}
