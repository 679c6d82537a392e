// Stand-in for Minecraft's Component and MutableComponent: text with a style and appended parts.
package net.minecraft.network.chat;

import java.util.function.UnaryOperator;

public class Component {
    private final StringBuilder text;
    private Style style = new Style(-1);
    private Component(String text) { this.text = new StringBuilder(text); }
    public static Component m_237113_(String text) { return new Component(text); }

    public Component m_7220_(Component sibling) {
        // Keeps only the sibling's text, dropping its style, unlike Minecraft.
        text.append(sibling.text);
        return this;
    }

    public Component m_130938_(UnaryOperator<Style> styler) {
        style = styler.apply(style);
        return this;
    }

    public String getString() { return text.toString(); }
}
