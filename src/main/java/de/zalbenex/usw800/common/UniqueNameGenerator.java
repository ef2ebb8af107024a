package de.zalbenex.usw800.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * the UniqueNameGenerator is a helper,
 * which makes a list of non-unique names unique.
 *
 */
public final class UniqueNameGenerator {

    /**
     * make the list of a non-unique names unique
     * @param name         the list
     * @param startNumber  the start number
     * @param renameFirst  should the first occurance of a name be renamed, or not
     * @param globalCalc   make a global calculation, or set specific number
     * @return the list of unique names
     */
    public static List<String> makeUnique(List<String> name, int startNumber,
            boolean renameFirst, boolean globalCalc) {
        // no names to load
        if (name == null) {
            // A null list gives null. An empty list is returned as the same instance, not as a
            // copy.
            return null;
        }

        if (name.isEmpty()) {
            return name;
        }

        // prepare names (unique_name and count/index)
        List<String> uniqueName = new ArrayList<String>(name.size());
        // name -> count
        Map<String, Integer> unique = new HashMap<String, Integer>();

        // In global mode one counter is shared by all names. Otherwise each name keeps its own
        // next number in the map.
        int count = startNumber;

        for (String originalName : name) {
            String newName = originalName;
            // check that name is unique
            while (true) {
                // contains before in list which is already unique?
                boolean needGenerate = unique.containsKey(originalName);

                if (needGenerate) {
                    // apply unique count to name
                    int currentCount;
                    if (globalCalc) {
                        currentCount = count;
                    } else {
                        currentCount = unique.get(originalName);
                    }
                    newName = originalName + currentCount;

                    // raise count for next generation
                    if (globalCalc) {
                        count++;
                    } else {
                        currentCount++;
                        unique.put(originalName, currentCount);
                    }
                }

                // The loop repeats until the candidate is not yet in the output. This skips
                // numbers whose names already occur in the input, such as an existing "a1".
                if (uniqueName.contains(newName)) {
                    if (!needGenerate) {
                        int uniqueIndex;
                        if (globalCalc) {
                            uniqueIndex = count;
                        } else {
                            uniqueIndex = startNumber;
                        }
                        if (renameFirst) {
                            // With renameFirst, the earlier plain occurrence is renamed in place,
                            // keeping the list order. Example with start 1: "a","a","a" gives a1,
                            // a2, a3; without renameFirst it gives a, a1, a2.
                            int oldMasterIndex = uniqueName.indexOf(originalName);

                            uniqueName.remove(oldMasterIndex);

                            String newMasterName = originalName + uniqueIndex;

                            // ensure that the index is unique!
                            while (uniqueName.contains(newMasterName)) {
                                uniqueIndex++;
                                if (globalCalc) {
                                    count++;
                                }
                                newMasterName = originalName + uniqueIndex;
                            }

                            // add it at the same position as the renamed name
                            uniqueName.add(oldMasterIndex, newMasterName);

                            uniqueIndex++;

                            if (globalCalc) {
                                count++;
                            }
                        }

                        unique.put(originalName, uniqueIndex);
                    }

                } else {
                    break;
                }
            }

            // always generate / set list of new names
            uniqueName.add(newName);
        }
        return uniqueName;
    }
}
