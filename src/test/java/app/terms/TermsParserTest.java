/*
 * Feeds HTML strings to TermsParser.parse and compares the resulting TermsDocument with one built
 * by hand, so the model types' equals decides each check. The first test parses a full document.
 * The second covers null or markup-only input, a heading that has nothing after its article
 * number, and list and table markup that is upper case or split over lines.
 */
package app.terms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;

/** TermsParser on small terms documents: the title, intro, article sections and blocks it yields. */
public class TermsParserTest {

    @Test
    public void parsesTitleIntroArticlesAndBlocks() {
        // The head's title and style are not content, &amp; must decode to &, <br> must become a
        // newline, the blank <li> and the commented-out <h2> must vanish, <b> is stripped, and the
        // <th> row becomes the table header.
        String html = "<html><head><title>무시</title><style>p { color: red; }</style></head><body>"
            + "<h1>서비스 이용약관</h1>"
            + "<p>본 약관은 A &amp; B 서비스에 적용됩니다.</p>"
            + "<h2>제1조 (목적)</h2>"
            + "<p>이 약관은 회사와 회원의<br>권리를 정합니다.</p>"
            + "<h3>세부 사항</h3>"
            + "<ul><li>첫째 항목</li><li> </li><li>둘째 <b>항목</b></li></ul>"
            + "<!-- <h2>숨김</h2> -->"
            + "<h2>제2조(정의)</h2>"
            + "<ol><li>회원</li></ol>"
            + "<table><tr><th>구분</th><th>내용</th></tr><tr><td>수수료</td><td>1%</td></tr></table>"
            + "<h2>부칙</h2><div><p>시행일</p></div>"
            + "</body></html>";

        TermsDocument doc = TermsParser.parse(html);

        // "제1조 (목적)" and "제2조(정의)" both split into a title and an article number, with or without
        // the space. "부칙" has no number, so its number is null. Table takes its rows first and its
        // header second.
        TermsDocument expected = new TermsDocument("서비스 이용약관",
            list(new Paragraph("본 약관은 A & B 서비스에 적용됩니다.")),
            list(
                new TermsSection("목적", 1, list(
                    new Paragraph("이 약관은 회사와 회원의\n권리를 정합니다."),
                    new SubHeading("세부 사항"),
                    new Bullets(list("첫째 항목", "둘째 항목")))),
                new TermsSection("정의", 2, list(
                    new Bullets(list("회원")),
                    new Table(new ArrayList<>(list(list("수수료", "1%"))), list("구분", "내용")))),
                new TermsSection("부칙", null, list(new Paragraph("시행일")))));
        assertEquals(expected, doc);
        // articleLabel rebuilds "제2조" from the stored number 2, since the title keeps only "정의".
        assertEquals("제2조", ((TermsSection) ((List) doc.sections).get(1)).articleLabel());
    }

    @Test
    public void emptyInputsAndEdgeHeadings() {
        // assertSame requires the shared EMPTY instance itself, not merely an equal empty
        // document.
        assertSame(TermsDocument.EMPTY, TermsParser.parse(null));
        assertSame(TermsDocument.EMPTY, TermsParser.parse("<style>x</style> <!-- only a comment -->"));

        // A bare "제3조" keeps its whole heading; text after the last tag is still a paragraph.
        TermsDocument doc = TermsParser.parse("<h2>제3조</h2>끝 문장");
        assertEquals(list(new TermsSection("제3조", 3, list(new Paragraph("끝 문장")))), doc.sections);
        assertEquals(Collections.emptyList(), doc.intro);

        // Items and cells whose markup spans lines or is upper case are still read.
        doc = TermsParser.parse("<h2>제4조</h2><ul><li>첫째\n항목</li></ul><table>\n<TR>\n<TD>수수료</TD>\n</TR></table>");
        // Upper-case TR/TD and newlines between tags are still read. With no <th> row, the header
        // is an empty list.
        assertEquals(list(new TermsSection("제4조", 4, list(new Bullets(list("첫째\n항목")),
            new Table(new ArrayList<>(list(list("수수료"))), list())))), doc.sections);
    }

    @SafeVarargs
    private static <T> List<T> list(T... items) {
        // Arrays.asList returns a fixed-size list, and List.equals compares by element, so these
        // lists match whatever List type the parser builds.
        return Arrays.asList(items);
    }
}
