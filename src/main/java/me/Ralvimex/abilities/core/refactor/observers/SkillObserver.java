package me.Ralvimex.abilities.core.refactor.observers;

/**
 * Told of each stage of a skill's channel.
 */
public interface SkillObserver {
    /**
     * A channel is reported through these begin, tick, finish and fail calls.
     */
    void onChannelBegin();

    /**
     * @param ticks How many ticks the channel has been going for
     */
    void onChannelTick(int ticks);

    void onChannelFinish();

    void onChannelFail();
}
