/*
 * Minimal MapBackedHolder of kind 0, so its storage is an empty LinkedHashMap; every abstract
 * holder operation throws UnsupportedOperationException.
 */
package app.extras;

import com.google.crypto.tink.shaded.protobuf.i;

import visitor.Visitor;

public final class DefaultHolder extends MapBackedHolder {

    /**
     * Shared empty source: CopyHolder's no-argument constructor copies this map, so entries put
     * here would seed every such CopyHolder.
     */
    public static final DefaultHolder EMPTY_INSTANCE = new DefaultHolder(0);

    /**
     * kind goes straight to MapBackedHolder, which picks the storage from it; for example, 4 would
     * give a HashMap instead.
     */
    public DefaultHolder(int kind) {
        super(kind);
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
