/*
 * One class that implements several single-method callback interfaces, where the int mode fixed at
 * construction selects the behaviour each callback runs. a() parses a serialized AES-CMAC key into
 * a key object. apply_2 turns a session event or a report into bytes, b() forwards a notification
 * to a listener, l() picks one of two registrar factories, and r() turns window insets into view
 * padding. Each method reads only its own mode values and sends every other value to its default
 * branch, so an instance must be built with the mode for the interface it is used through.
 */
package ui;

import android.util.Log;
import android.view.View;

import app.sfin.sfinpay.activity.MerchantInfoActivity;
import app.sfin.sfinpay.activity.NoticeQnaActivity;
import app.sfin.sfinpay.activity.PasswordChangeWebActivity;
import app.sfin.sfinpay.activity.PgAuthActivity;
import app.sfin.sfinpay.activity.PopupActivity;
import app.sfin.sfinpay.activity.SearchPopupActivity;
import app.sfin.sfinpay.activity.SearchResultActivity;
import app.sfin.sfinpay.activity.TermsDetailActivity;
import app.sfin.sfinpay.activity.TermsPoliciesActivity;
import app.sfin.sfinpay.activity.VanHistoryActivity;

import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

import g2.n1_2;

import h9.u2_2;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.Set;

import s8.q1_2;

public final class MultiModeHandler implements g2.n_2, l5.e_2, y8.d_2, m3.l_2, l5.g_2, n8.b_2 {
    /**
     * Mode values by method: r uses 0 to 8, apply_2 uses 16, l uses 18 and b uses 21 to 24. All
     * other values fall to each method's default branch.
     */
    public final int mode;

    public MultiModeHandler(int mode) {
        this.mode = mode;
    }

    /**
     * The argument is ignored, and mode 16 makes apply_2 take the session-event branch.
     */
    public MultiModeHandler(ia.l_2 source) {
        this.mode = 16;
    }

    @Override
    public final g8.b_2 a(n8.p_2 keyData) throws GeneralSecurityException {
        // The type URL must match exactly. This throw comes before the try block, so callers get
        // an IllegalArgumentException, not a GeneralSecurityException.
        if (!((String) keyData.W).equals("type.googleapis.com/google.crypto.tink.AesCmacKey")) {
            throw new IllegalArgumentException("Wrong type URL in call to AesCmacParameters.parseParameters");
        }
        try {
            // The serialized key proto is read from keyData.Y with an empty extension registry. A
            // malformed payload is caught below and rethrown with a fixed message and no cause
            // attached.
            s8.b_2 keyProto = s8.b_2.D((ByteString) keyData.Y, ExtensionRegistryLite.getEmptyRegistry());
            // Any key version other than 0 is rejected before any fields are read.
            if (keyProto.B() != 0) {
                throw new GeneralSecurityException("Only version 0 keys are accepted");
            }
            o8.c_2 parametersBuilder = new o8.c_2();
            parametersBuilder.W = null;
            parametersBuilder.X = null;
            parametersBuilder.Y = o8.d_2.f;
            // The key size given to the builder is the byte count of the key material, so a
            // 32-byte key gives 32.
            parametersBuilder.y(keyProto.z().size());
            int tagSize = keyProto.A().y();
            // Tag sizes from 10 through 16 inclusive are accepted. A value of 9 or 17 throws, with
            // the rejected value in the message.
            if (tagSize < 10 || 16 < tagSize) {
                throw new GeneralSecurityException(a0.e_2.j(tagSize, "Invalid tag size for AesCmacParameters: "));
            }
            parametersBuilder.X = tagSize;
            // Overwrites the default Y set above with a value derived from keyData.a0_3.
            parametersBuilder.Y = o8.f_2.a((q1_2) keyData.a0_3);
            o8.e_2 parameters = parametersBuilder.d();
            // The key is built from three parts: the finished parameters, the raw key bytes
            // wrapped by u8.a_2.a and q5.c_2, and the Integer taken from keyData.b0.
            a3.d_2 keyBuilder = new a3.d_2(29, false);
            keyBuilder.Y = null;
            keyBuilder.Z = null;
            keyBuilder.X = parameters;
            byte[] keyBytes = keyProto.z().j();
            keyBuilder.Y = new q5.c_2(u8.a_2.a(keyBytes));
            keyBuilder.Z = (Integer) keyData.b0;
            return keyBuilder.n();
        } catch (InvalidProtocolBufferException | IllegalArgumentException e) {
            throw new GeneralSecurityException("Parsing AesCmacKey failed");
        }
    }

    @Override
    public final Object apply_2(Object eventDto) {
        switch (this.mode) {
            case 16:
                ia.k0_2 sessionEvent = (ia.k0_2) eventDto;
                // Mode 16 encodes the session event to a string, then to bytes using the charset
                // in hd.a_2.a.
                String encoded = ia.l0_2.b.b(sessionEvent);
                zc.i.d(encoded, "encode(...)");
                sessionEvent.getClass();
                ia.m_2 eventType = ia.m_2.SESSION_START;
                Log.d("FirebaseSessions", "Session Event Type: SESSION_START");
                byte[] bytes = encoded.getBytes(hd.a_2.a);
                zc.i.d(bytes, "getBytes(...)");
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
    public final void b(m3.k_2 listener, m3.m_2 source) {
        // Mode 21 calls f, 22 calls d and 23 calls a, each with the source. Mode 24 calls b with
        // no argument, and any other mode calls c.
        switch (this.mode) {
            case 21:
                listener.f(source);
                break;
            case 22:
                listener.d(source);
                break;
            case 23:
                listener.a(source);
                break;
            case 24:
                listener.b();
                break;
            default:
                listener.c();
                break;
        }
    }

    @Override
    public final void c(Exception exc) {
    }

    @Override
    public final Object l(n8.p_2 container) {
        // Mode 18 builds through FirebaseSessionsRegistrar.b. Every other mode uses
        // FirebaseSessionsRegistrar.a.
        switch (this.mode) {
            case 18:
                return FirebaseSessionsRegistrar.b(container);
            default:
                return FirebaseSessionsRegistrar.a(container);
        }
    }

    @Override
    public final n1_2 r(View view, n1_2 insets) {
        // All branches run the same padding logic and differ only in which activity's static field
        // they read first. The read has no effect on the result.
        switch (this.mode) {
            case 0: {
                int defaultValue = MerchantInfoActivity.DEFAULT_VALUE;
                // Reads the insets for type mask 519 from the incoming window insets.
                x1.b_2 paddingInsets = insets.a.f(519);
                // Replaces the view's existing padding, in setPadding's left, top, right, bottom
                // order.
                view.setPadding(paddingInsets.a, paddingInsets.b, paddingInsets.c, paddingInsets.d);
                // The insets are returned unchanged, so they are not consumed here.
                return insets;
            }
            case 1: {
                int defaultValue = NoticeQnaActivity.DEFAULT_VALUE;
                x1.b_2 paddingInsets = insets.a.f(519);
                view.setPadding(paddingInsets.a, paddingInsets.b, paddingInsets.c, paddingInsets.d);
                return insets;
            }
            case 2: {
                int defaultValue = PasswordChangeWebActivity.DEFAULT_VALUE;
                x1.b_2 paddingInsets = insets.a.f(519);
                view.setPadding(paddingInsets.a, paddingInsets.b, paddingInsets.c, paddingInsets.d);
                return insets;
            }
            case 3: {
                int defaultValue = PgAuthActivity.DEFAULT_VALUE;
                x1.b_2 paddingInsets = insets.a.f(519);
                view.setPadding(paddingInsets.a, paddingInsets.b, paddingInsets.c, paddingInsets.d);
                return insets;
            }
            case 4: {
                int defaultValue = PopupActivity.DEFAULT_VALUE;
                x1.b_2 paddingInsets = insets.a.f(519);
                view.setPadding(paddingInsets.a, paddingInsets.b, paddingInsets.c, paddingInsets.d);
                return insets;
            }
            case 5: {
                SimpleDateFormat dateFormat = SearchPopupActivity.DATE_FORMAT;
                x1.b_2 paddingInsets = insets.a.f(519);
                view.setPadding(paddingInsets.a, paddingInsets.b, paddingInsets.c, paddingInsets.d);
                return insets;
            }
            case 6: {
                int defaultValue = SearchResultActivity.DEFAULT_VALUE;
                x1.b_2 paddingInsets = insets.a.f(519);
                view.setPadding(paddingInsets.a, paddingInsets.b, paddingInsets.c, paddingInsets.d);
                return insets;
            }
            case 7: {
                int defaultIndex = TermsDetailActivity.DEFAULT_INDEX;
                x1.b_2 paddingInsets = insets.a.f(519);
                view.setPadding(paddingInsets.a, paddingInsets.b, paddingInsets.c, paddingInsets.d);
                return insets;
            }
            case 8: {
                Set set = TermsPoliciesActivity.hiddenTermsKeys;
                x1.b_2 paddingInsets = insets.a.f(519);
                view.setPadding(paddingInsets.a, paddingInsets.b, paddingInsets.c, paddingInsets.d);
                return insets;
            }
            default: {
                int defaultValue = VanHistoryActivity.DEFAULT_VALUE;
                x1.b_2 paddingInsets = insets.a.f(519);
                view.setPadding(paddingInsets.a, paddingInsets.b, paddingInsets.c, paddingInsets.d);
                return insets;
            }
        }
    }
}
