package me.Ralvimex.abilities.core.refactor;

import com.destroystokyo.paper.ClientOption;

import java.lang.reflect.InvocationTargetException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import me.Ralvimex.Core;
import me.Ralvimex.abilities.core.refactor.observers.SkillObserver;
import me.Ralvimex.classes.ClassType;
import me.Ralvimex.entities.AttackParameters;
import me.Ralvimex.entities.EntityData;
import me.Ralvimex.events.EntityAttackEvent;
import me.Ralvimex.events.EntityAttackStringEvent;
import me.Ralvimex.events.EntityHealEvent;
import me.Ralvimex.events.SkillDamageEvent;
import me.Ralvimex.events.ThreatGeneratedEvent;
import me.Ralvimex.items.WeaponType;
import me.Ralvimex.items.types.RPGWeapon;
import me.Ralvimex.player.PlayerData;
import me.Ralvimex.utils.ParticleEffect;
import me.Ralvimex.utils.Utils;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerToggleSprintEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MainHand;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Class for any ability. Please ensure that this class is extended by every other skill class.
 */
public class Skill {
    public static final double POTENCY_MULTIPLIER_PER_LEVEL = 0.1; //every skill level adds this to multipliers
    public static final double CLEAVE_POTENCY_REDUCTION = 0.8;
    protected final Core mPlugin;
    protected String mId;
    protected String mName;
    protected String mShortName;
    protected String mDescription;
    protected String mNote = null;
    protected int mLevel = 1;
    /**
     * Starts at level 0 with three upgrade slots, the same as loadData(null).
     */
    protected SkillData mSkillData = new SkillData(0, new int[3]);
    protected int mMaxSkillLevel = 10;
    protected int mCooldown;
    protected int mMana;
    protected int mChannelTime = 0; //channel time in ticks
    private int mChannelTicks = 0;
    private BukkitRunnable mChannelRunnable = null;
    protected int mCharges = 1;
    protected int mMaxCharges = 1;
    protected boolean mPassive = false;
    protected boolean mAlwaysActive = false;
    protected boolean mStance = false; //if this is true, the skill is a stance
    private boolean mStanceActive = false;
    protected double mBasePotency = 1.0;
    protected List<SkillMultiplier> mSkillMultipliers = new ArrayList<>();
    protected ClassType mClass = null;
    protected WeaponType mWeaponType = null;
    protected SkillRole mRole = SkillRole.PHYISCAL;
    protected LivingEntity mEntity;
    protected EntityData mData = null;
    protected AttackParameters mParameters = null;
    protected Location mLocation;

    /**
     * The target of the mechanic currently being executed.
     */
    private Entity mMechanicTarget;

    /**
     * The location of the mechanic currently being executed.
     */
    private Location mMechanicLocation;

    /**
     * The supplier gives the fallback value the list uses, here a mechanic that reports failure.
     */
    protected FallbackArrayList<SkillMechanicCast> mCastMechanics = new FallbackArrayList<>(() -> false);

    private final List<SkillObserver> mObservers = new ArrayList<>();

    /**
     * @param plugin The main plugin instance
     */
    public Skill(Core plugin) {
        mPlugin = plugin;
    }

    /**
     * Returns a unique ID for this skill that must not overlap with any other skill ID.<br>
     * <b>If not, this will lead to problems such as cooldowns not working properly.</b>
     *
     * @return The unique ID for this skill
     */
    public String getSkillId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getShortName() {
        return mShortName;
    }

    /**
     * Sets the skill data, or a fresh one at level 0 when none is given.
     *
     * @param skillData A nullable value if there is no skillData
     */
    public void loadData(SkillData skillData) {
        if (skillData != null) {
            mSkillData = skillData;
        } else {
            mSkillData = new SkillData(0, new int[3]);
        }
    }

    /**
     * by default, the Skill object should provide all the needed information
     * about its caster that it might need for various purposes.
     *
     * @param entity the entity that will be using this Skill
     * @param loc    the location of the entity using this skill
     * @return the Skill object itself
     */
    public Skill prepareUser(LivingEntity entity, Location loc) {
        mEntity = entity;
        mLocation = loc;
        // Entities without EntityData get the same default attack parameters DamageParameters
        // uses.
        mData = mPlugin.mEntityManager.getEntityData(entity);
        if (mData != null) {
            mParameters = mData.getAttackParameters();
        } else {
            mParameters = new AttackParameters(1, 1, 3, 1, null);
        }
        return this;
    }

    public void putOnCooldown() {
        if (!mPlugin.mCooldowns.isOnCooldown(mEntity, mId)) {
            mPlugin.mCooldowns.updateCooldown(mEntity, mId, getCooldown(), true);
        }
    }

    public boolean isOnCooldown() {
        return mPlugin.mCooldowns.isOnCooldown(mEntity, mId);
    }

    /**
     * Runs any required setup before the skill is executed.
     *
     * @return null by default
     */
    public String prepareSkill() {
        return null;
    }

    public LivingEntity getEntity() {
        return mEntity;
    }

    public Location getLocation() {
        return mLocation;
    }

    /**
     * @return The level required to use this skill.
     */
    public int getLevel() {
        return mLevel;
    }

    public double getBaseSkillPotency() {
        return mBasePotency;
    }

    /**
     * Helper method for base skill potency.
     */
    public double getSkillPotencyAddition(int level) {
        // Level 0 gives 1.0, level 10 gives 2.0; each level adds 0.1 to the factor.
        return 1 + POTENCY_MULTIPLIER_PER_LEVEL * level;
    }

    public double getSkillPotency() {
        return mBasePotency * getSkillPotencyAddition(getSkillData().getSkillLevel());
    }

    public String getDescription() {
        List<Integer> multipliers = new ArrayList<>();
        for (SkillMultiplier multiplier : mSkillMultipliers) {
            multipliers.add(getIntSkillMultiplier(multiplier, mSkillData.getSkillLevel()));
        }
        // Each multiplier fills one format placeholder in mDescription in list order, so the
        // description needs as many integer placeholders as there are multipliers, or
        // String.format leaves extras unused or throws for missing ones.
        return String.format(mDescription, multipliers.toArray(new Integer[0]));
    }

    public List<SkillMultiplier> getSkillMultipliers() {
        return new ArrayList<>(mSkillMultipliers);
    }

    public double getSkillMultiplier(SkillMultiplier multiplier) {
        return getSkillMultiplier(multiplier, mSkillData.getSkillLevel());
    }

    public double getSkillMultiplier(SkillMultiplier multiplier, int skillLevel) {
        // Cooldown, plus channel time when the multiplier asks for it, is passed alongside
        // potency; e.g. base potency 1.0 at level 3 gives 1.3 with a 60 tick cooldown and 20 tick
        // channel, so 80 when channel is included.
        return multiplier.multiplyBasePotency(mBasePotency * getSkillPotencyAddition(skillLevel), mCooldown + (multiplier.shouldIncludeChannel() ? getChannelTime() : 0));
    }

    public int getIntSkillMultiplier(SkillMultiplier multiplier, int skillLevel) {
        return multiplier.toInteger(mBasePotency * getSkillPotencyAddition(skillLevel), mCooldown + (multiplier.shouldIncludeChannel() ? getChannelTime() : 0));
    }

    /**
     * Returns the skill to use for the given entity.
     *
     * @return The base implementation returns the skill itself.
     */
    public Skill getOverride(LivingEntity entity) {
        return this;
    }

    public int getCharges() {
        return mCharges;
    }

    /**
     * Sets the charges, clamped between 0 and the maximum charges.
     */
    public void setCharges(int charges) {
        mCharges = Math.max(0, Math.min(getMaxCharges(), charges));
    }

    public int getMaxCharges() {
        return mMaxCharges;
    }

    public int getManaCost() {
        return mMana;
    }

    public int getCooldown() {
        return mCooldown;
    }

    /**
     * Can be overridden if needed, default is 0.
     */
    public int getChannelTime() {
        return mChannelTime;
    }

    /**
     * Keeps track of how many ticks the channel has been going for.
     */
    public int getChannelTicks() {
        return mChannelTicks;
    }

    /**
     * The type of weapon required for the skill.
     *
     * @return The {@link WeaponType} needed.
     */
    public WeaponType getWeaponType() {
        return mWeaponType;
    }

    public ClassType getClassType() {
        return mClass;
    }

    public SkillData getSkillData() {
        return mSkillData;
    }

    public int getMaxSkillLevel() {
        return mMaxSkillLevel;
    }

    /**
     * Can be overridden if there is special logic for different {@link WeaponType} and such.
     */
    public boolean isPassive() {
        return mPassive;
    }

    public boolean isStance() {
        return mStance;
    }

    public boolean isStanceActive() {
        return mStanceActive;
    }

    public void setStanceActive(boolean active) {
        mStanceActive = active;
    }

    public boolean isAlwaysActive() {
        return mAlwaysActive;
    }

    public SkillRole getRole() {
        return mRole;
    }

    /**
     * Begins casting the spell.<br>
     * Starts a timer that is incremented every tick.<br>
     * If the channel time is positive, the {@link Skill#onSuccessfulCast()} method will be activated when the timer
     * reaches the set amount.
     */
    public void beginCast() {
        // triggers any events from just initiating the cast
        onBeginCast();

        for (SkillObserver observer : mObservers) {
            observer.onChannelBegin();
        }

        if (getChannelTime() <= 0) {
            // if there is no channeling time, instantly proc spell
            successfulCast();
        } else {
            mChannelRunnable = new BukkitRunnable() {
                @Override
                public void run() {
                    // triggers the effects from ticking one tick
                    tickCast();

                    // Checked after tickCast increments, so a channel time of 20 fires
                    // successfulCast on the twentieth run, roughly one second at one tick per run.
                    if (mChannelTicks >= getChannelTime()) {
                        // stop this runnable

                        cancel();

                        successfulCast();
                    }
                }
            };
            // Starts with no delay and repeats every tick, so the first tick counts on the same
            // tick the cast begins.
            mChannelRunnable.runTaskTimer(mPlugin, 0, 1);
        }
    }

    /**
     * Increments by 1 the ticks that the channel has gone on for.
     */
    public void tickCast() {
        mChannelTicks++;
        // triggers any effects of the skill being in the process of casting
        onTickCast(mChannelTicks);

        for (SkillObserver observer : mObservers) {
            observer.onChannelTick(mChannelTicks);
        }
    }

    /**
     * Activates any effects of the spell being successfully cast.<br>
     * Resets the channeling timer.<br>
     * Updates cooldown.<br>
     * Subtracts given mana.
     */
    public void successfulCast() {
        // Runs first so isCasting() is already false and mChannelTicks is 0 while the success
        // hooks and observers run.
        resetCastingTimer();

        // Charges are decremented without a lower bound here, unlike setCharges, which clamps to 0
        // to max.
        mCharges--;
        // Only starts a cooldown if none is running, so an active cooldown is not extended by
        // another cast.
        putOnCooldown();

        if (mEntity != null) {
            EntityData data = mPlugin.mEntityManager.getEntityData(mEntity);
            if (data instanceof PlayerData pData) {
                // Only players lose mana; other entities cast for free.
                pData.updateMana(-mMana);
            }
        }

        onSuccessfulCast();

        for (SkillObserver observer : mObservers) {
            observer.onChannelFinish();
        }
    }

    /**
     * Active any effects of the cast being broken by something.<br>
     * Resets the channeling timer.<br>
     * Does nothing for cooldown or mana usage.
     */
    public void failCast() {
        // Unlike successfulCast, no charge, cooldown or mana is spent.
        resetCastingTimer();

        onFailedCast();

        for (SkillObserver observer : mObservers) {
            observer.onChannelFail();
        }

        // Needs mEntity set by prepareUser; unlike successfulCast, there is no null check here.
        World world = mEntity.getWorld();
        world.playSound(mEntity.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, 1f, 0.85f);
        world.playSound(mEntity.getLocation(), Sound.ENTITY_EVOKER_CAST_SPELL, 1f, 0.85f);
        ParticleEffect.SMOKE_NORMAL.display(mEntity, 0.4f, 0.4f, 0.4f, 0.1f, 25,
                mEntity.getLocation().add(0, 1, 0), 40);
    }

    private void resetCastingTimer() {
        mChannelTicks = 0;
        if (mChannelRunnable != null) {
            // Cancelling here stops the repeating task when a cast fails partway through; on
            // success the runnable has already cancelled itself.
            mChannelRunnable.cancel();
            mChannelRunnable = null;
        }
    }

    /**
     * Can be overriden, nothing happens by default.
     */
    protected void onBeginCast() {
    }

    /**
     * Can be overriden, nothing happens by default.
     *
     * @param ticks Keeps track of how many ticks the channel has been going for.
     */
    protected void onTickCast(int ticks) {
    }

    /**
     * Can be overriden, nothing happens by default.<br>
     * Called after the cooldown and mana costs are updated.
     */
    protected void onSuccessfulCast() {
    }

    /**
     * Can be overriden, nothing happens by default.
     */
    protected void onFailedCast() {
    }

    /**
     * Meant to be used with stances in order to allow for more neatly-contained methods in the individual skill classes.
     */
    public void onStanceInitialize() {
    }

    /**
     * Runs when the skill is recast.
     *
     * @return false by default.
     */
    public boolean onRecast() {
        return false;
    }

    /**
     * Will return true if the BukkitRunnable exists and is running.
     *
     * @return {@link Boolean} determining whether the player is casting or not
     */
    public boolean isCasting() {
        // A runnable that has been cancelled but not cleared still counts as not casting.
        return mChannelRunnable != null && !mChannelRunnable.isCancelled();
    }

    /**
     * Executes the mechanic with mMechanicTarget set to the given target for the duration of the call.
     */
    protected boolean executeMechanicWithTarget(SkillMechanicCast mechanic, Entity target) {
        mMechanicTarget = target;
        boolean success = mechanic.execute();
        // Cleared after each call so getMechanicTarget() is only non-null while a mechanic is
        // running; an exception from execute would leave it set.
        mMechanicTarget = null;

        return success;
    }

    protected Entity getMechanicTarget() {
        return mMechanicTarget;
    }

    /**
     * Executes the mechanic with mMechanicLocation set to a copy of the given location for the duration of the call.
     */
    protected boolean executeMechanicWithLocation(SkillMechanicCast mechanic, Location loc) {
        // Cloned so a mechanic that moves the location cannot change the caller's Location.
        mMechanicLocation = loc.clone();
        boolean success = mechanic.execute();
        mMechanicLocation = null;

        return success;
    }

    protected Location getMechanicLocation() {
        return mMechanicLocation;
    }

    public void onAutoAttack(EntityAttackStringEvent event) {
    }

    public void onSkillDamage(SkillDamageEvent event) {

    }

    public void onAttack(EntityAttackEvent event) {

    }

    public void onBowShoot(EntityShootBowEvent event) {

    }

    public void onHeal(EntityHealEvent event) {

    }

    public void onThreatGenerate(ThreatGeneratedEvent event) {

    }

    /**
     * Called on player interaction. By default, does nothing.
     */
    public void onInteract(PlayerInteractEvent event) {

    }

    public void onSprintActivation(PlayerToggleSprintEvent event) {

    }

    public void addSkillObserver(SkillObserver observer) {
        mObservers.add(observer);
    }

    /**
     * @return Whether the player's main hand is left.
     */
    protected boolean isHandMirrored() {
        return mEntity != null && mEntity instanceof Player player &&
                player.getClientOption(ClientOption.MAIN_HAND) == MainHand.LEFT;
    }

    /**
     * Allows for weapon stats to be factored into any sort of damage calculations.
     *
     * @return The weapon's calculated damage, 0 by default.
     */
    public int getCalculatedDamage(RPGWeapon weapon) {
        return 0;
    }

    /**
     * Creates and returns a new instance of this skill.
     *
     * @return {@link Skill}
     */
    public Skill newInstance() {
        try {
            // Needs a constructor taking exactly Core in the concrete subclass; without one this
            // prints the error and returns null.
            return getClass().getDeclaredConstructor(Core.class).newInstance(mPlugin);
        } catch (InstantiationException | IllegalAccessException | InvocationTargetException |
                 NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns an {@link ItemStack} icon for this skill.<br>
     * Skills with a {@link SkillRole} use PAPER with the role's CustomModelData value.
     * Defaults to BOOK.
     *
     * @param lowLevel Whether to show the level requirement in the name.
     * @return {@link ItemStack}
     */
    public ItemStack getIcon(boolean lowLevel) {
        List<String> lore = new ArrayList<>();
        ItemStack item = new ItemStack(Material.BOOK);
        ItemMeta meta = item.getItemMeta();

        // mRole defaults to a non-null value, so the BOOK material stays only when a subclass sets
        // the role to null.
        if (mRole != null) {
            item.setType(Material.PAPER);
            meta.setCustomModelData(mRole.getCustomModelData());
        }

        if (mShortName != null) {
            if (lowLevel) {
                meta.setDisplayName(Utils.getColor("#00a2ff") + mName + Utils.getColor("#7acfff") + " [" + mShortName + "] " + ChatColor.RED + "[Requires Lvl. " + mLevel + "]");
            } else {
                meta.setDisplayName(Utils.getColor("#00a2ff") + mName + Utils.getColor("#7acfff") + " [" + mShortName + "]");
            }
        } else {
            if (lowLevel) {
                meta.setDisplayName(Utils.getColor("#00a2ff") + mName + " " + ChatColor.RED + "[Requires Lvl. " + mLevel + "]");
            } else {
                meta.setDisplayName(Utils.getColor("#00a2ff") + mName);
            }
        }

        lore.add(Utils.getColor("#7acfff") + "Skill Lv. " + mSkillData.getSkillLevel());
        for (String str : Utils.getSplitLore(getDescription(), 25)) {
            lore.add(Utils.getColor("#a6deff") + str);
        }
        lore.add("");

        if (mCooldown > 0) {
            // Integer division truncates: a 30 tick cooldown shows as 1s.
            lore.add(" " + Utils.getColor("#ff8d36") + mCooldown / 20 + "s " + Utils.getColor("#00ff66") + "Cooldown");
        }

        if (getChannelTime() > 0) {
            DecimalFormat df = new DecimalFormat("#.##");
            // Channel time is shown with up to two decimals, e.g. 30 ticks shows as 1.5s.
            lore.add(" " + Utils.getColor("#fcad03") + df.format(getChannelTime() / 20d) + "s " + Utils.getColor("#00ff66") + "Channel Time");
        }

        if (mMaxCharges > 1) {
            lore.add(" " + Utils.getColor("#fcad03") + mMaxCharges + Utils.getColor("#00ff66") + " Maximum Charges");
        }

        if (mMana > 0) {
            lore.add(" " + Utils.getColor("#00a2ff") + mMana + "⭐ " + Utils.getColor("#00ff66") + "Mana Cost");
        }

        meta.setLore(lore);
        item.setItemMeta(meta);

        return item;
    }
}
