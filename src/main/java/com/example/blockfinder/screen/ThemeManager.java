/*
 * Holds a single fixed set of five ARGB colours, which getCurrentTheme always returns.
 */
package com.example.blockfinder.screen;

/**
 * Colours the studio screens draw with. There is one theme.
 */
public final class ThemeManager {

    public static final class Theme {
        public final int accentCyanColor;
        public final int bgFillColor;
        public final int buttonFillColor;
        public final int buttonHoverColor;
        public final int textColor;

        public Theme(int accentCyanColor, int bgFillColor, int buttonFillColor, int buttonHoverColor, int textColor) {
            this.accentCyanColor = accentCyanColor;
            this.bgFillColor = bgFillColor;
            this.buttonFillColor = buttonFillColor;
            this.buttonHoverColor = buttonHoverColor;
            this.textColor = textColor;
        }
    }

    /**
     * Each value is 0xAARRGGBB with alpha FF, so every colour is fully opaque. The argument order
     * follows the constructor: accent, background, button, hover, text.
     */
    private static final Theme CYBER = new Theme(0xFF00E5FF, 0xFF0B1624, 0xFF12263A, 0xFF1E4466, 0xFFE0F7FF);

    private ThemeManager() {}

    public static Theme getCurrentTheme() {
        return CYBER;
    }
}
