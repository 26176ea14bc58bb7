/*
 * View binding for activity_terms_detail.xml (one terms document with its table of contents), written as the
 * Android build generates it. bind looks up each view by id in the order TermsDetailActivity does and throws
 * NullPointerException naming the first one that is missing; ll_hero and ll_meta are required but not kept.
 * The root is passed twice, as the root and as rootLayout.
 */
package app.sfin.sfinpay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.sfin.sfinpay.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Immutable holder of the terms-detail views; each field is set once, and bind calls the
 * constructor only after all sixteen id lookups succeed.
 */
public final class ActivityTermsDetailBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot; bind passes the same object again as
     * rootLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView btnClearSearch;

    @NonNull
    public final LinearLayout cardToc;

    @NonNull
    public final EditText etSearch;

    @NonNull
    public final LinearLayout llBody;

    @NonNull
    public final LinearLayout llIntro;

    @NonNull
    public final LinearLayout llSearch;

    @NonNull
    public final LinearLayout llTocChips;

    @NonNull
    public final NestedScrollView scrollContent;

    /**
     * Not looked up by id: bind fills it with the root view itself, so when built by bind it is
     * the same ConstraintLayout getRoot returns.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView tvDocTitle;

    @NonNull
    public final TextView tvFooter;

    @NonNull
    public final TextView tvMetaEffective;

    @NonNull
    public final TextView tvMetaExtra;

    /**
     * Declared as plain View, so callers get only View methods from it without a cast.
     */
    @NonNull
    public final View viewProgressFill;

    @NonNull
    public final FrameLayout viewProgressTrack;

    /**
     * Assigns each argument to its field without checks; when called from bind the first and tenth
     * arguments are the same object.
     */
    public ActivityTermsDetailBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnClearSearch,
            @NonNull LinearLayout cardToc, @NonNull EditText etSearch, @NonNull LinearLayout llBody,
            @NonNull LinearLayout llIntro, @NonNull LinearLayout llSearch, @NonNull LinearLayout llTocChips,
            @NonNull NestedScrollView scrollContent, @NonNull ConstraintLayout rootLayout,
            @NonNull TextView tvDocTitle, @NonNull TextView tvFooter, @NonNull TextView tvMetaEffective,
            @NonNull TextView tvMetaExtra, @NonNull View viewProgressFill,
            @NonNull FrameLayout viewProgressTrack) {
        this.rootView = rootView;
        this.btnClearSearch = btnClearSearch;
        this.cardToc = cardToc;
        this.etSearch = etSearch;
        this.llBody = llBody;
        this.llIntro = llIntro;
        this.llSearch = llSearch;
        this.llTocChips = llTocChips;
        this.scrollContent = scrollContent;
        this.rootLayout = rootLayout;
        this.tvDocTitle = tvDocTitle;
        this.tvFooter = tvFooter;
        this.tvMetaEffective = tvMetaEffective;
        this.tvMetaExtra = tvMetaExtra;
        this.viewProgressFill = viewProgressFill;
        this.viewProgressTrack = viewProgressTrack;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTermsDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root gets layout parameters only from the XML and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTermsDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false even when attaching, so the parent only supplies layout parameters
        // and the view is added by hand below; attachToParent true with a null parent fails at
        // addView.
        View root = inflater.inflate(R.layout.activity_terms_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // A missing child makes bind throw, so inflate throws that NullPointerException too.
        return bind(root);
    }

    @NonNull
    public static ActivityTermsDetailBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Each step writes id before searching, so a break leaves id naming the view that failed;
        // for example, if et_search is missing, ll_body and every later view are never searched
        // and the message names et_search.
        missingId: {
            id = R.id.btn_clear_search;
            // The lookup's generic result is cast at this assignment, so a view with this id but
            // another type throws ClassCastException instead of reaching the missing-view message.
            ImageView btnClearSearch = ViewBindings.findChildViewById(rootView, id);
            if (btnClearSearch == null) {
                break missingId;
            }

            id = R.id.card_toc;
            LinearLayout cardToc = ViewBindings.findChildViewById(rootView, id);
            if (cardToc == null) {
                break missingId;
            }

            id = R.id.et_search;
            EditText etSearch = ViewBindings.findChildViewById(rootView, id);
            if (etSearch == null) {
                break missingId;
            }

            id = R.id.ll_body;
            LinearLayout llBody = ViewBindings.findChildViewById(rootView, id);
            if (llBody == null) {
                break missingId;
            }

            id = R.id.ll_hero;
            LinearLayout llHero = ViewBindings.findChildViewById(rootView, id);
            if (llHero == null) {
                break missingId;
            }

            id = R.id.ll_intro;
            LinearLayout llIntro = ViewBindings.findChildViewById(rootView, id);
            if (llIntro == null) {
                break missingId;
            }

            id = R.id.ll_meta;
            LinearLayout llMeta = ViewBindings.findChildViewById(rootView, id);
            if (llMeta == null) {
                break missingId;
            }

            id = R.id.ll_search;
            LinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
            if (llSearch == null) {
                break missingId;
            }

            id = R.id.ll_toc_chips;
            LinearLayout llTocChips = ViewBindings.findChildViewById(rootView, id);
            if (llTocChips == null) {
                break missingId;
            }

            // This id is camel case, unlike the snake-case ids around it, so it must be referenced
            // exactly as R.id.scrollContent.
            id = R.id.scrollContent;
            NestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
            if (scrollContent == null) {
                break missingId;
            }

            // This cast runs between lookups and leaves id untouched; a root that is not a
            // ConstraintLayout throws ClassCastException here, before tv_doc_title and the later
            // views are checked.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            id = R.id.tv_doc_title;
            TextView tvDocTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvDocTitle == null) {
                break missingId;
            }

            id = R.id.tv_footer;
            TextView tvFooter = ViewBindings.findChildViewById(rootView, id);
            if (tvFooter == null) {
                break missingId;
            }

            id = R.id.tv_meta_effective;
            TextView tvMetaEffective = ViewBindings.findChildViewById(rootView, id);
            if (tvMetaEffective == null) {
                break missingId;
            }

            id = R.id.tv_meta_extra;
            TextView tvMetaExtra = ViewBindings.findChildViewById(rootView, id);
            if (tvMetaExtra == null) {
                break missingId;
            }

            id = R.id.view_progress_fill;
            View viewProgressFill = ViewBindings.findChildViewById(rootView, id);
            if (viewProgressFill == null) {
                break missingId;
            }

            id = R.id.view_progress_track;
            FrameLayout viewProgressTrack = ViewBindings.findChildViewById(rootView, id);
            if (viewProgressTrack == null) {
                break missingId;
            }

            // The repeated cast of the same root cannot fail here, because the one before
            // tv_doc_title already succeeded.
            return new ActivityTermsDetailBinding((ConstraintLayout) rootView, btnClearSearch, cardToc,
                    etSearch, llBody, llIntro, llSearch, llTocChips, scrollContent, rootLayout, tvDocTitle,
                    tvFooter, tvMetaEffective, tvMetaExtra, viewProgressFill, viewProgressTrack);
        }
        // Reached only through a break; id still holds the failed lookup's id, so the exception
        // names that view by its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
