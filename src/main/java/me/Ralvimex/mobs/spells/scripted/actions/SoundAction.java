/*
 * Builds a sound effect from a JSON object's sound, volume and pitch members, then plays it either
 * for everyone nearby or for one viewer. Both action entry points resolve a location and hand it
 * to playSound, which picks the per-viewer cutscene path when a viewer is given and the world
 * playback otherwise.
 */
package me.Ralvimex.mobs.spells.scripted.actions;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import me.Ralvimex.utils.Utils;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class SoundAction implements SpellActionBase
{
    private String mSound;
    private Float mVolume;
    private Float mPitch;

    @SuppressWarnings("ConstantConditions")
    public SoundAction(JsonElement value) throws Exception
    {
        JsonObject object = value.getAsJsonObject();
        if (object == null)
        {
            throw new Exception("sound_action value is not an object!");
        }

        mSound = object.get("sound").getAsString();
        if (mSound == null)
        {
            throw new Exception("sound value is not a string!");
        }

        mVolume = object.get("volume").getAsFloat();
        if (mVolume == null)
        {
            throw new Exception("volume value is not a string!");
        }

        mPitch = object.get("pitch").getAsFloat();
        if (mPitch == null)
        {
            throw new Exception("pitch value is not a string!");
        }
    }

    @Override
    public void doAction(Location loc, Entity entity)
    {
        if (loc != null)
        {
            playSound(loc, null);
        }
        else
        {
            // With no explicit location the sound sits at the entity's vertical middle: feet
            // position plus half its height, so a 1.8-tall entity gets +0.9.
            playSound(entity.getLocation().add(0, entity.getHeight() / 2, 0), null);
        }
    }

    @Override
    public void doActionClientside(Location loc, Entity entity, Player viewer)
    {
        if (loc != null)
        {
            playSound(loc, viewer);
        }
        else
        {
            playSound(entity.getLocation().add(0, entity.getHeight() / 2, 0), viewer);
        }
    }

    /**
     * A null viewer means a world-wide sound; loc must be non-null because its world is used.
     */
    public void playSound(Location loc, Player viewer)
    {
        if (viewer != null)
            Utils.playCutsceneSound(viewer, loc, mSound, mVolume, mPitch);
        else
            loc.getWorld().playSound(loc, mSound, mVolume, mPitch);
    }

    @Override
    public String getString()
    {
        // Floats print with a decimal point, so sound "a", volume 1 and pitch 0.5 give
        // "Sound,a,1.0,0.5".
        return "Sound," + mSound + "," + mVolume + "," + mPitch;
    }
}
