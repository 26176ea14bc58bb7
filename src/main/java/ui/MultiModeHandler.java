/*
 * One class that implements several single-method callback interfaces, where the int mode fixed at
 * construction selects the behaviour each callback runs. parseKey parses a serialized AES-CMAC key
 * into a key object, notifyListener forwards a transition notification to a listener, onSchedule
 * ignores a transport scheduling result, and onApplyWindowInsets turns window insets into view
 * padding. Each method reads only its own mode values and sends every other value to its default
 * branch, so an instance must be built with the mode for the interface it is used through. The
 * Firebase Sessions / Crashlytics encoders and registrar factories that were merged into this class
 * are in ui/FirebaseSessionsCallbacks.java (left out of the build: those libraries are not in it).
 */
package ui;

import android.view.View;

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

public final class MultiModeHandler implements OnApplyWindowInsetsListener, TransportScheduleCallback, KeyParser.KeyParsingFunction<ProtoKeySerialization> {
    /**
     * Mode values by method: onApplyWindowInsets uses 0 to 8 and notifyListener 21 to 24. All
     * other values fall to each method's default branch.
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
            // The serialized key proto is read from the key value with an empty extension registry. A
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
            // The variant follows the key's output prefix type.
            parametersBuilder.setVariant(toVariant(keyData.getOutputPrefixType()));
            AesCmacParameters parameters = parametersBuilder.build();
            // The key is built from three parts: the finished parameters, the raw key bytes
            // (readable only with secret key access), and the key's id requirement.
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
        // Mode 21 reports the start, 22 the end and 23 a cancel of the transition. Mode 24
        // reports a pause, and any other mode a resume.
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
        // All branches run the same padding logic; the mode only names the activity whose root
        // view the listener is set on.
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
                // NoticeQnaActivity
                Insets paddingInsets = insets.getInsets(519);
                view.setPadding(paddingInsets.left, paddingInsets.top, paddingInsets.right, paddingInsets.bottom);
                return insets;
            }
            case 2: {
                // PasswordChangeWebActivity
                Insets paddingInsets = insets.getInsets(519);
                view.setPadding(paddingInsets.left, paddingInsets.top, paddingInsets.right, paddingInsets.bottom);
                return insets;
            }
            case 3: {
                // PgAuthActivity
                Insets paddingInsets = insets.getInsets(519);
                view.setPadding(paddingInsets.left, paddingInsets.top, paddingInsets.right, paddingInsets.bottom);
                return insets;
            }
            case 4: {
                // PopupActivity
                Insets paddingInsets = insets.getInsets(519);
                view.setPadding(paddingInsets.left, paddingInsets.top, paddingInsets.right, paddingInsets.bottom);
                return insets;
            }
            case 5: {
                // SearchPopupActivity
                Insets paddingInsets = insets.getInsets(519);
                view.setPadding(paddingInsets.left, paddingInsets.top, paddingInsets.right, paddingInsets.bottom);
                return insets;
            }
            case 6: {
                // SearchResultActivity
                Insets paddingInsets = insets.getInsets(519);
                view.setPadding(paddingInsets.left, paddingInsets.top, paddingInsets.right, paddingInsets.bottom);
                return insets;
            }
            case 7: {
                // TermsDetailActivity
                Insets paddingInsets = insets.getInsets(519);
                view.setPadding(paddingInsets.left, paddingInsets.top, paddingInsets.right, paddingInsets.bottom);
                return insets;
            }
            case 8: {
                // TermsPoliciesActivity
                Insets paddingInsets = insets.getInsets(519);
                view.setPadding(paddingInsets.left, paddingInsets.top, paddingInsets.right, paddingInsets.bottom);
                return insets;
            }
            default: {
                // VanHistoryActivity (and any other mode)
                Insets paddingInsets = insets.getInsets(519);
                view.setPadding(paddingInsets.left, paddingInsets.top, paddingInsets.right, paddingInsets.bottom);
                return insets;
            }
        }
    }
}
