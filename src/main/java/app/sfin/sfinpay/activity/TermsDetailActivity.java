/*
 * Shows one terms document in a dialog-style screen and rebuilds its body whenever the search text
 * or document changes. renderSections is the core: it reads the query from the search field,
 * filters the document's sections, and fills the body in one of two layouts. One is collapsible
 * article cards, used when at least three sections carry an article number. The other is numbered
 * sections with an optional row of table-of-contents chips. sectionViews and tocChips are rebuilt
 * by each render in the same order as the filtered list, so a chip index also indexes the matching
 * section view. updateReadProgress sizes a fill bar from the scroll position, and onCreate binds
 * every view before any of this can run.
 */
package app.sfin.sfinpay.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.math.MathUtils;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.LifecycleOwnerKt;

import app.sfin.sfinpay.R;

import base.BaseDialogActivity;

import util.ViewCleaner;

import app.sfin.sfinpay.databinding.ActivityTermsDetailBinding;

import ui.ActivityTextWatcher;
import ui.MultiModeHandler;
import ui.TermsClickListener;
import ui.TermsFilterClickListener;
import ui.TermsLayoutListener;
import ui.TermsSectionClickListener;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import scroll.ScrollChangeListener;

import app.task.AsyncTaskContinuation;

import app.terms.Bullets;
import app.terms.Paragraph;
import app.terms.SubHeading;
import app.terms.Table;
import app.terms.TermsDocument;
import app.terms.TermsRenderer;
import app.terms.TermsSection;

import androidx.viewbinding.ViewBindings;

public final class TermsDetailActivity extends BaseDialogActivity {
    public static final int DEFAULT_INDEX;
    /**
     * Article number of the card shown open. Each render compares it with every section's
     * articleNo, so changing it has no visible effect until renderSections runs again.
     */
    public Integer expandedArticle;
    public ActivityTermsDetailBinding binding;
    public TermsRenderer renderer;
    /**
     * Starts as TermsDocument.EMPTY rather than null, so a render that runs before a real document
     * is assigned loops over its sections instead of failing.
     */
    public TermsDocument document = TermsDocument.EMPTY;
    /**
     * Views added to llBody by the last render, in the order of the filtered list. Cleared and
     * refilled on every render, and left empty when the no-match message is shown.
     */
    public final ArrayList<View> sectionViews = new ArrayList<>();
    /**
     * Chips of the last section-mode render, in filtered order. selectTocChip styles them by their
     * position in this list.
     */
    public final ArrayList<TextView> tocChips = new ArrayList<>();

    static {
        DEFAULT_INDEX = 0;
    }

    /**
     * Converts dp to pixels by multiplying by the screen density and truncating toward zero, so
     * fractions are dropped. At density 2.75, dp(11) gives 30.25, which becomes 30 px.
     */
    public final int dp(int i) {
        return (int) (i * getResources().getDisplayMetrics().density);
    }

    /**
     * Rebuilds the whole body from document and the current search text. It is called again after
     * every query or expansion change, since nothing is updated in place. Every binding and
     * renderer access throws if onCreate has not yet assigned them.
     */
    public final void renderSections() {
        ActivityTermsDetailBinding binding1 = this.binding;
        if (binding1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // The trimmed query is used for both filtering and highlighting. Leading or trailing
        // spaces therefore never cause a mismatch.
        String query = StringsKt.trim((CharSequence) binding1.etSearch.getText().toString()).toString();
        TermsRenderer termsRenderer = this.renderer;
        if (termsRenderer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("renderer");
            throw null;
        }
        // Passes the query to the renderer before any section is rendered below, so every render
        // call in this pass sees it. A blank query becomes null.
        termsRenderer.highlight = !StringsKt.isBlank(query) ? query : null;
        ActivityTermsDetailBinding binding2 = this.binding;
        if (binding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // Clearing the body and sectionViews first keeps a re-render from stacking new views on
        // top of the previous ones.
        binding2.llBody.removeAllViews();
        this.sectionViews.clear();
        int i = 0;
        // Documents with at least three numbered articles are shown as collapsible articles
        int articleCount = 0;
        for (TermsSection counted : (List<TermsSection>) this.document.sections) {
            if (counted.articleNo != null) {
                articleCount++;
            }
        }
        // For example, a document of ten sections with only two numbered articles gives
        // hasArticles false and uses the section layout.
        boolean hasArticles = articleCount >= 3;
        ActivityTermsDetailBinding binding3 = this.binding;
        if (binding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // The search bar is VISIBLE (0) only in article mode and GONE (8) otherwise.
        binding3.llSearch.setVisibility(hasArticles ? 0 : 8);
        List<TermsSection> list = (List<TermsSection>) this.document.sections;
        ArrayList<TermsSection> filtered = new ArrayList<>();
        // A blank query keeps every section. Otherwise a section stays only if its searchText
        // value contains the query.
        for (TermsSection candidate : list) {
            if (StringsKt.isBlank(query)
                    || StringsKt.contains(searchText(candidate), query, true)) {
                filtered.add(candidate);
            }
        }
        // The no-match message needs a non-blank query. An empty document with a blank query falls
        // through and renders an empty body with no message.
        if (filtered.isEmpty() && !StringsKt.isBlank(query)) {
            StringBuilder sb = new StringBuilder();
            // Builds the message as the query in double quotes followed by a fixed suffix.
            sb.append('\"');
            sb.append(query);
            sb.append("\" \uc5d0 \ud574\ub2f9\ud558\ub294 \uc870\ubb38\uc774 \uc5c6\uc2b5\ub2c8\ub2e4.");
            showEmptyMessage(sb.toString());
            ActivityTermsDetailBinding binding4 = this.binding;
            if (binding4 != null) {
                // No TOC is shown while the no-match message fills the body.
                binding4.cardToc.setVisibility(8);
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        } else if (hasArticles) {
            for (TermsSection termsSection : filtered) {
                ActivityTermsDetailBinding binding5 = this.binding;
                if (binding5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                LinearLayout linearLayout = binding5.llBody;
                LayoutInflater from = LayoutInflater.from(this);
                ActivityTermsDetailBinding binding6 = this.binding;
                if (binding6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Inflated against llBody without attaching, so the parent's layout params apply.
                // The view is added explicitly at the end of the loop, after it is fully set up.
                View inflate = from.inflate(R.layout.item_terms_article, binding6.llBody, false);
                View card = inflate.findViewById(R.id.card_article);
                TextView textView = (TextView) inflate.findViewById(R.id.tv_article_no);
                TextView textView2 = (TextView) inflate.findViewById(R.id.tv_article_title);
                ImageView imageView = (ImageView) inflate.findViewById(R.id.iv_arrow);
                LinearLayout linearLayout2 = (LinearLayout) inflate.findViewById(R.id.ll_article_body);
                String label = termsSection.articleLabel();
                if (label == null) {
                    // An empty string replaces a null label, so a recycled or default text never
                    // shows. The label view is then hidden anyway when there is no label.
                    label = "";
                }
                textView.setText(label);
                textView.setVisibility(termsSection.articleLabel() == null ? 8 : 0);
                textView2.setText(termsSection.heading);
                boolean expanded = Intrinsics.areEqual(this.expandedArticle, termsSection.articleNo);
                TermsRenderer termsRenderer2 = this.renderer;
                if (termsRenderer2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("renderer");
                    throw null;
                }
                Intrinsics.checkNotNull(linearLayout2);
                // Content is rendered into every card, open or closed. A closed card only hides
                // its body, so the view tree holds all matching content.
                termsRenderer2.renderBlocks(linearLayout2, termsSection.blocks, 8);
                linearLayout2.setVisibility(expanded ? 0 : 8);
                // Background, number colour and arrow icon all switch on the same expanded flag,
                // so the four visuals always agree.
                card.setBackgroundResource(expanded ? R.drawable.bg_faq_expanded : R.drawable.bg_faq_collapsed);
                textView.setTextColor(getColor(expanded ? R.color.primary_blue : R.color.text_disabled));
                imageView.setImageResource(expanded ? R.drawable.keyboard_arrow_up_24px : R.drawable.ic_arrow_down_16);
                // The header listener receives the expanded state as it was at render time,
                // together with its section.
                inflate.findViewById(R.id.ll_article_header)
                        .setOnClickListener(new TermsFilterClickListener(this, expanded, termsSection));
                this.sectionViews.add(inflate);
                linearLayout.addView(inflate);
            }
            ActivityTermsDetailBinding binding7 = this.binding;
            if (binding7 != null) {
                // The chip strip is not used in article mode, so the TOC card is hidden here.
                binding7.cardToc.setVisibility(8);
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        } else {
            // Section mode: every matching section is shown open with a number, and a TOC chip row
            // appears when there are enough matches.
            for (TermsSection termsSection2 : filtered) {
                ActivityTermsDetailBinding binding8 = this.binding;
                if (binding8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                LinearLayout linearLayout3 = binding8.llBody;
                LayoutInflater from2 = LayoutInflater.from(this);
                ActivityTermsDetailBinding binding9 = this.binding;
                if (binding9 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                View inflate2 = from2.inflate(R.layout.item_terms_section, binding9.llBody, false);
                // The number comes from the section's position in the full document, not in the
                // filtered list. If a search leaves only the third section, it still shows 3.
                // indexOf returns the first equal element.
                int sectionNumber = ((List<TermsSection>) this.document.sections).indexOf(termsSection2) + 1;
                TextView textView3 = (TextView) inflate2.findViewById(R.id.tv_section_no);
                textView3.setText(String.valueOf(sectionNumber));
                ((TextView) inflate2.findViewById(R.id.tv_section_title)).setText(termsSection2.heading);
                TermsRenderer termsRenderer3 = this.renderer;
                if (termsRenderer3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("renderer");
                    throw null;
                }
                View findViewById = inflate2.findViewById(R.id.ll_section_body);
                Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
                termsRenderer3.renderBlocks((LinearLayout) findViewById, termsSection2.blocks, 10);
                this.sectionViews.add(inflate2);
                linearLayout3.addView(inflate2);
            }
            ActivityTermsDetailBinding binding10 = this.binding;
            if (binding10 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // The chip row is rebuilt from scratch each render, so its chips always match the
            // current filtered list.
            binding10.llTocChips.removeAllViews();
            this.tocChips.clear();
            // With fewer than four matching sections the TOC card is hidden and no chips are made.
            // For example, a query matching three sections shows no TOC.
            if (filtered.size() < 4) {
                ActivityTermsDetailBinding binding11 = this.binding;
                if (binding11 != null) {
                    binding11.cardToc.setVisibility(8);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
            ActivityTermsDetailBinding binding12 = this.binding;
            if (binding12 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            binding12.cardToc.setVisibility(0);
            // Chip i is created for filtered element i, which is also sectionViews element i,
            // because both lists are filled in the same order.
            Iterator<TermsSection> it = filtered.iterator();
            while (it.hasNext()) {
                TermsSection chipSection = it.next();
                if (i < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                TextView chip = new TextView(this);
                chip.setText(chipSection.heading);
                chip.setIncludeFontPadding(false);
                // Unit 1 is the dip unit, so the 11 size scales with density but not with the
                // user's font scale.
                chip.setTextSize(1, 11.0f);
                chip.setTypeface(ResourcesCompat.getFont(chip.getContext(), R.font.nanumsquareneobold));
                // At density 2.0 this gives 22 px of horizontal and 12 px of vertical padding.
                chip.setPadding(dp(11), dp(6), dp(11), dp(6));
                chip.setMaxLines(1);
                // Chips stay on one line, and long titles end in an ellipsis.
                chip.setEllipsize(TextUtils.TruncateAt.END);
                // The click listener receives the chip's position, which matches both its place in
                // tocChips and its section view.
                chip.setOnClickListener(new TermsSectionClickListener(this, i));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                // Only chips after the first get a start margin, so spacing is added between chips
                // and not before the row.
                if (i > 0) {
                    layoutParams.setMarginStart(dp(6));
                }
                ActivityTermsDetailBinding binding13 = this.binding;
                if (binding13 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding13.llTocChips.addView(chip, layoutParams);
                this.tocChips.add(chip);
                i++;
            }
            // After every rebuild the first chip is styled as selected.
            selectTocChip(0);
            return;
        }
    }

    /**
     * Styles chip i as selected and every other chip as unselected. An index outside the list
     * leaves all chips unselected. For example, selectTocChip(2) with five chips highlights the
     * third one with the on background and white text.
     */
    public final void selectTocChip(int i) {
        Iterator<TextView> it = this.tocChips.iterator();
        int index = 0;
        while (it.hasNext()) {
            TextView textView = it.next();
            int next = index + 1;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            boolean selected = index == i;
            textView.setBackgroundResource(selected ? R.drawable.bg_toc_chip_on : R.drawable.bg_toc_chip_off);
            textView.setTextColor(getColor(selected ? R.color.white : R.color.sub_text));
            index = next;
        }
    }

    /**
     * Replaces the whole body with one centred message. It does not touch sectionViews, so callers
     * clear it themselves, as renderSections does.
     */
    public final void showEmptyMessage(String str) {
        ActivityTermsDetailBinding binding1 = this.binding;
        if (binding1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        binding1.llBody.removeAllViews();
        TextView textView = new TextView(this);
        textView.setText(str);
        textView.setIncludeFontPadding(false);
        // Unit 1 is dip, so the text size does not follow the user's font scale.
        textView.setTextSize(1, 13.0f);
        // Gravity 17 is CENTER, horizontal plus vertical.
        textView.setGravity(17);
        textView.setTextColor(getColor(R.color.text_muted));
        // At density 2.0 this gives 40 px of side padding and 80 px above and below.
        textView.setPadding(dp(20), dp(40), dp(20), dp(40));
        ActivityTermsDetailBinding binding2 = this.binding;
        if (binding2 != null) {
            binding2.llBody.addView(textView);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }

    /**
     * Sets the fill bar width to the fraction of the scrollable distance already scrolled, times
     * the track width.
     */
    public final void updateReadProgress() {
        ActivityTermsDetailBinding binding1 = this.binding;
        if (binding1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        NestedScrollView scrollView = binding1.scrollContent;
        View childAt = scrollView.getChildAt(0);
        // If the scroll view has no child yet, the bar is left as it is.
        if (childAt != null) {
            // scrollRange is how far the content can scroll: the child's height minus the viewport
            // height. A 3000 px child in a 1000 px viewport can scroll 2000 px.
            int scrollRange = childAt.getHeight() - scrollView.getHeight();
            if (scrollRange <= 0) {
                // Content fits on screen: no progress to show
                ActivityTermsDetailBinding binding2 = this.binding;
                if (binding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                View fill = binding2.viewProgressFill;
                ViewGroup.LayoutParams layoutParams = fill.getLayoutParams();
                // As in the scrolling branch, an unchanged width asks for no layout pass.
                if (layoutParams.width == 0) return;
                // The bar is forced to zero width rather than left at its last value. Content that
                // shrinks to fit the screen therefore shows no leftover progress.
                layoutParams.width = 0;
                fill.setLayoutParams(layoutParams);
                ActivityTermsDetailBinding binding3 = this.binding;
                if (binding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding3.viewProgressFill.requestLayout();
                return;
            }
            // Continuing the example, a scrollY of 500 over a 2000 range gives 0.25, passed
            // through MathUtils.clamp.
            float fraction = MathUtils.clamp((float) scrollView.getScrollY() / scrollRange, 0f, 1f);
            ActivityTermsDetailBinding binding4 = this.binding;
            if (binding4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // With an 800 px track, a fraction of 0.25 gives a 200 px fill.
            int width = (int) (binding4.viewProgressTrack.getWidth() * fraction);
            ActivityTermsDetailBinding binding5 = this.binding;
            if (binding5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            View fill = binding5.viewProgressFill;
            // Layout params are reassigned only when the width actually changes. Scroll events
            // that map to the same pixel width then cause no layout pass.
            if (fill.getLayoutParams().width != width) {
                ViewGroup.LayoutParams layoutParams = fill.getLayoutParams();
                layoutParams.width = width;
                fill.setLayoutParams(layoutParams);
                fill.requestLayout();
            }
        }
    }

    /**
     * Called once the views, renderer and listeners exist: the loading overlay shows until the
     * document has been fetched (AsyncTaskContinuation kind 10 hides it).
     */
    public final void onViewsReady() {
        showLoading();
    }

    /**
     * The text a search is matched against: the section's article label and heading and the text
     * of all its blocks (paragraphs, sub-headings, bullet items, table headers and cells).
     */
    public static String searchText(TermsSection section) {
        StringBuilder text = new StringBuilder();
        if (section.articleLabel() != null) {
            text.append(section.articleLabel()).append(' ');
        }
        text.append(section.heading);
        for (Object block : section.blocks) {
            if (block instanceof Paragraph) {
                text.append('\n').append(((Paragraph) block).text);
            } else if (block instanceof SubHeading) {
                text.append('\n').append(((SubHeading) block).text);
            } else if (block instanceof Bullets) {
                for (Object item : ((Bullets) block).items) {
                    text.append('\n').append(item);
                }
            } else if (block instanceof Table) {
                Table table = (Table) block;
                for (Object header : (List) table.headers) {
                    text.append('\n').append(header);
                }
                for (Object row : table.rows) {
                    for (Object cell : (List) row) {
                        text.append('\n').append(cell);
                    }
                }
            }
        }
        return text.toString();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        EdgeToEdge.enable(this);
        View view = getLayoutInflater().inflate(R.layout.activity_terms_detail, null, false);
        // missingId always holds the id currently being looked up. When a lookup returns null, the
        // exception at the end names that exact view.
        int missingId = R.id.btn_clear_search;
        ImageView btnClearSearch = (ImageView) ViewBindings.findChildViewById(view, R.id.btn_clear_search);
        if (btnClearSearch != null) {
            missingId = R.id.card_toc;
            LinearLayout cardToc = (LinearLayout) ViewBindings.findChildViewById(view, R.id.card_toc);
            if (cardToc != null) {
                missingId = R.id.et_search;
                EditText etSearch = (EditText) ViewBindings.findChildViewById(view, R.id.et_search);
                if (etSearch != null) {
                    missingId = R.id.ll_body;
                    LinearLayout llBody = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_body);
                    if (llBody != null) {
                        missingId = R.id.ll_hero;
                        // ll_hero and ll_meta are only checked to exist; they are not stored in
                        // the binding.
                        if ((LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_hero) != null) {
                            missingId = R.id.ll_intro;
                            LinearLayout llIntro = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_intro);
                            if (llIntro != null) {
                                missingId = R.id.ll_meta;
                                if ((LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_meta) != null) {
                                    missingId = R.id.ll_search;
                                    LinearLayout llSearch = (LinearLayout) ViewBindings.findChildViewById(view,
                                            R.id.ll_search);
                                    if (llSearch != null) {
                                        missingId = R.id.ll_toc_chips;
                                        LinearLayout llTocChips = (LinearLayout) ViewBindings.findChildViewById(view,
                                                R.id.ll_toc_chips);
                                        if (llTocChips != null) {
                                            missingId = R.id.scrollContent;
                                            NestedScrollView scrollContent = (NestedScrollView) ViewBindings
                                                    .findChildViewById(view, R.id.scrollContent);
                                            if (scrollContent != null) {
                                                // The root is passed twice to the binding, once as
                                                // its root and once as rootLayout, so both refer to
                                                // the same view.
                                                ConstraintLayout root = (ConstraintLayout) view;
                                                missingId = R.id.tv_doc_title;
                                                TextView tvDocTitle = (TextView) ViewBindings.findChildViewById(view,
                                                        R.id.tv_doc_title);
                                                if (tvDocTitle != null) {
                                                    missingId = R.id.tv_footer;
                                                    TextView tvFooter = (TextView) ViewBindings.findChildViewById(view,
                                                            R.id.tv_footer);
                                                    if (tvFooter != null) {
                                                        missingId = R.id.tv_meta_effective;
                                                        TextView tvMetaEffective = (TextView) ViewBindings
                                                                .findChildViewById(view, R.id.tv_meta_effective);
                                                        if (tvMetaEffective != null) {
                                                            missingId = R.id.tv_meta_extra;
                                                            TextView tvMetaExtra = (TextView) ViewBindings
                                                                    .findChildViewById(view, R.id.tv_meta_extra);
                                                            if (tvMetaExtra != null) {
                                                                missingId = R.id.view_progress_fill;
                                                                View viewProgressFill = ViewBindings
                                                                        .findChildViewById(view, R.id.view_progress_fill);
                                                                if (viewProgressFill != null) {
                                                                    missingId = R.id.view_progress_track;
                                                                    FrameLayout viewProgressTrack = (FrameLayout) ViewBindings
                                                                            .findChildViewById(view,
                                                                                    R.id.view_progress_track);
                                                                    if (viewProgressTrack != null) {
                                                                        // The binding is assigned only after every lookup
                                                                        // succeeds, so it is never partly filled.
                                                                        this.binding = new ActivityTermsDetailBinding(root,
                                                                                btnClearSearch, cardToc, etSearch,
                                                                                llBody, llIntro, llSearch, llTocChips,
                                                                                scrollContent, root, tvDocTitle,
                                                                                tvFooter, tvMetaEffective, tvMetaExtra,
                                                                                viewProgressFill, viewProgressTrack);
                                                                        setContentView(root);
                                                                        // The renderer is created before anything can
                                                                        // trigger renderSections, which throws if it is
                                                                        // unset.
                                                                        this.renderer = new TermsRenderer(this);
                                                                        ActivityTermsDetailBinding binding1 = this.binding;
                                                                        if (binding1 == null) {
                                                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                            throw null;
                                                                        }
                                                                        ConstraintLayout rootLayout = binding1.rootLayout;
                                                                        MultiModeHandler insetsListener = new MultiModeHandler(7);
                                                                        // Window insets for the root are handled by the
                                                                        // listener built here.
                                                                        ViewCompat.setOnApplyWindowInsetsListener(rootLayout,
                                                                                insetsListener);
                                                                        String stringExtra = getIntent()
                                                                                .getStringExtra("EXTRA_TERMS_TYPE");
                                                                        // With no type extra, the screen behaves as the
                                                                        // service terms.
                                                                        if (stringExtra == null) {
                                                                            stringExtra = "PORTAL_SERVICE_TERMS";
                                                                        }
                                                                        String stringExtra2 = getIntent()
                                                                                .getStringExtra("EXTRA_TERMS_TITLE");
                                                                        // A blank title extra counts as absent, so the title
                                                                        // falls back to one chosen by type.
                                                                        if (stringExtra2 == null
                                                                                || StringsKt.isBlank(stringExtra2)) {
                                                                            stringExtra2 = null;
                                                                        }
                                                                        // The header title and back button are looked up in
                                                                        // the content view directly rather than through the
                                                                        // binding.
                                                                        TextView headerTitle = (TextView) findViewById(R.id.tv_header_title);
                                                                        if (stringExtra2 == null) {
                                                                            // Maps the type to a string resource. An unknown
                                                                            // type, like a missing one, falls back to the
                                                                            // service terms title. For example,
                                                                            // PORTAL_PRIVACY_POLICY with no title extra shows
                                                                            // the privacy_policy string.
                                                                            switch (stringExtra) {
                                                                                case "PORTAL_SERVICE_TERMS":
                                                                                    stringExtra2 = getString(R.string.service_terms);
                                                                                    break;
                                                                                case "PORTAL_ELECTRONIC_FINANCIAL_TERMS":
                                                                                    stringExtra2 = getString(R.string.financial_terms);
                                                                                    break;
                                                                                case "PORTAL_PRIVACY_POLICY":
                                                                                    stringExtra2 = getString(R.string.privacy_policy);
                                                                                    break;
                                                                                case "PORTAL_LOCATION_TERMS":
                                                                                    stringExtra2 = getString(R.string.location_terms);
                                                                                    break;
                                                                                default:
                                                                                    stringExtra2 = getString(R.string.service_terms);
                                                                                    break;
                                                                            }
                                                                            Intrinsics.checkNotNull(stringExtra2);
                                                                        }
                                                                        headerTitle.setText(stringExtra2);
                                                                        ActivityTermsDetailBinding binding2 = this.binding;
                                                                        if (binding2 == null) {
                                                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                            throw null;
                                                                        }
                                                                        // The scroll view gets both a scroll-change listener
                                                                        // and a global-layout listener, each given this
                                                                        // activity.
                                                                        binding2.scrollContent.setOnScrollChangeListener(
                                                                                new ScrollChangeListener(23, this));
                                                                        ActivityTermsDetailBinding binding3 = this.binding;
                                                                        if (binding3 == null) {
                                                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                            throw null;
                                                                        }
                                                                        binding3.scrollContent.getViewTreeObserver()
                                                                                .addOnGlobalLayoutListener(new TermsLayoutListener(this));
                                                                        ActivityTermsDetailBinding binding4 = this.binding;
                                                                        if (binding4 == null) {
                                                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                            throw null;
                                                                        }
                                                                        // Text changes in the search field and taps on the
                                                                        // clear and back buttons are routed to listeners
                                                                        // holding this activity. The two TermsClickListener
                                                                        // instances differ only in their second argument.
                                                                        binding4.etSearch.addTextChangedListener(
                                                                                new ActivityTextWatcher(2, this));
                                                                        ActivityTermsDetailBinding binding5 = this.binding;
                                                                        if (binding5 == null) {
                                                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                            throw null;
                                                                        }
                                                                        binding5.btnClearSearch.setOnClickListener(
                                                                                new TermsClickListener(this, 1));
                                                                        ((ImageView) findViewById(R.id.iv_back))
                                                                                .setOnClickListener(new TermsClickListener(this, 0));
                                                                        // Runs after the binding, renderer and listeners
                                                                        // exist, so work started from it can use all of
                                                                        // them.
                                                                        onViewsReady();
                                                                        // The load runs in the lifecycle scope and is
                                                                        // cancelled when the activity is destroyed. The
                                                                        // block receives the resolved terms type.
                                                                        BuildersKt.launch(
                                                                                LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE,
                                                                                CoroutineStart.DEFAULT,
                                                                                new AsyncTaskContinuation(stringExtra, this, null, 10));
                                                                        return;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup above failed. The resource name of missingId makes the error
        // point at the missing view.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroy() {
        // Any exception from view cleanup is swallowed, so super.onDestroy always runs.
        try {
            ViewCleaner.clean(getWindow().getDecorView());
        } catch (Exception unused) {
        }
        // System.gc only asks for a collection; the runtime may ignore it.
        System.gc();
        super.onDestroy();
    }
}
