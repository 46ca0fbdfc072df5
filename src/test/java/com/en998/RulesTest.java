/*
 * Robolectric tests check two rules. The first is how OcrTextCleaner.joinBrokenSentences merges
 * OCR line breaks into sentences and paragraphs. The second is that PersistenceUtil keeps only
 * certain value types, returning them by the type of the default passed in.
 */
package com.en998;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.en998.cache.PersistenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void ocrTextJoinsWrappedLinesAndKeepsSentenceAndParagraphBreaks() {
        assertEquals("line one line two", OcrTextCleaner.joinBrokenSentences("line one\r\nline two"));
        // A hyphen at a line end is dropped and the word halves are glued together, while the
        // plain break after it becomes a space.
        assertEquals("hyphenated word", OcrTextCleaner.joinBrokenSentences("hyphen-\nated\nword"));
        // A line ending in a period, even inside one closing quote, keeps its newline.
        assertEquals("Ends.\nIt said \"so.\"\nNext", OcrTextCleaner.joinBrokenSentences("Ends.\nIt said \"so.\"\nNext"));
        // The outer spaces are trimmed, and a period followed by two closers does not count as a
        // sentence end, so the break becomes a space.
        assertEquals("Two closers.\") join", OcrTextCleaner.joinBrokenSentences("  Two closers.\")  \njoin"));
        // A run of blank or whitespace-only lines must give the same result as a single blank
        // line.
        assertEquals(OcrTextCleaner.joinBrokenSentences("A.\n\nB"),
                OcrTextCleaner.joinBrokenSentences("A.\n\n \n\n\nB"));
        // Null and whitespace-only input both give an empty string.
        assertEquals("", OcrTextCleaner.joinBrokenSentences(null));
        assertEquals("", OcrTextCleaner.joinBrokenSentences(" \n "));
    }

    @Test
    public void typedParamsKeepTheirTypeAndOtherTypesStoreNothing() {
        // the application set PersistenceUtil.context when Robolectric started it
        Object[] values = {"text", 7, true, 1.5f, 9L};
        for (Object value : values) {
            PersistenceUtil.setParam("k" + value, value);
            // The default's type picks which typed value is read back.
            assertEquals(value, PersistenceUtil.getParam("k" + value, value instanceof String ? "" : value));
        }
        PersistenceUtil.setParam("double", 2.5d);
        // A Double is not stored, so reading it with a String default returns that default.
        assertEquals("none", PersistenceUtil.getParam("double", "none"));
        assertNull(PersistenceUtil.getParam("double", 2.5d));
        // Reading a stored int with a String default throws rather than converting.
        assertThrows(ClassCastException.class, () -> PersistenceUtil.getParam("k7", "wrong type"));
    }
}
