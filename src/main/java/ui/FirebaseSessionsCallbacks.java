/*
 * The Firebase Sessions / Crashlytics parts that R8 merged into ui/MultiModeHandler: a transport
 * Transformer that encodes a session event (mode 16) or a Crashlytics report (other modes) to
 * bytes, and the FirebaseSessionsRegistrar component factories (mode 18 or other). They are copies
 * of library internals (ia/i9/l9 are Firebase Sessions and Crashlytics classes, the registrar
 * factories are its private lambdas), and neither library is a dependency of the app, so this file
 * stays out of the build.
 */
package ui;

import android.util.Log;

import com.google.android.datatransport.Transformer;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

import h9.u2_2;

import java.nio.charset.Charset;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public final class FirebaseSessionsCallbacks implements Transformer<Object, byte[]>, ComponentFactory<Object> {
    public final int mode;

    public FirebaseSessionsCallbacks(int mode) {
        this.mode = mode;
    }

    /**
     * The argument is ignored, and mode 16 makes apply take the session-event branch.
     */
    public FirebaseSessionsCallbacks(ia.l_2 source) {
        this.mode = 16;
    }

    @Override
    public final byte[] apply(Object eventDto) {
        switch (this.mode) {
            case 16:
                ia.k0_2 sessionEvent = (ia.k0_2) eventDto;
                // Mode 16 encodes the session event to a string, then to UTF-8 bytes.
                String encoded = ia.l0_2.b.b(sessionEvent);
                Intrinsics.checkNotNullExpressionValue(encoded, "encode(...)");
                sessionEvent.getClass();
                ia.m_2 eventType = ia.m_2.SESSION_START;
                Log.d("FirebaseSessions", "Session Event Type: SESSION_START");
                byte[] bytes = encoded.getBytes(Charsets.UTF_8);
                Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                return bytes;
            default:
                // Every other mode treats the input as a report, encodes it through i9.a_2.a and
                // returns UTF-8 bytes.
                u2_2 report = (u2_2) eventDto;
                l9.a_2.b.getClass();
                return i9.a_2.a.b(report).getBytes(Charset.forName("UTF-8"));
        }
    }

    @Override
    public final Object create(ComponentContainer container) {
        // Mode 18 builds through FirebaseSessionsRegistrar.b. Every other mode uses
        // FirebaseSessionsRegistrar.a.
        switch (this.mode) {
            case 18:
                return FirebaseSessionsRegistrar.b(container);
            default:
                return FirebaseSessionsRegistrar.a(container);
        }
    }
}
