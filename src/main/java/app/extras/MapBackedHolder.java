/*
 * Base ValueHolder whose single values field holds whatever storage the kind calls for: a List
 * through the two-argument constructor, or a HashMap, a LinkedHashMap or nothing through the
 * one-argument one. getValues, isEmptyOrTrivial and the kind 3 toString read it as a List, while
 * getOrCreate reads it as a HashMap. Each method therefore works only on holders built with
 * matching storage. Subclasses supply value creation and the protobuf-typed operations.
 */
package app.extras;

import com.google.crypto.tink.shaded.protobuf.c0_2;
import com.google.crypto.tink.shaded.protobuf.i;

import entry.ValueEntry;

import visitor.Visitor;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import value.ValueHolder;

public abstract class MapBackedHolder implements ValueHolder {
    public final int kind;
    /**
     * The actual type depends on construction, and the methods cast it without checks, so a
     * mismatch raises ClassCastException.
     */
    public Object values;

    public MapBackedHolder(int kind, Object values) {
        this.kind = kind;
        this.values = values;
    }

    @Override
    public List getValues() {
        return (List) values;
    }

    @Override
    public boolean isEmptyOrTrivial() {
        List list = (List) values;
        // True for an empty list or for one holding a single trivial entry; two trivial entries
        // count as non-trivial.
        return list.isEmpty() || (list.size() == 1 && ((ValueEntry) list.get(0)).isTrivial());
    }

    /**
     * Locks the map itself, so createValue runs at most once per key across threads. Because it
     * checks containsKey rather than testing for null, a stored null is returned, not recreated.
     * The LinkedHashMap from default kinds also passes the cast.
     */
    public Object getOrCreate(Object key) {
        HashMap cache = (HashMap) values;
        synchronized (cache) {
            if (!cache.containsKey(key)) {
                Object holder = createValue(key);
                cache.put(key, holder);
                return holder;
            } else {
                return cache.get(key);
            }
        }
    }

    public Map asMap() {
        return Collections.emptyMap();
    }

    @Override
    public String toString() {
        switch (kind) {
            case 3:
                {
                    StringBuilder builder = new StringBuilder();
                    List list = (List) values;
                    if (!list.isEmpty()) {
                        builder.append("values=").append(Arrays.toString(list.toArray()));
                    }
                    return builder.toString();
                }
            default:
                return super.toString();
        }
    }

    // Kind 2 starts without storage, kind 4 uses a HashMap cache, any other kind a LinkedHashMap.
    public MapBackedHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 2:
                return;
            case 4:
                values = new HashMap<>();
                return;
            default:
                values = new LinkedHashMap<>();
                return;
        }
    }

    public abstract void visit(Visitor visitor);

    public abstract Object createValue(Object key);

    public abstract com.google.crypto.tink.shaded.protobuf.a_2 transform(com.google.crypto.tink.shaded.protobuf.a_2 message);

    public abstract String getName();

    public abstract com.google.crypto.tink.shaded.protobuf.a_2 parse(i bytes) throws c0_2;

    public abstract void validate(com.google.crypto.tink.shaded.protobuf.a_2 message) throws GeneralSecurityException;
}
