package me.Ralvimex.items.types;

import com.google.gson.JsonObject;

import me.Ralvimex.entities.AttackParameters;

/**
 * A weapon of weapons.json: the attack string it plays and its attack parameters.
 */
public class RPGWeapon {
    public double mAttackRange;
    private final String mAttackString;
    private final AttackParameters mParameters;

    public RPGWeapon(JsonObject json) {
        mAttackString = json.get("attack_string").getAsString();
        // Every weapon needs attack_string, physical, magical, range and attack_speed; a missing
        // key throws while loading.
        mParameters = new AttackParameters(json.get("physical").getAsDouble(), json.get("magical").getAsDouble(),
                json.get("range").getAsDouble(), json.get("attack_speed").getAsDouble(), null);
        mAttackRange = mParameters.getRange();
    }

    public String getAttackString() {
        return mAttackString;
    }

    public AttackParameters getAttackParameters() {
        return mParameters;
    }

    /**
     * @return The ticks between two swings; 1 attack per second gives 20.
     */
    public int getAttackSpeedTime() {
        // attack_speed 0.8 gives 25 ticks; 3 gives 6.67, rounded to 7.
        return (int) Math.round(20 / mParameters.getAttackSpeed());
    }
}
