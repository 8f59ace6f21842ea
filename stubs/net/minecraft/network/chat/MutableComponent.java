// Stand-in for the game's MutableComponent: text (or a translation key with its arguments) and appended siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.IllegalFormatException;
import java.util.List;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(args == null ? text : translate());
        for (Component sibling : siblings) out.append(sibling.getString());
        return out.toString();
    }

    private String translate() {
        String template = Language.getInstance().getOrDefault(text);
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) shown[i] = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
        try {
            // Formats with Java's String.format, which accepts more conversions than the game's
            // own translation formatting.
            return String.format(template, shown);
        } catch (IllegalFormatException e) {
            return template;
        }
    }
}
