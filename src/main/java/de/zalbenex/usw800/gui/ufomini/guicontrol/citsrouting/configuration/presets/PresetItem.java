package de.zalbenex.usw800.gui.ufomini.guicontrol.citsrouting.configuration.presets;

import de.zalbenex.usw800.value.MessageId;

import java.net.URL;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;

/**
 * A preset item.
 */
public class PresetItem implements Comparable {
    private final URL url;
    private final String label;
    private final MessageId id;

    /**
     * Creates a preset item.
     *
     * @param id    The preset id.
     * @param url   The icon URL for the preset id.
     * @param label The preseticon property for the preset id.
     */
    public PresetItem(final @Nonnull MessageId id,
                      final @Nonnull URL url,
                      final @Nonnull String label) {
        this.id = id;
        this.url = url;
        this.label = label;
    }

    /**
     * Compare this item to another by id.
     *
     * @param item The other item
     * @return 0 if equal.
     */
    public int compareById(final @Nonnull PresetItem item) {
        // Ordering uses only the id, like equals and hashCode; the URL and label play no part.
        return getId().compare(item.getId());
    }

    /**
     * Compares the item to another object by id (test inclusion in sets).
     */
    @Override
    public boolean equals(final @CheckForNull Object object) {
        // Only the id counts: two items with the same id but a different URL or label are equal,
        // so a set keeps one item per id. A null or another type gives false.
        if (object instanceof PresetItem) {
            return getId().equals(((PresetItem) object).getId());
        } else {
            return false;
        }
    }

    /**
     * Gets the preset icon URL.
     *
     * @return The icon URL.
     */
    public URL getUrl() {
        return url;
    }

    /**
     * Gets the preset id.
     *
     * @return The preset id
     */
    public MessageId getId() {
        return id;
    }

    /**
     * Obtain the hash code of the preset id.
     */
    @Override
    public int hashCode() {
        // Hashes the id only, matching equals.
        return getId().hashCode();
    }

	@Override
	public int compareTo(@Nonnull Object o) {
		// Raw Comparable: an argument that is not a PresetItem throws ClassCastException.
		return compareById((PresetItem)o);
	}
}
