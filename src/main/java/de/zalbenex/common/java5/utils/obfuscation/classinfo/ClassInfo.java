package de.zalbenex.common.java5.utils.obfuscation.classinfo;

/**
 * Hold the names of a class in obfuscated and un-obfuscated mode, i.e.
 * publication and implementation.
 */
public class ClassInfo {

    private final String sourceName;

    private final String targetName;

    /**
     * Creates a ClassInfo.
     * 
     * @param string
     *            the string representation in the form <code>
     * [sourceName]/[targetName]
     * </code>
     */
    public ClassInfo(final String string) {
        super();
        final int sep = string.indexOf('/');
        // At least two characters are required before the first '/' and at least one after it. For
        // example, "ab/c" (sep 2, length 4) is accepted, but "a/b" (sep 1) is rejected. The target
        // may still contain further '/' characters.
        if (sep > 1 && sep <= (string.length() - 2)) {
            this.sourceName = string.substring(0, sep);
            this.targetName = string.substring(sep + 1);
        } else {
            throw new IllegalArgumentException("The string '" + string
                    + "' does not contain the separator character '" + '/' + "' in the middle");
        }
    }

    /**
     * @param sourceName
     * @param targetName
     */
    public ClassInfo(final String sourceName, final String targetName) {
        // This constructor does no checks. A name containing '/' is accepted here and only
        // rejected by toPairString.
        super();
        this.sourceName = sourceName;
        this.targetName = targetName;
    }

    /**
     * @return A representation of this info using the special character '/'
     *         to separate source and target names: <code>
     * [sourceName]/[targetName]
     * </code>
     */
    public String toPairString() {
        // A '/' in either name would make the string split into a different pair when passed back
        // to the String constructor.
        if (sourceName.indexOf('/') >= 0 || targetName.indexOf('/') >= 0) {
            throw new AssertionError("One of the class names '" + sourceName + "' or '" + targetName
                    + "' contains the separator character '" + '/' + "'");
        }
        return this.sourceName + '/' + this.targetName;
    }

    /**
     * @return the targetName
     */
    public String getTargetName() {
        return this.targetName;
    }

    /**
     * @return the sourceName
     */
    public String getSourceName() {
        return this.sourceName;
    }
    
    @Override
    public String toString() {
        return "ClassInfo(" + sourceName + ")";
    }

}
