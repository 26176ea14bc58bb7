/*
 * Turns a list of terms blocks into Android views appended to a parent LinearLayout. renderBlocks
 * chooses a view for each block type and hands table rows to buildRow. Every piece of text goes
 * through highlightText. The highlight field is the shared state: once set, each matching
 * substring, compared case-insensitively, gets a blue background span. All sizes pass through
 * dp(), which scales by a density read once at construction, so later density changes are not
 * picked up.
 */
package app.terms;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import app.sfin.sfinpay.R;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.Collection;
import java.util.List;

/**
 * {@link TermsBlock} 목록을 뷰로 렌더한다.
 *
 *  - 문단/소제목 — TextView(고정 style).
 *  - 불릿 — LinearLayout(세로). 각 항목은 LinearLayout(가로: 5dp 점 + TextView(layout_weight=1)), 항목 사이 9dp.
 *  - 표 — LinearLayout(세로). 각 행은 LinearLayout(가로, weights), 행 사이 구분선.
 *    열이 둘 이상이면 첫 열은 layout_width=dp(96) 고정.
 */
public final class TermsRenderer {
    public final Context context;
    /**
     * Pixels per dp from the display metrics, e.g. 2.625 on a 420 dpi screen; used only through
     * dp().
     */
    public final float density;
    /**
     * Search term to mark in rendered text; null or blank disables marking. It is read while each
     * view is built, so a change shows only after rendering again.
     */
    public String highlight;

    public TermsRenderer(Context context) {
        this.context = context;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Returns the plain string when no usable term is set; otherwise returns a SpannableString
     * with a span on every non-overlapping match.
     */
    public final CharSequence highlightText(String str) {
        CharSequence charSequence;
        String str2 = this.highlight;
        if (str2 != null) {
            if (StringsKt.isBlank(str2)) {
                str2 = null;
            }
            if (str2 == null) {
                charSequence = str;
            } else {
                SpannableString spannableString = new SpannableString(str);
                int idx = 0;
                while (true) {
                    // The search resumes just past each match, so matches never overlap; e.g. term
                    // "aa" in "aaaa" marks 0–2 and 2–4, not 1–3.
                    int i = StringsKt.indexOf(str, str2, idx, true);
                    if (i < 0) {
                        return spannableString;
                    }
                    // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE; a new span object is made for each
                    // match because one span instance can cover only one range.
                    spannableString.setSpan(new BackgroundColorSpan(this.context.getColor(R.color.tint_blue)), i, str2.length() + i, 33);
                    idx = i + str2.length();
                }
            }
        } else {
            charSequence = str;
        }
        return charSequence;
    }

    /**
     * Builds one horizontal table row with a TextView per cell. z marks a header row, which gets
     * the header background and a 10sp bold muted style. In body rows the first cell is bold
     * primary and the rest are regular sub-text.
     */
    public final LinearLayout buildRow(List list, boolean z) {
        Context context2 = this.context;
        LinearLayout linearLayout = new LinearLayout(context2);
        linearLayout.setOrientation(0);
        if (z) {
            linearLayout.setBackgroundResource(R.drawable.bg_table_head);
        }
        linearLayout.setPadding(dp(14), dp(11), dp(14), dp(11));
        int i = 0;
        for (Object obj : list) {
            int i_1 = i + 1;
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            String str = (String) obj;
            TextView textView = new TextView(linearLayout.getContext());
            textView.setIncludeFontPadding(false);
            // 11sp is the body size; header cells override it to 10sp below, so this call has to
            // come before that branch.
            textView.setTextSize(1, 11.0f);
            textView.setLineSpacing(0.0f, 1.5f);
            if (z) {
                textView.setTypeface(ResourcesCompat.getFont(context2, R.font.nanumsquareneobold));
                textView.setTextColor(textView.getContext().getColor(R.color.text_muted));
                textView.setTextSize(1, 10.0f);
            } else if (i == 0) {
                textView.setTypeface(ResourcesCompat.getFont(context2, R.font.nanumsquareneobold));
                textView.setTextColor(textView.getContext().getColor(R.color.text_primary));
            } else {
                textView.setTypeface(ResourcesCompat.getFont(context2, R.font.nanumsquareneo));
                textView.setTextColor(textView.getContext().getColor(R.color.sub_text));
            }
            textView.setText(highlightText(str), TextView.BufferType.SPANNABLE);
            LinearLayout.LayoutParams lp;
            // Worked example at density 2.0 with three cells: the first is 192px wide, then two
            // equal weighted columns follow, each with a 20px start margin; a lone cell takes the
            // full width by weight.
            if (i == 0 && list.size() > 1) {
                lp = new LinearLayout.LayoutParams(dp(96), -2);
            } else {
                lp = new LinearLayout.LayoutParams(0, -2, 1.0f);
            }
            if (i > 0) {
                lp.setMarginStart(dp(10));
            }
            linearLayout.addView(textView, lp);
            i = i_1;
        }
        return linearLayout;
    }

    /**
     * Truncates rather than rounds; e.g. 5dp at density 2.625 is 13.125, giving 13px.
     */
    public final int dp(int i) {
        return (int) (i * this.density);
    }

    /**
     * Appends one view per block to parent in list order, with a gap of i dp above each block
     * except the parent's very first child. A block of any other subtype throws
     * NoWhenBranchMatchedException.
     */
    public final void renderBlocks(LinearLayout linearLayout, List list, int i) {
        View textView;
        Intrinsics.checkNotNullParameter(linearLayout, "parent");
        int i_1 = 0;
        for (Object obj : list) {
            int i_2 = i_1 + 1;
            if (i_1 < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            TermsBlock termsBlock = (TermsBlock) obj;
            if (termsBlock instanceof Paragraph) {
                String str = ((Paragraph) termsBlock).text;
                TextView textView2 = new TextView(this.context);
                textView2.setTextAppearance(R.style.TermsParagraph);
                textView2.setIncludeFontPadding(false);
                // 8388611 is Gravity.START, which aligns text to the leading edge in both
                // left-to-right and right-to-left layouts.
                textView2.setGravity(8388611);
                textView2.setText(highlightText(str), TextView.BufferType.SPANNABLE);
                textView = textView2;
            } else if (termsBlock instanceof SubHeading) {
                String str2 = ((SubHeading) termsBlock).text;
                TextView textView3 = new TextView(this.context);
                textView3.setTextAppearance(R.style.TermsSubHeading);
                textView3.setIncludeFontPadding(false);
                textView3.setGravity(8388611);
                textView3.setText(highlightText(str2), TextView.BufferType.SPANNABLE);
                textView = textView3;
            } else if (termsBlock instanceof Bullets) {
                Iterable iterable = ((Bullets) termsBlock).items;
                LinearLayout linearLayout2 = new LinearLayout(this.context);
                linearLayout2.setOrientation(1);
                int i_3 = 0;
                for (Object obj2 : iterable) {
                    int i_4 = i_3 + 1;
                    if (i_3 < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    String str3 = (String) obj2;
                    LinearLayout linearLayout3 = new LinearLayout(linearLayout2.getContext());
                    linearLayout3.setOrientation(0);
                    View view = new View(linearLayout2.getContext());
                    view.setBackgroundResource(R.drawable.bg_payout_dot);
                    view.setBackgroundTintList(ColorStateList.valueOf(view.getContext().getColor(R.color.primary_blue)));
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(5), dp(5));
                    // Moves the dot 7dp down from the item's top edge.
                    lp.topMargin = dp(7);
                    linearLayout3.addView(view, lp);
                    TextView textView2 = new TextView(linearLayout2.getContext());
                    textView2.setTextAppearance(R.style.TermsParagraph);
                    textView2.setIncludeFontPadding(false);
                    textView2.setGravity(8388611);
                    textView2.setText(highlightText(str3), TextView.BufferType.SPANNABLE);
                    LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(0, -2, 1.0f);
                    lp2.setMarginStart(dp(9));
                    linearLayout3.addView(textView2, lp2);
                    LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(-1, -2);
                    if (i_3 > 0) {
                        lp3.topMargin = dp(9);
                    }
                    linearLayout2.addView(linearLayout3, lp3);
                    i_3 = i_4;
                }
                textView = linearLayout2;
            } else if (termsBlock instanceof Table) {
                Table table = (Table) termsBlock;
                LinearLayout linearLayout4 = new LinearLayout(this.context);
                linearLayout4.setOrientation(1);
                linearLayout4.setBackgroundResource(R.drawable.bg_table_card);
                // Clipping to the card background's outline keeps the header and row backgrounds
                // inside its shape.
                linearLayout4.setClipToOutline(true);
                Object headers = table.headers;
                if (!((Collection) headers).isEmpty()) {
                    linearLayout4.addView(buildRow((List) headers, true));
                }
                int i_5 = 0;
                for (Object obj3 : table.rows) {
                    int i_6 = i_5 + 1;
                    if (i_5 < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    List list_2 = (List) obj3;
                    // A 1dp divider goes before every body row except the first row of a table
                    // with no header, so lines only ever separate two rows; e.g. a header plus two
                    // rows gives header, line, row, line, row.
                    if (i_5 > 0 || !((Collection) headers).isEmpty()) {
                        View view2 = new View(this.context);
                        view2.setBackgroundColor(view2.getContext().getColor(R.color.divider_light));
                        view2.setLayoutParams(new LinearLayout.LayoutParams(-1, dp(1)));
                        linearLayout4.addView(view2);
                    }
                    linearLayout4.addView(buildRow(list_2, false));
                    i_5 = i_6;
                }
                textView = linearLayout4;
            } else {
                throw new NoWhenBranchMatchedException();
            }
            LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(-1, -2);
            // The parent's existing children are checked too, so a second call on the same parent
            // still spaces its first block from earlier content.
            if (i_1 > 0 || linearLayout.getChildCount() > 0) {
                lp4.topMargin = dp(i);
            }
            linearLayout.addView(textView, lp4);
            i_1 = i_2;
        }
    }
}
