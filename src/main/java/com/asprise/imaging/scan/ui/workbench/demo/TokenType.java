/*
 * Holds only the enum of token kinds, with no fields or methods.
 */
package com.asprise.imaging.scan.ui.workbench.demo;

/** The kinds of text that SyntaxStyledDocument styles apart */
enum TokenType {
    Normal, Comment, Keyword, Quote
}
