/*
 * Orders KeyValue entries and uses pinnedKeys only to test whether each entry's value is one of
 * its keys.
 */
package app.support;

import app.model.KeyValue;

import java.util.Comparator;
import java.util.HashMap;

public class EntryOrderComparator implements Comparator {

    public HashMap<String, KeyValue> pinnedKeys;

    public EntryOrderComparator(HashMap<String, KeyValue> pinnedKeys) {
        this.pinnedKeys = pinnedKeys;
    }

    // Entries whose value is in the map sort first; otherwise entries are ordered by key.
    @Override
    public int compare(Object o1, Object o2) {
        KeyValue p1 = (KeyValue) o1;
        KeyValue p2 = (KeyValue) o2;

        // Only a mixed pair takes this branch: a pinned p1 against an unpinned p2 gives -1, and
        // the reverse gives 1. Two pinned entries, two unpinned entries or a null map fall back to
        // key order.
        if (pinnedKeys != null && (!pinnedKeys.containsKey(p1.value) || !pinnedKeys.containsKey(p2.value)) && (pinnedKeys.containsKey(p1.value) || pinnedKeys.containsKey(p2.value))) {
            return pinnedKeys.containsKey(p1.value) ? -1 : 1;
        }else{
            return p1.key.compareTo(p2.key);
        }
    }
}
