// Stand-in for Forge 47 (stubs/): a TOML config spec, its builder and its values.
package net.minecraftforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;

public class ForgeConfigSpec {

    private final Map<List<String>, String> sectionComments;
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(Builder builder) {
        sectionComments = builder.sectionComments;
        values = builder.values;
    }

    /**
     * Reads the file; a missing or invalid value takes its default. The file is then written back
     * with every value and comment, as the server does when it corrects a config.
     */
    public void load(Path file) {
        try {
            // This rewrites the file on every load, whereas Forge saves a server config only after
            // correcting a value that failed its check.
            CommentedConfig read = Files.exists(file) ? new TomlParser().parse(Files.readString(file)) : TomlFormat.newConfig();
            CommentedConfig written = TomlFormat.newConfig(LinkedHashMap::new);
            for (ConfigValue<?> value : values) {
                value.load(read.get(value.path));
                written.set(value.path, value.value);
                written.setComment(value.path, value.comment);
            }
            sectionComments.forEach(written::setComment);
            Files.createDirectories(file.toAbsolutePath().getParent());
            Files.writeString(file, new TomlWriter().writeToString(written));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static class Builder {

        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final List<String> section = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String name) {
            section.add(name);
            if (comment != null) sectionComments.put(List.copyOf(section), takeComment());
            return this;
        }

        public Builder pop() {
            section.remove(section.size() - 1);
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path(List.of(path)), defaultValue, takeComment()));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path(List.of(path)), defaultValue, min, max, takeComment()));
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(List<String> path, Supplier<List<? extends T>> defaultSupplier,
                Predicate<Object> elementValidator) {
            // A list with any failing element falls back wholly to its default here, whereas
            // Forge's list spec removes only the failing elements and keeps the rest.
            return add(new ConfigValue<>(path(path), defaultSupplier,
                o -> o instanceof List<?> list && list.stream().allMatch(elementValidator), takeComment()));
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, Supplier<List<? extends T>> defaultSupplier,
                Predicate<Object> elementValidator) {
            return defineListAllowEmpty(List.of(path), defaultSupplier, elementValidator);
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(this);
        }

        private List<String> path(List<String> path) {
            List<String> full = new ArrayList<>(section);
            full.addAll(path);
            return full;
        }

        private String takeComment() {
            String taken = comment;
            comment = null;
            return taken;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> {

        private final List<String> path;
        private final Supplier<T> defaultSupplier;
        private final Predicate<Object> validator;
        private final String comment;
        private T value;

        ConfigValue(List<String> path, Supplier<T> defaultSupplier, Predicate<Object> validator, String comment) {
            this.path = path;
            this.defaultSupplier = defaultSupplier;
            this.validator = validator;
            this.comment = comment;
        }

        @SuppressWarnings("unchecked")
        private void load(Object raw) {
            value = raw != null && validator.test(raw) ? (T) raw : defaultSupplier.get();
        }

        public T get() {
            if (value == null) throw new IllegalStateException("Cannot get config value before config is loaded");
            return value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue, String comment) {
            super(path, () -> defaultValue, o -> o instanceof Boolean, comment);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, int min, int max, String comment) {
            super(path, () -> defaultValue, o -> o instanceof Integer i && i >= min && i <= max, comment);
        }
    }
}
