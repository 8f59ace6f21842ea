// Stand-in for Brigadier's StringReader: a cursor over a string.
package com.mojang.brigadier;

/**
 * A string cursor whose expect throws IllegalArgumentException, where Brigadier throws
 * CommandSyntaxException.
 */
public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public boolean canRead() {
        return cursor < string.length();
    }

    public char peek() {
        return string.charAt(cursor);
    }

    public char read() {
        return string.charAt(cursor++);
    }

    public void skip() {
        cursor++;
    }

    public void expect(char c) {
        if (!canRead() || read() != c) throw new IllegalArgumentException("Expected '" + c + "' at " + cursor + " in " + string);
    }
}
