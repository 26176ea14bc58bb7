/*
 * One class that implements several single-method callback interfaces, where the int mode fixed at
 * construction selects the behaviour each callback runs. a() parses a serialized AES-CMAC key into
 * a key object. apply_2 turns a session event or a report into bytes, b() forwards a notification
 * to a listener, l() picks one of two registrar factories, and r() turns window insets into view
 * padding. Each method reads only its own mode values and sends every other value to its default
 * branch, so an instance must be built with the mode for the interface it is used through.
 * Here a() is parseKey, b() notifyListener (a transition notification), c() onSchedule (ignores a
 * transport scheduling result) and r() onApplyWindowInsets. The Firebase Sessions / Crashlytics
 * encoders and registrar factories (apply_2, l) that were merged into this class are in
 * ui/FirebaseSessionsCallbacks.java (left out of the build: those libraries are not in it).
 */
package ui;

import android.view.View;

import app.sfin.sfinpay.activity.NoticeQnaActivity;
import app.sfin.sfinpay.activity.PasswordChangeWebActivity;
import app.sfin.sfinpay.activity.PgAuthActivity;
import app.sfin.sfinpay.activity.PopupActivity;
import app.sfin.sfinpay.activity.SearchPopupActivity;
import app.sfin.sfinpay.activity.SearchResultActivity;
import app.sfin.sfinpay.activity.TermsDetailActivity;
import app.sfin.sfinpay.activity.TermsPoliciesActivity;
import app.sfin.sfinpay.activity.VanHistoryActivity;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.transition.Transition;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.crypto.tink.SecretKeyAccess;
import com.google.crypto.tink.internal.KeyParser;
import com.google.crypto.tink.internal.ProtoKeySerialization;
import com.google.crypto.tink.mac.AesCmacKey;
import com.google.crypto.tink.mac.AesCmacParameters;
import com.google.crypto.tink.proto.OutputPrefixType;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.util.SecretBytes;

import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.Set;

public final class MultiModeHandler implements OnApplyWindowInsetsListener, TransportScheduleCallback, KeyParser.KeyParsingFunction<ProtoKeySerialization> {
    /**
     * Mode values by method: r uses 0 to 8, apply_2 uses 16, l uses 18 and b uses 21 to 24. All
     * other values fall to each method's default branch.
     * (apply_2 and l are no longer here, so 16 and 18 now fall to the default branches too.)
     */
    public final int mode;

    public MultiModeHandler(int mode) {
        this.mode = mode;
    }

    @Override
    public final AesCmacKey parseKey(ProtoKeySerialization keyData, SecretKeyAccess access) throws GeneralSecurityException {
        // The type URL must match exactly. This throw comes before the try block, so callers get
        // an IllegalArgumentException, not a GeneralSecurityException.
        if (!keyData.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.AesCmacKey")) {
            throw new IllegalArgumentException("Wrong type URL in call to AesCmacParameters.parseParameters");
        }
        try {
            // The serialized key proto is read from keyData.Y with an empty extension registry. A
            // malformed payload is caught below and rethrown with a fixed message and no cause
            // attached.
            com.google.crypto.tink.proto.AesCmacKey keyProto = com.google.crypto.tink.proto.AesCmacKey.parseFrom(keyData.getValue(), ExtensionRegistryLite.getEmptyRegistry());
            // Any key version other than 0 is rejected before any fields are read.
            if (keyProto.getVersion() != 0) {
                throw new GeneralSecurityException("Only version 0 keys are accepted");
            }
            AesCmacParameters.Builder parametersBuilder = AesCmacParameters.builder();
            // The key size given to the builder is the byte count of the key material, so a
            // 32-byte key gives 32.
            parametersBuilder.setKeySizeBytes(keyProto.getKeyValue().size());
            int tagSize = keyProto.getParams().getTagSize();
            // Tag sizes from 10 through 16 inclusive are accepted. A value of 9 or 17 throws, with
            // the rejected value in the message.
            if (tagSize < 10 || 16 < tagSize) {
                throw new GeneralSecurityException("Invalid tag size for AesCmacParameters: " + tagSize);
            }
            parametersBuilder.setTagSizeBytes(tagSize);
            // Overwrites the default Y set above with a value derived from keyData.a0_3.
            parametersBuilder.setVariant(toVariant(keyData.getOutputPrefixType()));
            AesCmacParameters parameters = parametersBuilder.build();
            // The key is built from three parts: the finished parameters, the raw key bytes
            // wrapped by u8.a_2.a and q5.c_2, and the Integer taken from keyData.b0.
            AesCmacKey.Builder keyBuilder = AesCmacKey.builder();
            keyBuilder.setParameters(parameters);
            byte[] keyBytes = keyProto.getKeyValue().toByteArray();
            keyBuilder.setAesKeyBytes(SecretBytes.copyFrom(keyBytes, SecretKeyAccess.requireAccess(access)));
            keyBuilder.setIdRequirement(keyData.getIdRequirementOrNull());
            return keyBuilder.build();
        } catch (InvalidProtocolBufferException | IllegalArgumentException e) {
            throw new GeneralSecurityException("Parsing AesCmacKey failed");
        }
    }

    /**
     * androidx.transition's TransitionNotification (package-private there, so not implemented here).
     */
    public final void notifyListener(Transition.TransitionListener listener, Transition source, boolean isReverse) {
        // Mode 21 calls f, 22 calls d and 23 calls a, each with the source. Mode 24 calls b with
        // no argument, and any other mode calls c.
        switch (this.mode) {
            case 21:
                listener.onTransitionStart(source, isReverse);
                break;
            case 22:
                listener.onTransitionEnd(source, isReverse);
                break;
            case 23:
                listener.onTransitionCancel(source);
                break;
            case 24:
                listener.onTransitionPause(source);
                break;
            default:
                listener.onTransitionResume(source);
                break;
        }
    }

    @Override
    public final void onSchedule(Exception exc) {
    }

    /** The key variant for a proto output prefix type (AesCmacProtoSerialization's mapping). */
    private static AesCmacParameters.Variant toVariant(OutputPrefixType outputPrefixType) throws GeneralSecurityException {
        switch (outputPrefixType) {
            case TINK:
                return AesCmacParameters.Variant.TINK;
            case CRUNCHY:
                return AesCmacParameters.Variant.CRUNCHY;
            case LEGACY:
                return AesCmacParameters.Variant.LEGACY;
            case RAW:
                return AesCmacParameters.Variant.NO_PREFIX;
            default:
                throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType.getNumber());
        }
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // All branches run the same padding logic and differ only in which activity's static field
        // they read first. The read has no effect on the result.
        switch (this.mode) {
            case 0: {
                // MerchantInfoActivity
                // Reads the insets for type mask 519 from the incoming window insets.
                Insets paddingInsets = insets.getInsets(519);
                // Replaces the view's existing padding, in setPadding's left, top, right, bottom
                // order.
                view.setPadding(paddingInsets.left, paddingInsets.top, paddingInsets.right, paddingInsets.bottom);
                // The insets are returned unchanged, so they are not consumed here.
                return insets;
            }
            case 1: {
                int defaultValue = NoticeQnaActivity.DEFAULT_VALUE;
                Insets paddingInsets = insets.getInsets(519);
                view.setPadding(paddingInsets.left, paddingInsets.top, paddingInsets.right, paddingInsets.bottom);
                return insets;
            }
            case 2: {
                int defaultValue = PasswordChangeWebActivity.DEFAULT_VALUE;
                Insets paddingInsets = insets.getInsets(519);
                view.setPadding(paddingInsets.left, paddingInsets.top, paddingInsets.right, paddingInsets.bottom);
                return insets;
            }
            case 3: {
                int defaultValue = PgAuthActivity.DEFAULT_VALUE;
                Insets paddingInsets = insets.getInsets(519);
                view.setPadding(paddingInsets.left, paddingInsets.top, paddingInsets.right, paddingInsets.bottom);
                return insets;
            }
            case 4: {
                int defaultValue = PopupActivity.DEFAULT_VALUE;
                Insets paddingInsets = insets.getInsets(519);
                view.setPadding(paddingInsets.left, paddingInsets.top, paddingInsets.right, paddingInsets.bottom);
                return insets;
            }
            case 5: {
                SimpleDateFormat dateFormat = SearchPopupActivity.DATE_FORMAT;
                Insets paddingInsets = insets.getInsets(519);
                view.setPadding(paddingInsets.left, paddingInsets.top, paddingInsets.right, paddingInsets.bottom);
                return insets;
            }
            case 6: {
                int defaultValue = SearchResultActivity.DEFAULT_VALUE;
                Insets paddingInsets = insets.getInsets(519);
                view.setPadding(paddingInsets.left, paddingInsets.top, paddingInsets.right, paddingInsets.bottom);
                return insets;
            }
            case 7: {
                int defaultIndex = TermsDetailActivity.DEFAULT_INDEX;
                Insets paddingInsets = insets.getInsets(519);
                view.setPadding(paddingInsets.left, paddingInsets.top, paddingInsets.right, paddingInsets.bottom);
                return insets;
            }
            case 8: {
                Set set = TermsPoliciesActivity.hiddenTermsKeys;
                Insets paddingInsets = insets.getInsets(519);
                view.setPadding(paddingInsets.left, paddingInsets.top, paddingInsets.right, paddingInsets.bottom);
                return insets;
            }
            default: {
                int defaultValue = VanHistoryActivity.DEFAULT_VALUE;
                Insets paddingInsets = insets.getInsets(519);
                view.setPadding(paddingInsets.left, paddingInsets.top, paddingInsets.right, paddingInsets.bottom);
                return insets;
            }
        }
    }
}
