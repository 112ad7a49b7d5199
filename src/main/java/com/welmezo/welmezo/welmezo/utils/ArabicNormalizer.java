package com.welmezo.welmezo.welmezo.utils;

/**
 * Brings Arabic text to one form for searching: diacritics and tatweel go, alef with hamza or madda
 * becomes bare alef, teh marbuta becomes heh and alef maksura becomes yeh. normalize also removes
 * the definite article at the start of each word.
 */
public class ArabicNormalizer {
    private final String input;
    private String output;

    public ArabicNormalizer(String input) {
        this.input = input;
    }

    public String normalize() {
        output = unifyLetters(stripMarks(input).replaceAll("(^|\\s)\u0627\u0644", "$1"));
        return output;
    }

    public String normalizeWithoutRemove() {
        output = unifyLetters(stripMarks(input));
        return output;
    }

    public String getOutput() {
        return output;
    }

    private static String stripMarks(String text) {
        return text.replaceAll("[\u064B-\u065F\u0670\u0640]", "");
    }

    private static String unifyLetters(String text) {
        return text.replaceAll("[\u0622\u0623\u0625\u0671]", "\u0627")
                .replace('\u0629', '\u0647')
                .replace('\u0649', '\u064A');
    }
}
