/*
 * Builds a kind 0 holder and fills its LinkedHashMap from another holder's map at construction.
 * The copy is shallow: later puts or removes on either map don't affect the other, but the values
 * are the same objects. All other holder operations throw UnsupportedOperationException.
 */
package app.extras;

import com.google.crypto.tink.shaded.protobuf.i;

import visitor.Visitor;

import java.util.LinkedHashMap;

/**
 * {@link MapBackedHolder} whose extras start as a copy of another holder's extras.
 */
public final class CopyHolder extends MapBackedHolder {
    /**
     * Copies DefaultHolder.EMPTY_INSTANCE, giving an empty map unless entries were added to that
     * shared instance.
     */
    public CopyHolder() {
        this(DefaultHolder.EMPTY_INSTANCE);
    }

    /**
     * The source's values must be a LinkedHashMap, as kind 0 and other default kinds provide; a
     * kind 4 HashMap or kind 2 null storage makes this constructor fail.
     */
    public CopyHolder(MapBackedHolder initialExtras) {
        super(0);
        ((LinkedHashMap) values).putAll((LinkedHashMap) initialExtras.values);
    }

    // This holder only keeps extras; the other holder operations are not available.
    @Override
    public void visit(Visitor visitor) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object createValue(Object key) {
        throw new UnsupportedOperationException();
    }

    @Override
    public com.google.crypto.tink.shaded.protobuf.a_2 transform(com.google.crypto.tink.shaded.protobuf.a_2 message) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getName() {
        throw new UnsupportedOperationException();
    }

    @Override
    public com.google.crypto.tink.shaded.protobuf.a_2 parse(i bytes) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void validate(com.google.crypto.tink.shaded.protobuf.a_2 message) {
        throw new UnsupportedOperationException();
    }
}
