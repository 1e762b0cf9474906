package me.Ralvimex.abilities.core.refactor;

import java.util.ArrayList;

/**
 * A list whose get returns the fallback for an index it doesn't hold.
 */
public class FallbackArrayList<T> extends ArrayList<T> {
    private final T mFallback;

    public FallbackArrayList(T fallback) {
        mFallback = fallback;
    }

    @Override
    public T get(int index) {
        // A negative or too-large index gives the fallback instead of throwing. Only get is
        // changed.
        return index >= 0 && index < size() ? super.get(index) : mFallback;
    }
}
