package de.zalbenex.common.java5.helper;

import de.zalbenex.common.java5.utils.obfuscation.NameObfuscator;

public final class ClassNameUtil {

    /**
     * Public and mutable, so changing it alters the one-argument simplifyName for every caller.
     */
    public static int defaultDepth = 2;

    private static final String[] ignoredPrefixes
            = {
                "java.", "javax."
            };

    public static String simplifyName(String className) {
        return simplifyName(className, defaultDepth);
    }

    public static String simplifyName(String className, int levelsToUse) {
        // A double negative: this branch handles JDK classes, so "java.util.Date" gives "Date".
        if (isNotJdkClass(className) == false) {
            return className.substring(className.lastIndexOf('.') + 1);
        } else {

            if (NameObfuscator.isCustomized()) {
                final String obfuscatedName = NameObfuscator.getInstance().obfuscate(className);
                return obfuscatedName.substring(obfuscatedName.lastIndexOf('.') + 1);
            } else {
                // A negative depth keeps the full name.
                if (levelsToUse < 0) {
                    return className;
                }

                int dotCount = 0;
                for (int i = className.length() - 1; i >= 0; i--) {
                    if (className.charAt(i) == '.') {
                        dotCount++;
                    }
                }

                // skip the leading package parts so that only levelsToUse of them remain
                int levelsToCut = dotCount - Math.min(levelsToUse, dotCount);
                int index = 0;
                int foundLevels = 0;
                // Example: "de.zalbenex.common.Foo" with depth 2 has three dots, so one level is
                // cut and the result is "zalbenex.common.Foo". Depth 0 gives "Foo", and a depth
                // above the dot count keeps the whole name.
                while (foundLevels < levelsToCut) {
                    if (className.charAt(index) == '.') {
                        foundLevels++;
                    }
                    index++;
                }

                return className.substring(index);
            }
        }
    }

    private static boolean isNotJdkClass(String className) {
        boolean result = true;
        for (int i = 0; i < ignoredPrefixes.length; ++i) {
            if (className.startsWith(ignoredPrefixes[i])) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * Each row pairs a wrapper class with the Class object of its primitive type.
     */
    private static final Class<?>[][] primitiveWrapperPairs
            = {
                {
                    Boolean.class,
                    Boolean.TYPE
                },
                {
                    Character.class,
                    Character.TYPE
                },
                {
                    Byte.class,
                    Byte.TYPE
                },
                {
                    Short.class,
                    Short.TYPE
                },
                {
                    Integer.class,
                    Integer.TYPE
                },
                {
                    Long.class,
                    Long.TYPE
                },
                {
                    Float.class,
                    Float.TYPE
                },
                {
                    Double.class,
                    Double.TYPE
                }
            };

}
