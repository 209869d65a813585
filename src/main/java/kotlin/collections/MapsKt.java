/*
 * Kotlin-style map helpers: reading a required key, building maps from pairs, and converting
 * between maps and pair lists. Multi-entry results use LinkedHashMap, so they keep input order.
 * Sizes 0 and 1 instead return shared EmptyMap/EmptyList instances or an immutable singleton map,
 * so only toMutableMap always returns a new LinkedHashMap.
 */
package kotlin.collections;

import androidx.room.Room;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import kotlin.Pair;

public abstract class MapsKt extends MapsKt__MapsJVMKt {
    public static Object getValue(Object key, Map map) {
        map.getClass();
        Object value = map.get(key);
        // containsKey separates a key mapped to null, which returns null, from an absent key,
        // which throws.
        if (value != null || map.containsKey(key)) {
            return value;
        }
        throw new NoSuchElementException("Key " + key + " is missing in the map.");
    }

    public static Map mapOf(Pair... pairs) {
        if (pairs.length <= 0) {
            return EmptyMap.INSTANCE;
        }
        // mapCapacity presizes the map for the pair count. With duplicate keys the later value
        // wins, but the key keeps its first position.
        LinkedHashMap linkedHashMap = new LinkedHashMap(MapsKt__MapsJVMKt.mapCapacity(pairs.length));
        putAll(linkedHashMap, pairs);
        return linkedHashMap;
    }

    public static final void putAll(HashMap hashMap, Pair[] pairs) {
        for (Pair pair : pairs) {
            hashMap.put(pair.first, pair.second);
        }
    }

    public static List toList(Map map) {
        map.getClass();
        int size = map.size();
        if (size == 0) {
            return EmptyList.INSTANCE;
        }
        Iterator it = map.entrySet().iterator();
        // This guard covers a map whose size and iterator disagree. The single-entry case below
        // avoids allocating an ArrayList.
        if (!it.hasNext()) {
            return EmptyList.INSTANCE;
        }
        Map.Entry entry = (Map.Entry) it.next();
        if (!it.hasNext()) {
            return Room.listOf(new Pair(entry.getKey(), entry.getValue()));
        }
        ArrayList arrayList = new ArrayList(map.size());
        arrayList.add(new Pair(entry.getKey(), entry.getValue()));
        do {
            Map.Entry nextEntry = (Map.Entry) it.next();
            arrayList.add(new Pair(nextEntry.getKey(), nextEntry.getValue()));
        } while (it.hasNext());
        return arrayList;
    }

    public static Map toMap(ArrayList arrayList) {
        int size = arrayList.size();
        if (size != 0) {
            if (size != 1) {
                // Later pairs with an already-seen key replace its value: [(a,1),(a,2)] gives
                // {a=2}.
                Map linkedHashMap = new LinkedHashMap(MapsKt__MapsJVMKt.mapCapacity(arrayList.size()));
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    Pair pair = (Pair) it.next();
                    linkedHashMap.put(pair.first, pair.second);
                }
                return linkedHashMap;
            }
            Pair onlyPair = (Pair) arrayList.get(0);
            onlyPair.getClass();
            // With exactly one pair the result is Collections.singletonMap, which rejects put and
            // remove.
            Map singletonMap = Collections.singletonMap(onlyPair.first, onlyPair.second);
            singletonMap.getClass();
            return singletonMap;
        }
        return EmptyMap.INSTANCE;
    }

    public static LinkedHashMap toMutableMap(Map map) {
        map.getClass();
        // Copies the entries in iteration order into a fresh map that the caller owns and may
        // change.
        return new LinkedHashMap(map);
    }

    public static Map toMap(Map map) {
        map.getClass();
        int size = map.size();
        if (size == 0) {
            return EmptyMap.INSTANCE;
        }
        if (size != 1) {
            return new LinkedHashMap(map);
        }
        Map.Entry entry = (Map.Entry) map.entrySet().iterator().next();
        // A one-entry map becomes an immutable singleton copy, not a LinkedHashMap.
        Map singletonMap = Collections.singletonMap(entry.getKey(), entry.getValue());
        singletonMap.getClass();
        return singletonMap;
    }
}
