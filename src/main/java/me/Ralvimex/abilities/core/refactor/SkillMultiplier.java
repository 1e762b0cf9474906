package me.Ralvimex.abilities.core.refactor;

/**
 * A multiplier of a skill's potency that grows with the seconds of its cooldown, and of its channel
 * time when it asks for it.
 */
public class SkillMultiplier {
    private final double mBase;
    private final double mPerSecond;
    private final boolean mIncludeChannel;

    public SkillMultiplier(double base, double perSecond, boolean includeChannel) {
        mBase = base;
        mPerSecond = perSecond;
        mIncludeChannel = includeChannel;
    }

    public double multiplyBasePotency(double potency, int ticks) {
        // mPerSecond * ticks is a double, so /20 does not truncate. Base 1, 0.1 per second and 60
        // ticks give 1.3.
        return potency * (mBase + mPerSecond * ticks / 20);
    }

    /**
     * @return The multiplier as a rounded percent, as skill descriptions show it
     */
    public int toInteger(double potency, int ticks) {
        // With the same numbers, a potency of 1.5 gives 1.95, shown as 195.
        return (int) Math.round(multiplyBasePotency(potency, ticks) * 100);
    }

    public boolean shouldIncludeChannel() {
        return mIncludeChannel;
    }
}
