// Stand-in for Forge's LazyOptional: a value supplied on first use, or none.
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public class LazyOptional<T> {
    private static final LazyOptional<?> EMPTY = new LazyOptional<>(null);
    private final Supplier<T> supplier;
    private T value;
    private LazyOptional(Supplier<T> supplier) { this.supplier = supplier; }
    public static <T> LazyOptional<T> of(Supplier<T> supplier) { return new LazyOptional<>(supplier); }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() { return (LazyOptional<T>) EMPTY; }

    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() { return (LazyOptional<X>) this; }

    public Optional<T> resolve() {
        // A null from the supplier gives empty here and is asked for again later; Forge throws
        // instead.
        if (value == null && supplier != null) value = supplier.get();
        return Optional.ofNullable(value);
    }

    public void ifPresent(Consumer<? super T> consumer) { resolve().ifPresent(consumer); }
    /**
     * Returns an Optional here, while Forge's map returns a LazyOptional.
     */
    public <U> Optional<U> map(Function<? super T, ? extends U> mapper) { return resolve().map(mapper); }
}
