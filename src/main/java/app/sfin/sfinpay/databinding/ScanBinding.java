/*
 * View binding for scan.xml (QR / barcode scan), written as the Android build generates it: one
 * field per view with an id, and bind throws NullPointerException naming the first missing view.
 * overlayView holds the layout's ScanOverlayView, typed View here so that this class compiles without it.
 */
package app.sfin.sfinpay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.sfin.sfinpay.R;
import com.journeyapps.barcodescanner.BarcodeView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Holds every view of the scan layout that has an id, looked up once so callers reach them through
 * fields instead of repeated lookups. Each field is set once in the constructor and never changes
 * afterwards.
 */
public final class ScanBinding implements ViewBinding {
    /**
     * The layout's outermost view. bind casts it to ConstraintLayout, so the layout's root element
     * must be one.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout actionRow;

    @NonNull
    public final BarcodeView barcodeView;

    @NonNull
    public final LinearLayout bottomPanel;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final TextView ctaButton;

    @NonNull
    public final LinearLayout failRow;

    @NonNull
    public final TextView guideMessageText;

    @NonNull
    public final LinearLayout guideRow;

    @NonNull
    public final TextView guideTitleText;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final TextView manualInputButton;

    @NonNull
    public final View overlayView;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final ImageView switchCameraButton;

    @NonNull
    public final ImageView torchButton;

    @NonNull
    public final LinearLayout torchHintRow;

    /**
     * Stores each reference as given and checks none of them. bind is the path that makes sure
     * every one is non-null, and it passes them in the order the fields are declared.
     */
    public ScanBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout actionRow,
            @NonNull BarcodeView barcodeView, @NonNull LinearLayout bottomPanel,
            @NonNull ImageView closeButton, @NonNull TextView ctaButton, @NonNull LinearLayout failRow,
            @NonNull TextView guideMessageText, @NonNull LinearLayout guideRow,
            @NonNull TextView guideTitleText, @NonNull TextView hintText,
            @NonNull TextView manualInputButton, @NonNull View overlayView, @NonNull TextView statusText,
            @NonNull ImageView switchCameraButton, @NonNull ImageView torchButton,
            @NonNull LinearLayout torchHintRow) {
        this.rootView = rootView;
        this.actionRow = actionRow;
        this.barcodeView = barcodeView;
        this.bottomPanel = bottomPanel;
        this.closeButton = closeButton;
        this.ctaButton = ctaButton;
        this.failRow = failRow;
        this.guideMessageText = guideMessageText;
        this.guideRow = guideRow;
        this.guideTitleText = guideTitleText;
        this.hintText = hintText;
        this.manualInputButton = manualInputButton;
        this.overlayView = overlayView;
        this.statusText = statusText;
        this.switchCameraButton = switchCameraButton;
        this.torchButton = torchButton;
        this.torchHintRow = torchHintRow;
    }

    /**
     * Narrows ViewBinding's View return type to ConstraintLayout, so a caller can use the root as
     * a ConstraintLayout without a cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so LayoutInflater ignores the root element's layout_ attributes,
     * and the new view is attached to nothing.
     */
    @NonNull
    public static ScanBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false, because it is used for addView
     * otherwise.
     */
    @NonNull
    public static ScanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false while still giving parent lets the root take layout params from parent. It
        // also makes inflate return the inflated root rather than parent, which is the view bind
        // needs.
        View root = inflater.inflate(R.layout.scan, parent, false);
        // Attaching by hand after inflation means bind receives the same root view whether or not
        // it was attached.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any view whose descendants carry all sixteen ids, including a root inflated or
     * obtained elsewhere. It returns a binding only when every lookup succeeds; otherwise it
     * throws.
     */
    @NonNull
    public static ScanBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Each step stores its id in id before the lookup, so a null result breaks out with id
        // naming exactly that view. The ids are tried in alphabetical order: if both fail_row and
        // hint_text are absent, only fail_row is reported.
        missingId: {
            id = R.id.action_row;
            // The generic lookup casts to the declared local type. A view with this id but of
            // another class therefore ends in ClassCastException, not in the missing-view error.
            LinearLayout actionRow = ViewBindings.findChildViewById(rootView, id);
            if (actionRow == null) {
                break missingId;
            }

            id = R.id.barcode_view;
            BarcodeView barcodeView = ViewBindings.findChildViewById(rootView, id);
            if (barcodeView == null) {
                break missingId;
            }

            id = R.id.bottom_panel;
            LinearLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
            if (bottomPanel == null) {
                break missingId;
            }

            id = R.id.close_button;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.cta_button;
            TextView ctaButton = ViewBindings.findChildViewById(rootView, id);
            if (ctaButton == null) {
                break missingId;
            }

            id = R.id.fail_row;
            LinearLayout failRow = ViewBindings.findChildViewById(rootView, id);
            if (failRow == null) {
                break missingId;
            }

            id = R.id.guide_message_text;
            TextView guideMessageText = ViewBindings.findChildViewById(rootView, id);
            if (guideMessageText == null) {
                break missingId;
            }

            id = R.id.guide_row;
            LinearLayout guideRow = ViewBindings.findChildViewById(rootView, id);
            if (guideRow == null) {
                break missingId;
            }

            id = R.id.guide_title_text;
            TextView guideTitleText = ViewBindings.findChildViewById(rootView, id);
            if (guideTitleText == null) {
                break missingId;
            }

            id = R.id.hint_text;
            TextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            id = R.id.manual_input_button;
            TextView manualInputButton = ViewBindings.findChildViewById(rootView, id);
            if (manualInputButton == null) {
                break missingId;
            }

            id = R.id.overlay_view;
            // Declared only as View, so a view of any class with this id is accepted here.
            View overlayView = ViewBindings.findChildViewById(rootView, id);
            if (overlayView == null) {
                break missingId;
            }

            id = R.id.status_text;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = R.id.switch_camera_button;
            ImageView switchCameraButton = ViewBindings.findChildViewById(rootView, id);
            if (switchCameraButton == null) {
                break missingId;
            }

            id = R.id.torch_button;
            ImageView torchButton = ViewBindings.findChildViewById(rootView, id);
            if (torchButton == null) {
                break missingId;
            }

            id = R.id.torch_hint_row;
            LinearLayout torchHintRow = ViewBindings.findChildViewById(rootView, id);
            if (torchHintRow == null) {
                break missingId;
            }

            // Reached only when all sixteen lookups found a view. The cast throws
            // ClassCastException when the root is not a ConstraintLayout.
            return new ScanBinding((ConstraintLayout) rootView, actionRow, barcodeView, bottomPanel,
                    closeButton, ctaButton, failRow, guideMessageText, guideRow, guideTitleText, hintText,
                    manualInputButton, overlayView, statusText, switchCameraButton, torchButton, torchHintRow);
        }
        // getResourceName turns the failed id into its full name in the form package:id/entry, for
        // example ending in id/torch_hint_row. It throws Resources.NotFoundException for an id
        // these resources do not know.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
