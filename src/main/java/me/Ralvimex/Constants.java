package me.Ralvimex;

/**
 * Values shared by the attack strings.
 */
public class Constants {
    /**
     * Damage multiplier of each swing of a four-hit attack string, in combo order.
     */
    public static final double[] FOUR_HIT_COMBO_MULTIPLIERS = {1.0, 1.1, 1.25, 1.5};

    /**
     * Damage multiplier of each swing of a five-hit attack string, in combo order.
     */
    public static final double[] FIVE_HIT_COMBO_MULTIPLIERS = {1.0, 1.0, 1.2, 1.2, 1.5};
}
