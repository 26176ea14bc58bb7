/*
 * Converts a terms-of-service HTML string into a TermsDocument made of a title, intro blocks and
 * sections. It scans tags from left to right with regular expressions. parse first strips style,
 * script, head, title and comment blocks, then walks the tagPattern matches. An h1 sets the title,
 * an h2 closes the pending section through flushSection and opens a new one, and p, h3, ul/ol and
 * table elements are read by readElement into blocks. Two r_2 holders carry the pending heading
 * and block list between parse and flushSection, which resets both, and toPlainText turns every
 * fragment into text or null.
 */
package app.terms;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Ref;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.RegexOption;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 약관 HTML(유사 HTML)을 [TermsDocument]로 변환하는 파서.
 *
 * h1/h2/h3, p, ul/ol(li), table을 문서 순서대로 식별한다(정규식 기반 간이 스캐너).
 */
public abstract class TermsParser {

    // "제24조 (적립 서비스의 제공)" / "제24조(적립 ...)"
    public static final Regex articleHeading =
        new Regex("^제\\s*(\\d+)\\s*조\\s*[(（]?\\s*(.*?)\\s*[)）]?$");

    /**
     * Group 1 captures the slash of a closing tag, which is empty for an opening tag, and group 2
     * captures the tag name; attributes are skipped by [^>]*.
     */
    public static final Regex tagPattern =
        new Regex("<\\s*(/?)\\s*([a-zA-Z][a-zA-Z0-9]*)[^>]*>");

    public static final Regex hiddenBlockPattern;

    static {
        // IGNORE_CASE, DOT_MATCHES_ALL 옵션을 하나의 플래그 값으로 합친다
        Iterator iterator = SetsKt.setOf(new RegexOption[]{RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL}).iterator();
        int flags = 0;
        while (iterator.hasNext()) {
            flags |= ((RegexOption) iterator.next()).getValue();
        }
        // 대소문자 무시(2)가 켜져 있으면 유니코드 대소문자(0x40)도 함께 켠다
        Pattern pattern = Pattern.compile("<(style|script|head|title)\\b[^>]*>.*?</\\1\\s*>|<!--.*?-->",
                (flags & 2) != 0 ? flags | 0x40 : flags);
        // Whole blocks are removed together with their content, so script or style text never
        // reaches the scanner; the backreference \1 makes an opening style end only at a closing
        // style.
        hiddenBlockPattern = new Regex(pattern);
    }

    /**
     * Returns TermsDocument.EMPTY for null input, or when j.u holds for the string left after
     * hidden blocks are removed.
     */
    public static TermsDocument parse(String html) {
        if (html == null) return TermsDocument.EMPTY;
        String cleaned = hiddenBlockPattern.replace(html, "");
        if (StringsKt.isBlank(cleaned)) return TermsDocument.EMPTY;

        // title stays null unless an h1 is read, and a later h1 overwrites an earlier one.
        String title = null;
        ArrayList sections = new ArrayList<>();
        ArrayList intro = new ArrayList<>();

        // currentHeading.W stays null until the first h2, so flushSection sends blocks gathered
        // before it to intro rather than to a section.
        Ref.ObjectRef currentHeading = new Ref.ObjectRef();
        Ref.ObjectRef currentBlocks = new Ref.ObjectRef();
        currentBlocks.element = new ArrayList<>();

        // pos only moves forward because every branch sets it past the tag or past the element's
        // closing tag, so the loop always ends.
        int pos = 0;
        int length = cleaned.length();

        while (pos < length) {
            MatchResult match = tagPattern.find(cleaned, pos);
            if (match == null) {
                // 마지막 태그 뒤에 남은 텍스트도 본문에서 누락되지 않도록 평문으로 취급
                String tail = cleaned.substring(pos);
                String tailText = toPlainText(tail);
                if (tailText != null) ((Collection) currentBlocks.element).add(new Paragraph(tailText));
                break;
            }

            String closing = (String) match.getGroupValues().get(1);
            // The name is lowercased so that H2 and h2 take the same case.
            String type = ((String) match.getGroupValues().get(2)).toLowerCase(Locale.ROOT);
            // One past the match's X bound, so readElement starts scanning right after the opening
            // tag.
            int contentStart = match.getRange().getLast() + 1;

            // 태그 사이/내부의 평문
            String between = cleaned.substring(pos, match.getRange().getFirst());
            String betweenText = toPlainText(between);
            if (betweenText != null) ((Collection) currentBlocks.element).add(new Paragraph(betweenText));

            // Closing tags reached here belong to tags that are not read as elements, such as div,
            // and are stepped over.
            if (closing.equals("/")) {
                pos = contentStart;
                continue;
            }

            switch (type) {
                case "h1": {
                    // readElement returns the inner HTML in W and the index just after the
                    // matching closing tag in X.
                    Pair result = readElement(contentStart, cleaned, "h1");
                    String inner = (String) result.getFirst();
                    pos = ((Number) result.getSecond()).intValue();
                    title = toPlainText(inner);
                    break;
                }
                case "h2": {
                    Pair result = readElement(contentStart, cleaned, "h2");
                    String inner = (String) result.getFirst();
                    pos = ((Number) result.getSecond()).intValue();
                    // The previous section is flushed before the new heading is stored, so its
                    // blocks are not attributed to this heading. An h2 with no text still gets ""
                    // rather than null, so what follows becomes a section and not intro.
                    flushSection(currentHeading, intro, currentBlocks, sections);
                    String heading = toPlainText(inner);
                    currentHeading.element = heading != null ? heading : "";
                    break;
                }
                case "h3": {
                    Pair result = readElement(contentStart, cleaned, "h3");
                    String inner = (String) result.getFirst();
                    pos = ((Number) result.getSecond()).intValue();
                    String text = toPlainText(inner);
                    if (text != null) ((Collection) currentBlocks.element).add(new SubHeading(text));
                    break;
                }
                case "p": {
                    Pair result = readElement(contentStart, cleaned, "p");
                    String inner = (String) result.getFirst();
                    pos = ((Number) result.getSecond()).intValue();
                    String text = toPlainText(inner);
                    if (text != null) ((Collection) currentBlocks.element).add(new Paragraph(text));
                    break;
                }
                case "ul": case "ol": {
                    Pair result = readElement(contentStart, cleaned, type);
                    String inner = (String) result.getFirst();
                    pos = ((Number) result.getSecond()).intValue();
                    // Each item ends at the first </li> after its opener.
                    Sequence itemMatches = new Regex("<li[^>]*>(.*?)</li>",
                        SetsKt.setOf(new RegexOption[]{RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL})).findAll(inner, 0);
                    // li 내부를 평문으로 바꾸고 비어 있는 항목은 뺀다
                    Sequence itemTexts = SequencesKt.map(itemMatches,
                        itemMatch -> toPlainText((String) ((MatchResult) itemMatch).getGroupValues().get(1)));
                    // Items whose text came back null are dropped, and a list with no remaining
                    // items adds no block.
                    List items = SequencesKt.toList(SequencesKt.filterNot(itemTexts, itemText -> itemText == null));
                    if (!items.isEmpty()) ((Collection) currentBlocks.element).add(new Bullets(items));
                    break;
                }
                case "table": {
                    Pair result = readElement(contentStart, cleaned, "table");
                    String inner = (String) result.getFirst();
                    pos = ((Number) result.getSecond()).intValue();
                    Regex rowPattern = new Regex("<tr[^>]*>(.*?)</tr>",
                        SetsKt.setOf(new RegexOption[]{RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL}));
                    // The backreference makes a th close only with th and a td only with td; group
                    // 1 is the cell tag and group 2 its content.
                    Regex cellPattern = new Regex("<(t[hd])[^>]*>(.*?)</\\1>",
                        SetsKt.setOf(new RegexOption[]{RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL}));
                    ArrayList rows = new ArrayList<>();
                    Sequence rowMatches = rowPattern.findAll(inner, 0);
                    Iterator rowIterator = rowMatches.iterator();
                    // header is replaced only by the first row whose cells are all th; any later
                    // all-th row is added as an ordinary data row.
                    List header = EmptyList.INSTANCE;
                    while (rowIterator.hasNext()) {
                        MatchResult rowMatch = (MatchResult) rowIterator.next();
                        String rowHtml = (String) rowMatch.getGroupValues().get(1);
                        List cellMatches = SequencesKt.toList(cellPattern.findAll(rowHtml, 0));
                        // Rows with no th or td match are skipped entirely.
                        if (!cellMatches.isEmpty()) {
                            ArrayList cells = new ArrayList<>(cellMatches.size());
                            Iterator cellIterator = cellMatches.iterator();
                            while (cellIterator.hasNext()) {
                                String cellText = toPlainText((String) ((MatchResult) cellIterator.next()).getGroupValues().get(2));
                                // Empty cells become "" rather than null, so a row keeps one entry
                                // per matched cell.
                                cells.add(cellText != null ? cellText : "");
                            }
                            // 모든 셀이 th 인 행은 헤더가 비어 있을 때 헤더로 쓴다
                            boolean allHeaderCells = true;
                            Iterator tagIterator = cellMatches.iterator();
                            while (tagIterator.hasNext()) {
                                String cellTag = ((String) ((MatchResult) tagIterator.next()).getGroupValues().get(1))
                                    .toLowerCase(Locale.ROOT);
                                if (!cellTag.equals("th")) {
                                    allHeaderCells = false;
                                    break;
                                }
                            }
                            if (allHeaderCells && header.isEmpty()) {
                                header = cells;
                                continue;
                            }
                            rows.add(cells);
                        }
                    }
                    Table table;
                    // A table with neither a header nor rows adds no block.
                    if (header.isEmpty() && rows.isEmpty()) {
                        table = null;
                    } else {
                        table = new Table(rows, header);
                    }
                    if (table != null) ((Collection) currentBlocks.element).add(table);
                    break;
                }
                default: {
                    // Other opening tags, such as div or span, are not read as elements: scanning
                    // resumes right after the tag, so their content is still parsed.
                    pos = contentStart;
                    break;
                }
            }
        }

        // The final flush emits the last section, or moves everything to intro if no h2 was seen.
        flushSection(currentHeading, intro, currentBlocks, sections);
        return new TermsDocument(title, intro, sections);
    }

    /**
     * Moves the pending blocks into intro when no heading is set, otherwise into a new
     * TermsSection, then resets the heading to null and the blocks to a new list. A section is
     * skipped only when j.u holds for its heading and it has no blocks. For "제24조 (적립 서비스의 제공)"
     * the heading becomes "적립 서비스의 제공" and articleNo becomes 24. For "제24조" alone the label group
     * is empty, so the full heading is kept.
     */
    public static final void flushSection(
        Ref.ObjectRef heading, ArrayList intro, Ref.ObjectRef blocks,
        ArrayList sections
    ) {
        String headingVal = (String) heading.element;
        if (headingVal == null) {
            intro.addAll((Collection) blocks.element);
        } else if (!StringsKt.isBlank(headingVal) || !((Collection) blocks.element).isEmpty()) {
            MatchResult articleMatch = articleHeading.find(headingVal, 0);
            if (articleMatch != null) {
                String label = (String) articleMatch.getGroupValues().get(2);
                if (label != null) {
                    label = StringsKt.isBlank(label) ? null : label;
                    if (label != null) headingVal = label;
                }
            }
            Integer articleNo = null;
            if (articleMatch != null) {
                String num = (String) articleMatch.getGroupValues().get(1);
                if (num != null) articleNo = StringsKt.toIntOrNull(num);
            }
            sections.add(
                new TermsSection(headingVal, articleNo, CollectionsKt.toList((Iterable) blocks.element)));
        }
        heading.element = null;
        blocks.element = new ArrayList<>();
    }

    /**
     * 요소 내부를 스캔해 짝이 맞는 닫기 태그를 찾고(중첩 처리), 요소 내부 문자열과
     * 닫기 태그 다음 위치를 돌려준다. 닫기 태그가 없으면 끝까지를 내부로 본다.
     */
    public static Pair readElement(int start, String html, String tag) {
        // depth counts only tags with the same name, and other tags are skipped. For example,
        // scanning "<li><ul>a</ul></li></ul>" after an opening ul raises depth to 2 at the inner
        // ul, lowers it to 1 at its close and returns at the outer </ul>. Without a match the
        // method returns the rest of the string and html.length(), which ends parse's loop.
        int pos = start;
        int depth = 1;
        while (pos < html.length()) {
            MatchResult match = tagPattern.find(html, pos);
            if (match == null) break;
            String type = ((String) match.getGroupValues().get(2)).toLowerCase(Locale.ROOT);
            pos = match.getRange().getLast() + 1;
            if (!type.equals(tag)) continue;
            String closing = (String) match.getGroupValues().get(1);
            if (closing.equals("/")) {
                depth--;
                if (depth == 0) {
                    return new Pair(html.substring(start, match.getRange().getFirst()), Integer.valueOf(pos));
                }
            } else {
                depth++;
            }
        }
        return new Pair(html.substring(start), Integer.valueOf(html.length()));
    }

    /**
     * Turns br into a newline and removes every other tag. It then decodes a few entities, with
     * &amp; last, so "&amp;lt;" becomes "&lt;" and not "<".
     */
    public static String toPlainText(String html) {
        Pattern lineBreak = Pattern.compile("<br\\s*/?>", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        String result = lineBreak.matcher(html).replaceAll("\n");
        Pattern anyTag = Pattern.compile("<[^>]*>");
        result = anyTag.matcher(result).replaceAll("");
        result = StringsKt.replace(result, "&nbsp;", " ", false);
        result = StringsKt.replace(result, "&lt;", "<", false);
        result = StringsKt.replace(result, "&gt;", ">", false);
        result = StringsKt.replace(result, "&quot;", "\"", false);
        result = StringsKt.replace(result, "&#39;", "'", false);
        result = StringsKt.replace(result, "&amp;", "&", false);
        // 줄 단위로 나눠 각 줄 공백 정리 후 다시 잇는다
        Iterator lineIterator = StringsKt.lineSequence(result).iterator();
        List lines;
        if (!lineIterator.hasNext()) {
            lines = EmptyList.INSTANCE;
        } else {
            Object first = lineIterator.next();
            if (!lineIterator.hasNext()) {
                lines = CollectionsKt.listOf(first);
            } else {
                ArrayList collected = new ArrayList<>();
                collected.add(first);
                while (lineIterator.hasNext()) {
                    collected.add(lineIterator.next());
                }
                lines = collected;
            }
        }
        String joined = StringsKt.trim(CollectionsKt.joinToString(lines, "\n", "", "", -1, "...",
            line -> StringsKt.trim((CharSequence) line).toString())).toString();
        // Returns null instead of an empty string, which is what every caller checks to drop empty
        // blocks.
        if (joined.length() > 0) return joined;
        return null;
    }
}
