/*
 * Holds the properties of one update as mutable fields set and read through accessors, together
 * with a list of parts that each name the hardware component they target. A part resolves its
 * component from a text label through HwComponentId.findByLabel. The enum supplies display text
 * from the update dialog resource bundle for the configured language.
 */
package de.zalbenex.usw800.gui.dialog.update;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.types.StringConvertible;

import java.util.List;
import java.util.Locale;

public class UpdateInfo {

    private String name;

    private float progress;

    private String type;

    private String filename;

    private String hash;

    private String location;

    /**
     * setFiles and setParts store the given list references without copying, and the getters
     * return them, so callers share the same list objects with this instance.
     */
    private List<String> files; 

    private List<UpdatePart> parts;

    /**
     * Hardware components an update part can target; each constant pairs a numeric id with the
     * lowercase label matched by findByLabel and a resource key for its display text.
     */
    public enum HwComponentId implements StringConvertible {
        AUX(3, "aux", "update.kubinfo.hwcomponentid_aux"), 
        EXT(2, "ext", "update.kubinfo.hwcomponentid_ext"),
        MAIN(1, "main", "update.kubinfo.hwcomponentid_main"),
        CTRL(0, "ctrl", "update.kubinfo.hwcomponentid_ctrl");

        private int id;

        private String label;

        private String resourceKey;

        /**
         * Shared by all constants and loaded once, when the enum is first initialized, from the
         * base name with the language preference appended; a later language change does not reload
         * it.
         */
        private static final LocalizedResources bundle;

        static {
            bundle = LocalizedResources.getInstance("resource.i18n.updatedialog"
                    + LanguagePrefs.getInstance().getLanguage());
        }

        private HwComponentId(int id, String label, String resourceKey) {
            this.id = id;
            this.label = label;
            this.resourceKey = resourceKey;
        }

        /**
         * Linear search comparing labels case-sensitively: "main" yields MAIN, while "Main" or
         * null yields null, so callers must handle a null result.
         */
        public static HwComponentId findByLabel(String label) {
            for (HwComponentId hwComponentId : HwComponentId.values()) {
                if (hwComponentId.getLabel().equals(label)) {
                    return hwComponentId;
                }
            }
            return null;
        }

        public String getLabel() {
            return label;
        }

        /**
         * The locale argument is not used; the text comes from the bundle fixed at class
         * initialization.
         */
        @Override
        public String getGuiString(Locale locale) {
            return bundle.getString(resourceKey);
        }

        /**
         * Returns the constant name, such as MAIN, not the lowercase label.
         */
        @Override
        public String convertToString() {
            return name();
        }
    }

    /**
     * Non-static inner class, so each part is tied to an enclosing UpdateInfo instance.
     */
    class UpdatePart {
        private String name;

        private String version;

        private String path;

        private String size;

        private String note;

        private HwComponentId component;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public HwComponentId getComponent() {
            return component;
        }

        /**
         * Takes a label rather than an enum value; an unrecognized label leaves the component
         * null.
         */
        public void setComponent(String installationType) {
            component = HwComponentId.findByLabel(installationType);
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }
    
    public List<String> getFiles() {
        return files;
    }

    public void setFiles(List<String> files) {
        this.files = files;
    }

    public List<UpdatePart> getParts() {
        return parts;
    }

    public void setParts(List<UpdatePart> parts) {
        this.parts = parts;
    }

    
    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

}
