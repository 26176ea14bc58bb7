/*
 * The common type of the blocks a terms section or intro is made of: Paragraph, SubHeading,
 * Bullets and Table. TermsRenderer picks a view for each block by its subtype.
 */
package app.terms;

/** 약관 본문 블록(문단/소제목/불릿/표)의 공통 부모. */
public abstract class TermsBlock {
}
