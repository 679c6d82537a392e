// Stand-in for Forge's ForgeConfigSpec on night-config: the builder's sections, value comments and values, the defaults
// written to a new file, and the values read back (a missing or invalid one falls back to its default).
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private ForgeConfigSpec(List<ConfigValue<?>> values) { this.values = values; }

    public CommentedConfig defaults() {
        CommentedConfig config = TomlFormat.instance().createConfig(java.util.LinkedHashMap::new);
        for (ConfigValue<?> value : values) {
            config.set(value.path, value.defaultValue);
            if (value.comment != null) config.setComment(value.path, value.comment);
        }
        return config;
    }

    /**
     * Leaves the file as read, unlike Forge, which corrects invalid or missing entries by writing
     * their defaults back.
     */
    public void load(Config config) { for (ConfigValue<?> value : values) value.load(config.get(value.path)); }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) {
            String text = String.join("\n", lines);
            comment = comment == null ? text : comment + "\n" + text;
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        private String takeComment() {
            String text = comment;
            comment = null;
            return text;
        }

        private String rangeComment(Object min, Object max) {
            String text = takeComment();
            return (text == null ? "" : text + "\n") + "Range: " + min + " ~ " + max;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }

        private List<String> path(String name) {
            List<String> full = new ArrayList<>(path);
            full.add(name);
            return full;
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(path(name), defaultValue, rangeComment(min, max),
                    v -> v instanceof Integer i && i >= min && i <= max));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(name), defaultValue, rangeComment(min, max),
                    v -> v instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max));
        }

        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(path(name), defaultValue, takeComment(),
                    v -> v instanceof List<?> list && list.stream().allMatch(elementValidator), v -> new ArrayList<>((List<T>) v)));
        }

        public ForgeConfigSpec build() { return new ForgeConfigSpec(values); }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private final String comment;
        private final Predicate<Object> validator;
        private final Function<Object, T> converter;
        private T value;

        ConfigValue(List<String> path, T defaultValue, String comment, Predicate<Object> validator, Function<Object, T> converter) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.validator = validator;
            this.converter = converter;
        }

        void load(Object raw) { value = validator.test(raw) ? converter.apply(raw) : null; }
        /**
         * Gives the default before any load, unlike Forge, which throws when a value is read
         * before its config is loaded.
         */
        public T get() { return value != null ? value : defaultValue; }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, String comment, Predicate<Object> validator) {
            super(path, defaultValue, comment, validator, v -> (Integer) v);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double defaultValue, String comment, Predicate<Object> validator) {
            super(path, defaultValue, comment, validator, v -> ((Number) v).doubleValue());
        }
    }
}
