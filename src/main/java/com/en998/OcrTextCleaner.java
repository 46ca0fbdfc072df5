/*
 * Reflows OCR text. Trimmed lines are rejoined with a space, or a newline after sentence
 * punctuation; words split by a line-final hyphen are glued back together; and each run of blank
 * lines becomes one paragraph break.
 */
package com.en998;

public class OcrTextCleaner {

    /**
     * For example, "Hel-", "lo world.", "", "", "Next" gives "Hello world.\n\nNext". The newline
     * after "world." is stripped before the paragraph break is added.
     */
    public static String joinBrokenSentences(String text) {
        if (text == null || text.trim().isEmpty()) return "";

        StringBuilder result = new StringBuilder();
        String[] lines = text.split("\\r?\\n");
        boolean lastWasNewline = false;

        for (int i = 0; i < lines.length; i++) {
            String currentLine = lines[i].trim();
            if (currentLine.isEmpty()) {
                if (!lastWasNewline) {
                    // The break replaces the space or line break that the previous line left.
                    while (result.length() > 0 && Character.isWhitespace(result.charAt(result.length() - 1))) {
                        result.setLength(result.length() - 1);
                    }
                    result.append("\n\n");
                    lastWasNewline = true;
                }
                continue;
            }
            lastWasNewline = false;

            // Join words hyphenated across lines
            if (currentLine.endsWith("-") && i < lines.length - 1) {
                String nextLine = lines[i + 1].trim();
                // A hyphen before a blank line, or on the last line, is kept, and that line is
                // handled normally below.
                if (!nextLine.isEmpty()) {
                    result.append(currentLine, 0, currentLine.length() - 1)
                            .append(nextLine)
                            .append(endsWithSentencePunctuation(nextLine) ? "\n" : " ");
                    // Skips the line already merged in.
                    i++;
                    continue;
                }
            }

            result.append(currentLine);
            if (i < lines.length - 1) {
                if (endsWithSentencePunctuation(currentLine)) {
                    result.append("\n");
                } else {
                    result.append(" ");
                }
            }
        }
        return result.toString().trim();
    }

    private static boolean endsWithSentencePunctuation(String line) {
        // Matches a final ., ! or ? optionally followed by one closing double quote, apostrophe,
        // parenthesis or bracket.
        return line.matches(".*[.!?][\"')\\]]?$");
    }
}
