// Stand-in for the game's KeyMapping: a key press (click) reaches each registered mapping bound to that key.
package net.minecraft.client;

import java.util.LinkedHashSet;
import java.util.Set;

public class KeyMapping {
    /** The mappings registered through RegisterKeyMappingsEvent. */
    public static final Set<KeyMapping> REGISTERED = new LinkedHashSet<>();
    private final String name;
    private final int keyCode;
    private final String category;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this.name = name;
        this.keyCode = keyCode;
        this.category = category;
    }

    /** The host's key press. */
    public static void click(int keyCode) {
        for (KeyMapping mapping : REGISTERED) {
            if (mapping.keyCode == keyCode) mapping.clickCount++;
        }
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public String getName() {
        return name;
    }
}
