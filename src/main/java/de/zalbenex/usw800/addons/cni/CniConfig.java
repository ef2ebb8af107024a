/*
 * Holds one parse result: the source, publisher and date strings from the version entry, plus the
 * networks in document order. The parser fills it, the controller reads it once and then calls
 * clear.
 */
package de.zalbenex.usw800.addons.cni;

import java.util.ArrayList;
import java.util.List;

public class CniConfig {
    private String source;
    private String publisher;
    private String date;

    /**
     * The list is final and created once, so clear empties it in place. getNetworks hands out this
     * same list, so callers see later adds and the clear.
     */
    private final List<CniNetwork> networks = new ArrayList<CniNetwork>();

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void addNetwork(CniNetwork network) {
        networks.add(network);
    }

    public List<CniNetwork> getNetworks() {
        return networks;
    }

    public void clear() {
        source = null;
        publisher = null;
        date = null;

        networks.clear();
    }
}
