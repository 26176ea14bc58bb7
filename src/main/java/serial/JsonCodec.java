/*
 * Converts between JSON text and objects. decode reads one value in OBJ mode and then rejects any
 * non-whitespace after it. encode takes a char array from the shared pool in be.b_2.c, or
 * allocates one, and writes into it.
 */
package serial;

import serial.d_2;

import androidx.datastore.preferences.protobuf.j;

import app.dispatch.f_2;

import be.k_2;
import be.l_2;
import be.m_2;
import be.o_2;

import lc.g_2;

public final class JsonCodec {
    public static final JsonCodec DEFAULT = new JsonCodec();
    public final d_2 parser;
    public final xa.a_2 options;
    public final ya.c_2 bufferPool;

    public JsonCodec() {
        this.parser = new d_2();
        this.options = ce.a_2.a;
        this.bufferPool = new ya.c_2(4);
    }

    public final Object decode(vd.a_2 deserializer, String string) {
        m_2 lexer = new m_2(string);
        Object result = new k_2(this, o_2.OBJ, lexer, deserializer.d()).o(deserializer);
        String input = (String) lexer.e;
        int i = lexer.b;
        byte token;
        // Skip trailing whitespace; anything else after the value is an error.
        while (true) {
            // 10 is the value kept when the scan reaches the end of the input, and it is the only
            // value that passes the check below.
            token = 10;
            if (i == -1 || i >= input.length()) {
                lexer.b = input.length();
                break;
            }
            int i2 = i + 1;
            char charAt = input.charAt(i);
            if (charAt != ' ' && charAt != '\n' && charAt != '\r' && charAt != '\t') {
                lexer.b = i2;
                token = be.i.b(charAt);
                break;
            }
            i = i2;
        }
        if (token != 10) {
            // lexer.b was left one past the first non-whitespace character, so charAt(lexer.b - 1)
            // names it. For a trailing " x" this is x.
            m_2.p(lexer, "Expected EOF after parsing, but had " + string.charAt(lexer.b - 1) + " instead", 0, 6);
            throw null;
        }
        return result;
    }

    public final String encode(vd.a_2 serializer, Object obj) {
        f_2 writer = new f_2(2);
        j pool = be.b_2.c;
        char[] buffer;
        // The pool is shared, so taking its last array and lowering pool.a by that array's length
        // happen together under its lock.
        synchronized (pool) {
            g_2 arrays = (g_2) pool.b;
            buffer = arrays.isEmpty() ? null : (char[]) arrays.removeLast();
            if (buffer != null) {
                pool.a -= buffer.length;
            }
        }
        if (buffer == null) {
            // An empty pool gives a fresh 128-char array instead.
            buffer = new char[128];
        }
        writer.Y = buffer;
        try {
            o_2 mode = o_2.OBJ;
            l_2[] modeReuseCache = new l_2[o_2.d0.f()];
            be.d_2 composer = new be.d_2(writer);
            new l_2(composer, this, mode, modeReuseCache).i(serializer, obj);
            return writer.toString();
        } finally {
            // writer.e() sits in finally, so it runs whether serializing returns or throws.
            writer.e();
        }
    }
}
