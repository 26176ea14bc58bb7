package app.sfin.sfinpay.activity;

import static app.payment.PortalSession.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.payment.PortalSession;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.TextView;

import app.sfin.sfinpay.R;
import app.terms.TermsSection;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A terms document opens from the stand-in as collapsible articles; a search narrows them and
 * marks the match; an unknown word shows the no-match message; tapping an article opens it; a
 * document of unnumbered sections gets contents chips that jump to their section (the listed
 * electronic-financial terms are one); a search whose result fits the screen settles.
 */
@RunWith(RobolectricTestRunner.class)
public class TermsDetailTest {
    @Rule
    public final PortalSession.OwnServer portal = new PortalSession.OwnServer();

    @Before
    public void start() {
        PortalSession.signInKeepingTokens("shop01", "Sfin1234!");
    }

    private TermsDetailActivity open(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TermsDetailActivity.class)
                .putExtra("EXTRA_TERMS_TYPE", type);
        TermsDetailActivity activity = Robolectric.buildActivity(TermsDetailActivity.class, intent).setup().get();
        idleUntil(() -> !((List<?>) activity.document.sections).isEmpty());
        return activity;
    }

    @Test
    public void serviceTermsOpenAsArticlesAndSearchNarrowsThem() {
        TermsDetailActivity activity = open("PORTAL_SERVICE_TERMS");
        assertEquals("에스핀페이 서비스 이용약관", activity.binding.tvDocTitle.getText().toString());
        assertEquals(activity.getString(R.string.service_terms),
                ((TextView) activity.findViewById(R.id.tv_header_title)).getText().toString());
        // Five numbered articles: article cards with the search bar, no table of contents.
        assertEquals(5, activity.sectionViews.size());
        assertEquals(View.VISIBLE, activity.binding.llSearch.getVisibility());
        assertEquals(View.GONE, activity.binding.cardToc.getVisibility());

        activity.binding.etSearch.setText("수수료율");
        assertEquals(1, activity.sectionViews.size());
        assertEquals(View.VISIBLE, activity.binding.btnClearSearch.getVisibility());
        TermsSection match = ((List<TermsSection>) activity.document.sections).get(3);
        assertEquals(Integer.valueOf(4), match.articleNo);

        // Opening the card shows its body, where the search term carries a highlight span.
        View card = activity.sectionViews.get(0);
        card.findViewById(R.id.ll_article_header).performClick();
        View body = activity.sectionViews.get(0).findViewById(R.id.ll_article_body);
        assertEquals(View.VISIBLE, body.getVisibility());
        assertEquals(Integer.valueOf(4), activity.expandedArticle);
        CharSequence paragraph = ((TextView) ((android.view.ViewGroup) body).getChildAt(0)).getText();
        assertTrue(paragraph instanceof Spanned
                && ((Spanned) paragraph).getSpans(0, paragraph.length(), BackgroundColorSpan.class).length > 0);

        activity.binding.btnClearSearch.performClick();
        assertEquals(5, activity.sectionViews.size());
    }

    @Test
    public void unknownWordShowsNoMatchMessageAndSettles() {
        TermsDetailActivity activity = open("PORTAL_PRIVACY_POLICY");
        activity.binding.etSearch.setText("없는단어");
        assertEquals(0, activity.sectionViews.size());
        TextView message = (TextView) activity.binding.llBody.getChildAt(0);
        assertEquals("\"없는단어\" 에 해당하는 조문이 없습니다.", message.getText().toString());
        // The next layout pass finds the body fitting; the layout listener then asks for none more.
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, decor.getWidth(), decor.getHeight());
        activity.binding.scrollContent.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(0, activity.binding.viewProgressFill.getLayoutParams().width);
        assertFalse(activity.binding.viewProgressFill.isLayoutRequested());
    }

    @Test
    public void contentsChipsJumpToTheirSection() {
        // The listed electronic-financial terms: four unnumbered sections, open, with a chip for each.
        TermsDetailActivity activity = open("PORTAL_ELECTRONIC_FINANCIAL_TERMS");
        assertEquals(View.VISIBLE, activity.binding.cardToc.getVisibility());
        assertEquals(4, activity.binding.llTocChips.getChildCount());
        // The second chip scrolls its section to the top and is the one marked.
        TextView second = (TextView) activity.binding.llTocChips.getChildAt(1);
        second.performClick();
        PortalSession.idleFor(500);
        // The smooth scroll moves on each drawn frame; Robolectric draws none, so this is that frame.
        activity.binding.scrollContent.computeScroll();
        assertEquals(activity.getColor(R.color.white), second.getCurrentTextColor());
        assertEquals(activity.getColor(R.color.sub_text), ((TextView) activity.binding.llTocChips.getChildAt(0)).getCurrentTextColor());
        int target = activity.binding.llBody.getTop() + activity.sectionViews.get(1).getTop();
        assertTrue(target > 0);
        assertEquals(target, activity.binding.scrollContent.getScrollY());
    }

    @Test
    public void fewArticlesShowNumberedSectionsWithoutSearch() {
        TermsDetailActivity activity = open("PORTAL_LOCATION_TERMS");
        assertEquals(View.GONE, activity.binding.llSearch.getVisibility());
        assertEquals(2, activity.sectionViews.size());
        assertEquals("1", ((TextView) activity.sectionViews.get(0).findViewById(R.id.tv_section_no)).getText().toString());
    }
}
