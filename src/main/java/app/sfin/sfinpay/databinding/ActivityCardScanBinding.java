/*
 * View binding for activity_card_scan.xml (card number scan with the camera), written as the Android build
 * generates it: one field per view with an id, and bind throws NullPointerException naming the first missing
 * view. The root is the public field root, which the card-scan callbacks read. scanOverlay holds the
 * layout's ScanOverlayView, typed View here so that this class compiles without it.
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
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.sfin.sfinpay.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Views come either from inflate, which always passes through bind, or from a caller of the public
 * constructor, which checks nothing. bind checks them in one pass through a labelled block, from
 * bottom_panel to top_image, and stops at the first absent id. This binding keeps no private
 * rootView: the root is stored only in the public field root, and getRoot returns that same
 * object, so both always name one view.
 */
public final class ActivityCardScanBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final LinearLayout bottomPanel;

    @NonNull
    public final ImageView flashButton;

    @NonNull
    public final TextView guideMessage;

    @NonNull
    public final TextView guideTitle;

    @NonNull
    public final PreviewView previewView;

    @NonNull
    public final View scanOverlay;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final TextView successBadge;

    @NonNull
    public final ImageView topImage;

    /**
     * Stores the ten views without checks; nothing ties them to one card-scan layout unless the
     * caller does.
     */
    public ActivityCardScanBinding(@NonNull ConstraintLayout root, @NonNull LinearLayout bottomPanel,
            @NonNull ImageView flashButton, @NonNull TextView guideMessage, @NonNull TextView guideTitle,
            @NonNull PreviewView previewView, @NonNull View scanOverlay, @NonNull TextView statusText,
            @NonNull TextView successBadge, @NonNull ImageView topImage) {
        this.root = root;
        this.bottomPanel = bottomPanel;
        this.flashButton = flashButton;
        this.guideMessage = guideMessage;
        this.guideTitle = guideTitle;
        this.previewView = previewView;
        this.scanOverlay = scanOverlay;
        this.statusText = statusText;
        this.successBadge = successBadge;
        this.topImage = topImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityCardScanBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCardScanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach stays false so the returned view is the inflated root that bind must receive, not
        // the parent; the parent is passed only so the root's layout params match its type.
        View root = inflater.inflate(R.layout.activity_card_scan, parent, false);
        // Requires a non-null parent when true; the root is added before bind runs, so if bind
        // throws, the root remains attached.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCardScanBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Every step assigns id before looking up, so each break leaves id on the view that
        // failed; with both flash_button and status_text absent, the error names flash_button.
        missingId: {
            id = R.id.bottom_panel;
            LinearLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
            if (bottomPanel == null) {
                break missingId;
            }

            id = R.id.flash_button;
            ImageView flashButton = ViewBindings.findChildViewById(rootView, id);
            if (flashButton == null) {
                break missingId;
            }

            id = R.id.guide_message;
            TextView guideMessage = ViewBindings.findChildViewById(rootView, id);
            if (guideMessage == null) {
                break missingId;
            }

            id = R.id.guide_title;
            TextView guideTitle = ViewBindings.findChildViewById(rootView, id);
            if (guideTitle == null) {
                break missingId;
            }

            id = R.id.preview_view;
            PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
            if (previewView == null) {
                break missingId;
            }

            id = R.id.scan_overlay;
            // Assigned to a plain View, so a view of any type with this id passes; only a missing
            // one breaks out.
            View scanOverlay = ViewBindings.findChildViewById(rootView, id);
            if (scanOverlay == null) {
                break missingId;
            }

            id = R.id.status_text;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = R.id.success_badge;
            TextView successBadge = ViewBindings.findChildViewById(rootView, id);
            if (successBadge == null) {
                break missingId;
            }

            id = R.id.top_image;
            ImageView topImage = ViewBindings.findChildViewById(rootView, id);
            if (topImage == null) {
                break missingId;
            }

            // Reached only when all nine lookups succeed; a root that is not a ConstraintLayout
            // throws ClassCastException here, after every child was found.
            return new ActivityCardScanBinding((ConstraintLayout) rootView, bottomPanel, flashButton,
                    guideMessage, guideTitle, previewView, scanOverlay, statusText, successBadge, topImage);
        }
        // getResourceName turns the failing id into package:id/name, so a missing preview_view
        // gives a message ending in id/preview_view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
