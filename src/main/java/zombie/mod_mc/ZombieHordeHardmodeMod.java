/*
 * Spawns timed waves of zombies around survival players and then drives each spawned zombie every
 * server tick with pathing, block breaking and block placing. onInitialize hooks a per-level tick
 * that, every 400 game ticks, turns the progression day and difficulty scale into a per-player
 * count and calls trySpawnZombieNearPlayer, which records each new zombie's UUID in trackedZombies
 * and several per-UUID maps. A server-tick hook walks trackedZombies, untracks zombies that are
 * missing or dead (or all of them when the mod is disabled), reapplies scaled stats and
 * camouflage, and runs handleHardmodeStrategy, which chooses between direct paths, ambush paths,
 * bridging, a builder role and a breaker role. Settings are static volatile fields written by the
 * /zombiehorde commands and the static applyUi methods, and a server-stopped hook empties every
 * instance map.
 */
package zombie.mod_mc;

import static net.minecraft.commands.Commands.argument;
import static net.minecraft.commands.Commands.literal;

import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permission;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Tunable settings are static volatile fields, so the static applyUiSettings and
 * applyUiVariantWeights can change them without an instance and the server thread sees each write
 * on its next read. Per-zombie state lives in instance maps that the spawn path fills and that
 * processTrackedZombies and the server-stop hook empty.
 */
public class ZombieHordeHardmodeMod implements ModInitializer {
    /**
     * Checked in the requires clause at the root of the command tree, so every /zombiehorde
     * subcommand, including the read-only "get" ones, needs this permission.
     */
    private static final Permission COMMAND_PERMISSION = Permissions.COMMANDS_GAMEMASTER;
    /**
     * onWorldTick spawns only on ticks where the level's game time is an exact multiple of this
     * value, so each qualifying level runs one wave per period.
     */
    private static final int TICKS_BETWEEN_WAVES = 400; // 20 seconds
    /**
     * Upper bound applied twice: to getZombiesPerPlayer's base count and to the final scaled
     * per-wave count, so the night bonus and high difficulty cannot push a wave past 36 zombies
     * per player.
     */
    private static final int MAX_ZOMBIES_PER_PLAYER = 36;
    /**
     * Candidate columns are offset from the player by a uniform random amount in -22..22 on both X
     * and Z, which is a 45 by 45 square centred on the player.
     */
    private static final int SPAWN_RADIUS = 22;
    /**
     * Candidates closer than 8 blocks (squared distance under 64) are skipped before any height
     * lookup, so zombies never appear right next to the player.
     */
    private static final int MIN_SPAWN_DISTANCE = 8;
    /**
     * Random columns tried for one zombie; if none gives a valid standing spot, that zombie is
     * silently not spawned and the wave is simply smaller.
     */
    private static final int MAX_SPAWN_ATTEMPTS = 8;
    /**
     * While the target wears a zombie head, applyCamouflage lowers the follow range to this value
     * and drops the target when it is farther than 7 blocks (squared 49).
     */
    private static final int CAMO_RANGE = 7;
    /**
     * Ceiling for the past-day-60 armour formula 0.72 + (day - 60) * 0.008; day 92 gives 0.976 and
     * day 93 would give 0.984, so the cap holds from day 93 on.
     */
    private static final float MAX_ARMOR_CHANCE = 0.98f;

    /**
     * canBreakBlock accepts only blocks whose destroy speed is above 0 and at most this value;
     * zero or negative hardness and anything harder are refused.
     */
    private static final float MAX_BREAKABLE_HARDNESS = 6.0f;
    /**
     * At or below this Y, selectTieredTool raises the pickaxe preference roll from 40% to 92%, and
     * detectTerrainProfile reports MOUNTAIN_CAVE unless the desert or sand checks matched first.
     */
    private static final int UNDERGROUND_Y_THRESHOLD = 52;
    /**
     * Reach for NORMAL, BRUTE and SCOUT zombies, used squared (20.25) against distances to block
     * centres.
     */
    private static final double PLAYER_BREAK_RANGE = 4.5;
    /**
     * Reach for TOOL zombies, used squared (81); it also bounds how far the player may be
     * horizontally for findSupportBlockUnderPlayer.
     */
    private static final double TOOL_BREAK_RANGE = 9.0;

    /**
     * Cap on blocks placed during one bridge attempt; bridgeBlocksUsed counts toward it and
     * resetBridgeAttempt zeroes it whenever the zombie finds a direct path, loses its target or
     * drops out of builder range.
     */
    private static final int MAX_BRIDGE_BLOCKS_PER_ATTEMPT = 80;

    /**
     * Read through clampedDifficultyOffset, and difficultyScale and difficultyLerp derive every
     * spawn, combat and build-speed factor from it.
     */
    private static volatile int difficultyOffset = 0; // range: -100..100 slider
    /**
     * When false, onWorldTick spawns nothing and processTrackedZombies untracks each zombie on its
     * next pass; the entities stay in the world with their equipment.
     */
    private static volatile boolean modEnabled = true; // UI toggle

    /**
     * Off means builder roles are never assigned at spawn and every placement method returns
     * without placing a block.
     */
    private static volatile boolean hardmodeEnabled = false; // Hardmode feature: builder zombies build up/bridge toward player
    /**
     * The overworld spawns waves regardless; this flag only decides the Nether and the End, and
     * any other dimension never spawns.
     */
    private static volatile boolean otherDimensionsEnabled = true;

    /**
     * Kept consistent with dayScalingSpeed by applyUiSettings and the dayscaling commands:
     * disabling pins the speed at -100 and enabling from -100 resets it to 0.
     */
    private static volatile boolean dayScalingEnabled = true;
    /**
     * progressionSpeedFactor treats -100 as a factor of 0, which freezes the effective progression
     * day at 1.
     */
    private static volatile int dayScalingSpeed = 0; // range: -100..100, forced to -100 when disabled

    /**
     * Values above 0 replace the world day as the progression input; the speed factor still
     * applies on top, so an override of 30 at speed 100 gives day 88.
     */
    private static volatile long progressionDayOverride = -1L; // command-set day used for zombie scaling

    /**
     * Weights in ZombieVariant ordinal order (NORMAL, TOOL, BRUTE, SCOUT), which
     * pickVariantBalanced uses as array indexes; the defaults sum to 100.
     */
    private static volatile int variantWeightNormal = 45;
    private static volatile int variantWeightTool = 20;
    private static volatile int variantWeightBrute = 17;
    private static volatile int variantWeightScout = 18;

    /**
     * Pushes every UI value in at once, clamping both sliders to -100..100 before reconciling day
     * scaling.
     */
    public static void applyUiSettings(boolean enabledValue, int difficultyOffsetValue, boolean hardmodeValue,
            boolean otherDimensionsValue, boolean dayScalingEnabledValue, int dayScalingSpeedValue) {
        ZombieHordeHardmodeMod.modEnabled = enabledValue;
        ZombieHordeHardmodeMod.difficultyOffset = Math.max(-100, Math.min(100, difficultyOffsetValue));
        ZombieHordeHardmodeMod.hardmodeEnabled = hardmodeValue;
        ZombieHordeHardmodeMod.otherDimensionsEnabled = otherDimensionsValue;
        ZombieHordeHardmodeMod.dayScalingEnabled = dayScalingEnabledValue;
        ZombieHordeHardmodeMod.dayScalingSpeed = Math.max(-100, Math.min(100, dayScalingSpeedValue));
        // Example: enabled=false with speed 50 stores -100; enabled=true with speed -100 stores 0,
        // so turning scaling on never leaves progression frozen.
        if (!ZombieHordeHardmodeMod.dayScalingEnabled) {
            ZombieHordeHardmodeMod.dayScalingSpeed = -100;
        } else if (ZombieHordeHardmodeMod.dayScalingSpeed <= -100) {
            ZombieHordeHardmodeMod.dayScalingSpeed = 0;
        }
    }

    /**
     * Goes through setVariantWeights, which rescales any non-zero set to total 100, so unlike the
     * variantweights set command the UI may pass weights that do not already sum to 100.
     */
    public static void applyUiVariantWeights(int normal, int tool, int brute, int scout) {
        setVariantWeights(normal, tool, brute, scout);
    }

    /**
     * The only collection processTrackedZombies iterates; a zombie appears here from spawn until
     * it is found missing or dead, or the mod is disabled.
     */
    private final Set<UUID> trackedZombies = new HashSet<>();
    /**
     * In-progress mining per zombie: one target position and its accumulated progress, which
     * reaches 1.0 when the block breaks.
     */
    private final Map<UUID, BreakState> breakStates = new HashMap<>();
    /**
     * handleBuilderRole stores 999 here while hardmode is on; entries go when hardmode is switched
     * off by command, the zombie is untracked, or the zombie falls back from the builder role.
     */
    private final Map<UUID, Integer> carriedBuildBlocks = new HashMap<>();
    /**
     * Fixed once at spawn by assignBuilderRole; a missing entry reads as false, meaning the
     * breaker role.
     */
    private final Map<UUID, Boolean> builderRoles = new HashMap<>();
    /**
     * Game tick before which tryBedwarsStyleBridgeTowardPlayer will not place; seeded with the
     * spawn tick so the first placement needs no wait.
     */
    private final Map<UUID, Long> nextBuildActionTick = new HashMap<>();
    /**
     * Blocks placed in the current bridge attempt, compared against MAX_BRIDGE_BLOCKS_PER_ATTEMPT.
     */
    private final Map<UUID, Integer> bridgeBlocksUsed = new HashMap<>();
    /**
     * Variant chosen at spawn; every lookup defaults to NORMAL when the entry is absent.
     */
    private final Map<UUID, ZombieVariant> variants = new HashMap<>();
    /**
     * Keyed by player UUID and shared by every zombie targeting that player, so each zombie's tick
     * feeds the same scores; entries are removed only by the server-stop hook.
     */
    private final Map<UUID, PlayerBehaviorMemory> playerBehaviorMemories = new HashMap<>();

    /**
     * Per progression day, how many of each variant were picked, indexed by ZombieVariant ordinal;
     * a new day gets a fresh zeroed array.
     */
    private final Map<Long, int[]> variantCountsByDay = new HashMap<>();
    /**
     * Per progression day, how many of each ToolClass were handed out; pickToolClass chooses among
     * the least-used classes, spreading tool types within a day.
     */
    private final Map<Long, int[]> toolCountsByDay = new HashMap<>();
    /**
     * Optional ground anchor below an elevated player; when present, chooseBestAdvanceDirection
     * steers toward it instead of the player.
     */
    private final Map<UUID, BlockPos> climbApproachTargets = new HashMap<>();

    @Override
    public void onInitialize() {
        // Spawning runs per level, so each level tests its own game time; tracked zombies are
        // processed once per server tick across all levels, since the loop searches every level
        // for each UUID.
        ServerTickEvents.END_LEVEL_TICK.register(this::onWorldTick);
        ServerTickEvents.END_SERVER_TICK.register(server -> processTrackedZombies(server.getAllLevels()));

        registerCommands();

        // Emptying the maps lets a later server start in the same process begin with no stale
        // UUIDs; the static settings are not reset and carry over.
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
            trackedZombies.clear();
            breakStates.clear();
            carriedBuildBlocks.clear();
            builderRoles.clear();
            nextBuildActionTick.clear();
            bridgeBlocksUsed.clear();
            variants.clear();
            playerBehaviorMemories.clear();
            variantCountsByDay.clear();
            toolCountsByDay.clear();
            climbApproachTargets.clear();
        });
    }

    /**
     * Builds the /zombiehorde tree; each executor writes static settings and answers with
     * sendSuccess, and returns 1 on success or 0 on the one rejected input, a weight set not
     * totalling 100.
     */
    private void registerCommands() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            dispatcher.register(
                    literal("zombiehorde")
                            .requires(source -> source.permissions().hasPermission(COMMAND_PERMISSION))
                            .then(literal("difficulty")
                                    .then(argument("value", StringArgumentType.word())
                                            .executes(ctx -> {
                                                // Any word other than easy or hard falls to the
                                                // default preset 0, and the reply still echoes the
                                                // word as typed.
                                                String value = StringArgumentType.getString(ctx, "value").toLowerCase();
                                                int preset = switch (value) {
                                                    case "easy" -> -35;
                                                    case "hard" -> 60;
                                                    default -> 0;
                                                };
                                                // Example: hard stores 60 and difficultyScale
                                                // returns 1 + 60 / 20 = 4.0; easy stores -35 and the
                                                // scale becomes 1 - 0.35 = 0.65.
                                                difficultyOffset = preset;
                                                final double scale = difficultyScale();
                                                ctx.getSource().sendSuccess(
                                                        () -> Component.literal(
                                                                "Zombie Horde difficulty preset set to " + value
                                                                        + " (x" + formatScale(scale) + ")"),
                                                        true);
                                                return 1;
                                            })))
                            .then(literal("strength")
                                    .then(argument("value", IntegerArgumentType.integer(-100, 100))
                                            .executes(ctx -> {
                                                int value = IntegerArgumentType.getInteger(ctx, "value");
                                                // The argument type already bounds the value to
                                                // -100..100, so no extra clamp is needed here.
                                                difficultyOffset = value;
                                                final double scale = difficultyScale();
                                                ctx.getSource().sendSuccess(
                                                        () -> Component.literal("Zombie Horde strength set to "
                                                                + value + " (x" + formatScale(scale) + ")"),
                                                        true);
                                                return 1;
                                            })))
                            .then(literal("enabled")
                                    .then(argument("enabled", BoolArgumentType.bool())
                                            .executes(ctx -> {
                                                // Switching off also makes the next
                                                // processTrackedZombies pass untrack every current
                                                // horde zombie, so switching back on does not resume
                                                // control of them.
                                                modEnabled = BoolArgumentType.getBool(ctx, "enabled");
                                                ctx.getSource().sendSuccess(
                                                        () -> Component.literal(
                                                                "Zombie Horde enabled set to " + modEnabled),
                                                        true);
                                                return 1;
                                            })))
                            .then(literal("hardmode")
                                    .then(argument("enabled", BoolArgumentType.bool())
                                            .executes(ctx -> {
                                                hardmodeEnabled = BoolArgumentType.getBool(ctx, "enabled");
                                                // Turning hardmode off empties the build cooldown
                                                // and carried-block maps; blocks already placed
                                                // stay, and builder-role zombies fall through to the
                                                // breaker role in handleBuilderRole.
                                                if (!hardmodeEnabled) {
                                                    carriedBuildBlocks.clear();
                                                    nextBuildActionTick.clear();
                                                }
                                                ctx.getSource().sendSuccess(
                                                        () -> Component.literal(
                                                                "Zombie Horde hardmode set to " + hardmodeEnabled),
                                                        true);
                                                return 1;
                                            })))
                            .then(literal("otherdimensions")
                                    .then(argument("enabled", BoolArgumentType.bool())
                                            .executes(ctx -> {
                                                otherDimensionsEnabled = BoolArgumentType.getBool(ctx, "enabled");
                                                ctx.getSource().sendSuccess(
                                                        () -> Component.literal(
                                                                "Zombie Horde Nether/End spawning set to "
                                                                        + otherDimensionsEnabled),
                                                        true);
                                                return 1;
                                            })))
                            .then(literal("dayscaling")
                                    .then(literal("enabled")
                                            .then(argument("enabled", BoolArgumentType.bool())
                                                    .executes(ctx -> {
                                                        // Same reconciliation as applyUiSettings: disabling
                                                        // pins the speed at -100, and re-enabling from -100
                                                        // restores the neutral speed 0.
                                                        dayScalingEnabled = BoolArgumentType.getBool(ctx, "enabled");
                                                        if (!dayScalingEnabled) {
                                                            dayScalingSpeed = -100;
                                                        } else if (dayScalingSpeed <= -100) {
                                                            dayScalingSpeed = 0;
                                                        }
                                                        ctx.getSource().sendSuccess(
                                                            () -> Component.literal(
                                                                "Zombie Horde daily growth set to " + dayScalingEnabled
                                                                    + " (speed " + dayScalingSpeed + ")"),
                                                                true);
                                                        return 1;
                                                    })))
                                    .then(literal("speed")
                                            .then(argument("value", IntegerArgumentType.integer(-100, 100))
                                                    .executes(ctx -> {
                                                        // The speed itself decides on or off: -100 turns
                                                        // scaling off, any other value turns it on; 50, for
                                                        // example, gives a progression factor of 2.0.
                                                        dayScalingSpeed = IntegerArgumentType.getInteger(ctx, "value");
                                                        dayScalingEnabled = dayScalingSpeed > -100;
                                                        ctx.getSource().sendSuccess(
                                                                () -> Component.literal(
                                                                        "Zombie Horde daily growth speed set to "
                                                                                + dayScalingSpeed + " ("
                                                                                + (dayScalingEnabled ? "ON" : "OFF")
                                                                                + ")"),
                                                                true);
                                                        return 1;
                                                    }))))
                            .then(literal("variantweights")
                                    .then(literal("set")
                                        .then(argument("normal", IntegerArgumentType.integer(0, 100))
                                            .then(argument("tool", IntegerArgumentType.integer(0, 100))
                                                .then(argument("brute", IntegerArgumentType.integer(0, 100))
                                                    .then(argument("scout", IntegerArgumentType.integer(0, 100))
                                                        .executes(ctx -> {
                                                            int normal = IntegerArgumentType.getInteger(ctx, "normal");
                                                            int tool = IntegerArgumentType.getInteger(ctx, "tool");
                                                            int brute = IntegerArgumentType.getInteger(ctx, "brute");
                                                            int scout = IntegerArgumentType.getInteger(ctx, "scout");
                                                            // The command demands an exact total of 100, so
                                                            // 40/20/20/10 (total 90) is rejected with that total
                                                            // in the message and nothing changes.
                                                            int total = normal + tool + brute + scout;
                                                            if (total != 100) {
                                                                ctx.getSource().sendFailure(Component.literal(
                                                                    "Variant weights must total exactly 100 (current: "
                                                                        + total + ")."));
                                                                return 0;
                                                            }
                                                            setVariantWeights(normal, tool, brute, scout);
                                                            ctx.getSource().sendSuccess(
                                                                () -> Component.literal(
                                                                    "Zombie Horde variant weights set to NORMAL="
                                                                    + variantWeightNormal + "% TOOL="
                                                                    + variantWeightTool + "% BRUTE="
                                                                    + variantWeightBrute + "% SCOUT="
                                                                    + variantWeightScout + "%"),
                                                                true);
                                                            return 1;
                                                        }))))))
                                    .then(literal("reset")
                                        .executes(ctx -> {
                                            // Restores the same defaults that
                                            // normalizeWeightsToHundred falls back to when every
                                            // weight is 0.
                                            setVariantWeights(45, 20, 17, 18);
                                            ctx.getSource().sendSuccess(
                                                    () -> Component.literal(
                                                        "Zombie Horde variant weights reset to defaults (45/20/17/18)."),
                                                    true);
                                            return 1;
                                        })))
                            .then(literal("day")
                                .then(literal("set")
                                    .then(argument("value", IntegerArgumentType.integer(1, 100000))
                                        .executes(ctx -> {
                                            // Example: override 30 at speed 0 has factor 1.0, so
                                            // the effective day is 30, base zombies per player 2 +
                                            // 29 / 10 = 4, tool tier Iron and armor tier Iron.
                                            progressionDayOverride = IntegerArgumentType.getInteger(ctx, "value");
                                            long effectiveDay = resolveEffectiveProgressionDay(progressionDayOverride);
                                            int baseSpawns = getZombiesPerPlayer(effectiveDay);
                                            ctx.getSource().sendSuccess(
                                                () -> Component.literal("Zombie Horde progression day override set to "
                                                    + progressionDayOverride + " (effective day " + effectiveDay
                                                    + ", base zombies/player " + baseSpawns + ", tool tier "
                                                    + describeToolTier(effectiveDay) + ", armor tier "
                                                    + describeArmorTier(effectiveDay) + ")"),
                                                true);
                                            return 1;
                                        })))
                                .then(literal("clear")
                                    .executes(ctx -> {
                                        // -1 makes resolveProgressionInputDay read the world day
                                        // again; any value at or below 0 would behave the same.
                                        progressionDayOverride = -1L;
                                        ctx.getSource().sendSuccess(
                                            () -> Component.literal("Zombie Horde progression day override cleared (using real world day)."),
                                            true);
                                        return 1;
                                    }))
                                .then(literal("get")
                                    .executes(ctx -> {
                                        // Uses the level the command source is in; the day comes
                                        // from that level's overworld clock time.
                                        long worldDay = currentWorldDay(ctx.getSource().getLevel());
                                        long inputDay = resolveProgressionInputDay(worldDay);
                                        long effectiveDay = resolveEffectiveProgressionDay(inputDay);
                                        int baseSpawns = getZombiesPerPlayer(effectiveDay);
                                        ctx.getSource().sendSuccess(
                                                    () -> Component.literal("Zombie Horde day info: worldday=" + worldDay
                                                            + ", override=" + (progressionDayOverride > 0
                                                            ? progressionDayOverride
                                                            : "off")
                                                    + ", effectiveday=" + effectiveDay
                                                    + ", base zombies/player=" + baseSpawns
                                                    + ", tool tier " + describeToolTier(effectiveDay)
                                                    + ", armor tier " + describeArmorTier(effectiveDay)),
                                                false);
                                        return 1;
                                    })))
                            .then(literal("get")
                                    .executes(ctx -> {
                                        // Reports every setting plus the effective day, derived
                                        // the same way onWorldTick derives it.
                                        double scale = difficultyScale();
                                        long worldDay = currentWorldDay(ctx.getSource().getLevel());
                                        long effectiveDay = resolveEffectiveProgressionDay(resolveProgressionInputDay(worldDay));
                                        ctx.getSource().sendSuccess(
                                                () -> Component.literal(
                                                        "Zombie Horde settings: enabled=" + modEnabled
                                                                + ", strength=" + difficultyOffset
                                                                + " (x" + formatScale(scale) + ")"
                                                                + ", hardmode=" + hardmodeEnabled
                                                        + ", otherdimensions=" + otherDimensionsEnabled
                                                        + ", dayscaling=" + dayScalingEnabled
                                                        + ", dayspeed=" + dayScalingSpeed
                                                        + ", variantweights=" + variantWeightNormal + "/"
                                                        + variantWeightTool + "/" + variantWeightBrute + "/"
                                                        + variantWeightScout
                                                        + ", dayoverride="
                                                        + (progressionDayOverride > 0 ? progressionDayOverride : "off")
                                                        + ", effectiveday=" + effectiveDay),
                                                false);
                                        return 1;
                                    })));
        });
    }

    /**
     * Runs after each level's tick; the checks go from cheapest to most costly, and nothing is
     * computed unless this level's game time lands on a wave tick.
     */
    private void onWorldTick(ServerLevel world) {
        if (!modEnabled) {
            return;
        }

        // Overworld always; Nether/End only when enabled
        if (!shouldSpawnInDimension(world)) {
            return;
        }

        // A level whose game time is 800 spawns a wave; at 801 through 1199 it returns here.
        if (world.getGameTime() % TICKS_BETWEEN_WAVES != 0L) {
            return;
        }

        // Example at world day 1, strength 0, scaling speed 0: progression day 1 gives base 2,
        // scale 1.0 gives 2.0, and a dark sky raises it to 2.3.
        long worldDay = currentWorldDay(world);
        long progressionDay = resolveEffectiveProgressionDay(resolveProgressionInputDay(worldDay));
        double spawnScale = spawnMultiplier();
        double desiredPerPlayer = getZombiesPerPlayer(progressionDay) * spawnScale;
        if (world.isDarkOutside()) {
            // The 15% night bonus applies before the clamp, so strength 60 on day 1 gives 2 * 4.0
            // * 1.15 = 9.2 per player.
            desiredPerPlayer *= 1.15;
        }
        desiredPerPlayer = Math.max(0.0, Math.min(MAX_ZOMBIES_PER_PLAYER, desiredPerPlayer));

        // The fractional part becomes a chance of one extra zombie: 2.3 spawns 2 with a 30% chance
        // of 3, and 9.2 spawns 9 with about a 20% chance of 10.
        int zombiesPerPlayer = (int) Math.floor(desiredPerPlayer);
        double fractional = desiredPerPlayer - zombiesPerPlayer;
        if (world.getRandom().nextDouble() < fractional) {
            zombiesPerPlayer++;
        }

        // Negative strengths cap the wave at round(5 * scale), at least 1; strength -50 has scale
        // 0.5, so 2.5 rounds to a cap of 3 per player.
        if (difficultyOffset < 0) {
            int lowDifficultyCap = Math.max(1, (int) Math.round(5.0 * spawnScale));
            zombiesPerPlayer = Math.min(zombiesPerPlayer, lowDifficultyCap);
        }

        // Keeps the loop bound within 0..MAX_ZOMBIES_PER_PLAYER after the random extra zombie.
        zombiesPerPlayer = Math.max(0, Math.min(MAX_ZOMBIES_PER_PLAYER, zombiesPerPlayer));

        // Only players in this level count; spectators, creative players and dead players get no
        // spawns, and every other player gets the full count of spawn attempts around them.
        for (ServerPlayer player : world.players()) {
            if (player.isSpectator() || player.isCreative() || !player.isAlive()) {
                continue;
            }

            for (int i = 0; i < zombiesPerPlayer; i++) {
                trySpawnZombieNearPlayer(world, player, progressionDay);
            }
        }
    }

    /**
     * One extra zombie per 10 days, plus one more per 25 days past day 100: day 1 gives 2, day 11
     * gives 3, day 100 gives 11, and day 150 gives 2 + 14 + 2 = 18.
     */
    private int getZombiesPerPlayer(long day) {
        // Day 0 or negative is treated as day 1 so the division never goes below the day-1 base.
        long safeDay = Math.max(1L, day);
        int base = 2 + (int) ((safeDay - 1L) / 10L);
        if (safeDay > 100L) {
            base += (int) ((safeDay - 100L) / 25L);
        }

        return Math.max(1, Math.min(MAX_ZOMBIES_PER_PLAYER, base));
    }

    /**
     * Tries up to MAX_SPAWN_ATTEMPTS random columns and spawns at most one zombie, returning at
     * the first valid spot; the zombie is configured before it enters the world and is tracked
     * right after.
     */
    private void trySpawnZombieNearPlayer(ServerLevel world, ServerPlayer target, long day) {
        RandomSource random = world.getRandom();
        BlockPos playerPos = target.blockPosition();

        for (int attempt = 0; attempt < MAX_SPAWN_ATTEMPTS; attempt++) {
            int x = playerPos.getX() + random.nextIntBetweenInclusive(-SPAWN_RADIUS, SPAWN_RADIUS);
            int z = playerPos.getZ() + random.nextIntBetweenInclusive(-SPAWN_RADIUS, SPAWN_RADIUS);

            BlockPos candidate = new BlockPos(x, playerPos.getY(), z);
            // Compares the player's exact position with the column centre at the player's block Y,
            // so in practice this is a horizontal check made before any height lookup.
            if (target.distanceToSqr(x + 0.5, playerPos.getY(), z + 0.5) < MIN_SPAWN_DISTANCE * MIN_SPAWN_DISTANCE) {
                continue;
            }

            BlockPos spawnPos = findSpawnPosForDimension(world, candidate, playerPos);

            if (spawnPos == null) {
                continue;
            }

            // A failed entity creation abandons this spawn entirely instead of trying the next
            // column, since a different column would not change the entity type.
            Zombie zombie = createZombieForDimension(world);
            if (zombie == null) {
                return;
            }
            // Places the zombie at the block centre with a random yaw and level pitch.
            zombie.snapTo(spawnPos.getX() + 0.5, spawnPos.getY(), spawnPos.getZ() + 0.5, random.nextFloat() * 360.0f, 0.0f);
            // Vanilla finalization runs first; configureZombie then overwrites the armour slots
            // (when armour is rolled), the main hand for TOOL and some NORMAL zombies, and the
            // attributes it sets.
            zombie.finalizeSpawn(world, world.getCurrentDifficultyAt(spawnPos), EntitySpawnReason.EVENT, null);

            TerrainProfile profile = detectTerrainProfile(world, spawnPos);
            ZombieVariant variant = pickVariantBalanced(day, random);
            // The terrain profile is taken at the spawn block and steers which tool class a TOOL
            // zombie receives.
            configureZombie(zombie, variant, day, random, spawnPos.getY(), profile);

            // The zombie starts already aimed at the player this wave was spawned for, which
            // handleHardmodeStrategy needs since it does nothing for zombies without a player
            // target.
            zombie.setTarget(target);
            zombie.addTag("zombie_horde_spawned");
            world.addFreshEntity(zombie);
            // Bookkeeping comes after addFreshEntity so the UUID is tracked only for a zombie that
            // was actually added; the build cooldown starts at now, so the first placement is
            // allowed at once.
            trackedZombies.add(zombie.getUUID());
            variants.put(zombie.getUUID(), variant);
            builderRoles.put(zombie.getUUID(), assignBuilderRole(random));
            nextBuildActionTick.put(zombie.getUUID(), world.getGameTime());

            return;
        }
    }

    /**
     * Unknown dimensions return false even when otherDimensionsEnabled is true.
     */
    private boolean shouldSpawnInDimension(ServerLevel world) {
        if (isOverworld(world)) {
            return true;
        }
        if (!otherDimensionsEnabled) {
            return false;
        }
        return isNether(world) || isEnd(world);
    }

    /**
     * Looks both types up by id on each call; the Nether gets a zombified piglin, cast to Zombie,
     * and any other dimension gets a plain zombie.
     */
    private Zombie createZombieForDimension(ServerLevel world) {
        EntityType<?> zombieType = BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.withDefaultNamespace("zombie"));
        EntityType<?> zombifiedPiglinType = BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.withDefaultNamespace("zombified_piglin"));

        // If the plain zombie type is missing, nothing spawns in any dimension, including the
        // Nether.
        if (zombieType == null) {
            return null;
        }

        if (isNether(world)) {
            if (zombifiedPiglinType == null) {
                return null;
            }
            return (Zombie) zombifiedPiglinType.create(world, EntitySpawnReason.EVENT);
        }

        return (Zombie) zombieType.create(world, EntitySpawnReason.EVENT);
    }

    /**
     * In the overworld the candidate's Y is ignored and the surface from the
     * MOTION_BLOCKING_NO_LEAVES heightmap is used; elsewhere a vertical scan near the player's
     * height is made.
     */
    private BlockPos findSpawnPosForDimension(ServerLevel world, BlockPos candidate, BlockPos playerPos) {
        if (isOverworld(world)) {
            BlockPos surface = world.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, candidate);
            return isValidSpawnPos(world, surface) ? surface : null;
        }

        // The scan centre is the player's Y clamped to [minY + 1, maxY - 2], so the search starts
        // inside the level's height range even if the player is outside it.
        int minY = world.getMinY() + 1;
        int maxY = world.getMaxY() - 2;
        int centerY = Math.max(minY, Math.min(maxY, playerPos.getY()));

        // Scan order is centre, +1, -1, +2, -2 and so on up to ±10, at most 21 heights, returning
        // the first valid one, which favours spots at or just above the player.
        for (int offset = 0; offset <= 10; offset++) {
            int upY = centerY + offset;
            if (upY <= maxY) {
                BlockPos up = new BlockPos(candidate.getX(), upY, candidate.getZ());
                if (isValidSpawnPos(world, up)) {
                    return up;
                }
            }

            // At offset 0 the up and down positions are the same block, so the down check is
            // skipped to avoid testing it twice.
            if (offset == 0) {
                continue;
            }

            int downY = centerY - offset;
            if (downY >= minY) {
                BlockPos down = new BlockPos(candidate.getX(), downY, candidate.getZ());
                if (isValidSpawnPos(world, down)) {
                    return down;
                }
            }
        }

        return null;
    }

    /**
     * A valid spot has a motion-blocking block underneath and empty blocks at feet and head
     * height, the two-block space a zombie needs.
     */
    private boolean isValidSpawnPos(ServerLevel world, BlockPos spawnPos) {
        if (!world.getBlockState(spawnPos.below()).blocksMotion()) {
            return false;
        }
        return world.isEmptyBlock(spawnPos) && world.isEmptyBlock(spawnPos.above());
    }

    /**
     * Besides the exact key, any dimension whose key text contains "overworld" counts, so
     * dimensions with such a name also get overworld spawning and surface placement.
     */
    private boolean isOverworld(ServerLevel world) {
        return world.dimension().equals(Level.OVERWORLD) || world.dimension().toString().contains("overworld");
    }

    /**
     * Matching "the_nether" in the key text also sends such dimensions down the zombified-piglin
     * and Nether-material paths.
     */
    private boolean isNether(ServerLevel world) {
        return world.dimension().equals(Level.NETHER) || world.dimension().toString().contains("the_nether");
    }

    /**
     * Matching "the_end" in the key text also gives such dimensions End build materials.
     */
    private boolean isEnd(ServerLevel world) {
        return world.dimension().equals(Level.END) || world.dimension().toString().contains("the_end");
    }

    /**
     * Weighted roll over the normalized weights: with 45/20/17/18, roll 0-44 picks NORMAL, 45-64
     * TOOL, 65-81 BRUTE and 82-99 SCOUT; the per-day count for the chosen variant is incremented.
     */
    private ZombieVariant pickVariantBalanced(long day, RandomSource random) {
        int[] counts = variantCountsByDay.computeIfAbsent(day, ignored -> new int[ZombieVariant.values().length]);
        int[] weights = getVariantWeights();

        int totalWeight = 0;
        for (int w : weights) {
            totalWeight += Math.max(0, w);
        }
        if (totalWeight <= 0) {
            counts[ZombieVariant.NORMAL.ordinal()]++;
            return ZombieVariant.NORMAL;
        }

        // nextInt(totalWeight) yields 0..totalWeight-1, so a variant whose weight is 0 adds
        // nothing to acc and can never be selected.
        int roll = random.nextInt(totalWeight);
        int acc = 0;
        int selected = 0;
        for (int i = 0; i < weights.length; i++) {
            acc += Math.max(0, weights[i]);
            if (roll < acc) {
                selected = i;
                break;
            }
        }

        counts[selected]++;
        return ZombieVariant.values()[selected];
    }

    /**
     * Normalizes the current static weights and writes the result back, so each pick also repairs
     * any weights set outside the normalizing paths.
     */
    private int[] getVariantWeights() {
        int[] normalized = normalizeWeightsToHundred(new int[] {
                variantWeightNormal,
                variantWeightTool,
                variantWeightBrute,
                variantWeightScout
        });
        variantWeightNormal = normalized[0];
        variantWeightTool = normalized[1];
        variantWeightBrute = normalized[2];
        variantWeightScout = normalized[3];
        return normalized;
    }

    /**
     * Decided once at spawn; the chance rises from 12% at strength -100 through 37% at 0 to 62% at
     * 100, and is always false while hardmode is off, so zombies spawned then never become
     * builders later.
     */
    private boolean assignBuilderRole(RandomSource random) {
        if (!hardmodeEnabled) {
            return false;
        }
        float chance = (float) lerp(0.12, 0.62, difficultyLerp());
        chance = (float) Math.max(0.01, Math.min(0.98, chance));
        return random.nextFloat() < chance;
    }

    /**
     * Turns a freshly created zombie into its variant: loot pickup on, fire cleared, armour rolled
     * by day, variant weapon and base attributes, then difficulty and day scaling, then full
     * health.
     */
    private void configureZombie(Zombie zombie, ZombieVariant variant, long day, RandomSource random, int spawnY,
            TerrainProfile profile) {
        zombie.setCanPickUpLoot(true);
        zombie.clearFire();
        zombie.setRemainingFireTicks(0);
        equipArmorByDay(zombie, day, random);

        switch (variant) {
            case NORMAL -> {
                // Needs day 6 or later; the chance is 0.08 + 0.01 per day capped at 0.55, so day
                // 10 gives 18% and from day 47 on it stays at 55%; the sword is stone before day
                // 20, iron from 20 and diamond from 50.
                if (day >= 6 && random.nextFloat() < Math.min(0.55f, 0.08f + day * 0.01f)) {
                    Item sword = day >= 50 ? Items.DIAMOND_SWORD : day >= 20 ? Items.IRON_SWORD : Items.STONE_SWORD;
                    zombie.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(sword));
                    zombie.setDropChance(EquipmentSlot.MAINHAND, 0.03f);
                }
            }
            // TOOL zombies always get a tool; the 0.28 movement speed set here is kept, while the
            // health and damage written here are replaced by applyDifficultyScaledCombatStats
            // below.
            case TOOL -> {
                Item tool = selectToolByDayBalanced(day, random, spawnY, profile);
                zombie.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(tool));
                zombie.setDropChance(EquipmentSlot.MAINHAND, 0.03f);
                setBase(Attributes.ATTACK_DAMAGE, zombie, 5.0);
                setBase(Attributes.MOVEMENT_SPEED, zombie, 0.28);
            }
            // Only the 0.17 movement speed survives; health and damage are rewritten by the scaled
            // pass with the same 46 and 8 base values.
            case BRUTE -> {
                setBase(Attributes.MAX_HEALTH, zombie, 46.0);
                setBase(Attributes.ATTACK_DAMAGE, zombie, 8.0);
                setBase(Attributes.MOVEMENT_SPEED, zombie, 0.17);
            }
            // Scouts keep a 0.34 movement speed, the fastest of the variants; health and damage
            // come from the scaled pass.
            case SCOUT -> {
                setBase(Attributes.MAX_HEALTH, zombie, 12.0);
                setBase(Attributes.ATTACK_DAMAGE, zombie, 2.0);
                setBase(Attributes.MOVEMENT_SPEED, zombie, 0.34);
            }
        }

        // Max health and attack damage are rewritten for every variant here, so this pass, not the
        // switch above, sets the final values.
        applyDifficultyScaledCombatStats(zombie, variant, day);
        // Heals to the new maximum so a spawn starts at full health after its max health changed.
        zombie.setHealth(zombie.getMaxHealth());
    }

    /**
     * Tool choice has two stages: a terrain-aware, balance-aware class pick, then a day-based
     * material tier.
     */
    private Item selectToolByDayBalanced(long day, RandomSource random, int spawnY, TerrainProfile profile) {
        ToolClass toolClass = pickToolClass(day, random, profile);
        return selectTieredTool(toolClass, day, random, spawnY);
    }

    /**
     * With probability preferredChance the pool is the profile's preferred classes, otherwise all
     * six; within the pool the classes with the fewest picks this day are the candidates and one
     * is chosen at random.
     */
    private ToolClass pickToolClass(long day, RandomSource random, TerrainProfile profile) {
        int[] counts = toolCountsByDay.computeIfAbsent(day, ignored -> new int[ToolClass.values().length]);

        int[] preferredPool;
        float preferredChance;
        switch (profile) {
            case DESERT -> {
                preferredPool = new int[] { ToolClass.SHOVEL.ordinal(), ToolClass.PICKAXE.ordinal() };
                preferredChance = 0.86f;
            }
            case MOUNTAIN_CAVE -> {
                preferredPool = new int[] { ToolClass.PICKAXE.ordinal(), ToolClass.AXE.ordinal() };
                preferredChance = 0.82f;
            }
            case FOREST -> {
                preferredPool = new int[] { ToolClass.AXE.ordinal(), ToolClass.SWORD.ordinal() };
                preferredChance = 0.80f;
            }
            case SNOW -> {
                preferredPool = new int[] { ToolClass.SHOVEL.ordinal(), ToolClass.SWORD.ordinal() };
                preferredChance = 0.80f;
            }
            default -> {
                preferredPool = new int[] { ToolClass.SWORD.ordinal(), ToolClass.PICKAXE.ordinal(), ToolClass.AXE.ordinal() };
                preferredChance = 0.70f;
            }
        }

        int[] fullPool = new int[] {
                ToolClass.SWORD.ordinal(), ToolClass.AXE.ordinal(), ToolClass.PICKAXE.ordinal(),
                ToolClass.HOE.ordinal(), ToolClass.SHOVEL.ordinal(), ToolClass.SPEAR.ordinal()
        };

        // Example: in plains the three-class pool is used 70% of the time and the full six-class
        // pool 30%.
        int[] activePool = random.nextFloat() < preferredChance ? preferredPool : fullPool;

        // Example: desert pool with shovel picked 2 times and pickaxe 1 time today gives min 1, so
        // the pickaxe is the only candidate.
        int min = Integer.MAX_VALUE;
        for (int index : activePool) {
            if (counts[index] < min) {
                min = counts[index];
            }
        }

        int[] candidates = new int[activePool.length];
        int candidateCount = 0;
        for (int index : activePool) {
            if (counts[index] == min) {
                candidates[candidateCount++] = index;
            }
        }

        // The pool is never empty, so at least one class equals the minimum and candidateCount is
        // at least 1.
        int selected = candidates[random.nextIntBetweenInclusive(0, candidateCount - 1)];
        counts[selected]++;
        return ToolClass.values()[selected];
    }

    /**
     * Tier 0 is wood, 1 stone, 2 iron, 3 diamond and 4 netherite; each day bracket mixes two
     * neighbouring tiers, e.g. days 21-40 give iron 70% and diamond 30%, and after day 70 diamond
     * 75% and netherite 25%.
     */
    private Item selectTieredTool(ToolClass toolClass, long day, RandomSource random, int spawnY) {
        boolean underground = spawnY <= UNDERGROUND_Y_THRESHOLD;
        // Rolled for every tool class, so it always consumes a random value; it only matters for a
        // pickaxe that rolled tier 0.
        boolean preferPickaxe = underground ? random.nextFloat() < 0.92f : random.nextFloat() < 0.40f;

        int tier;
        if (day <= 5) {
            tier = random.nextFloat() < 0.20f ? 0 : 1;
        } else if (day <= 20) {
            tier = random.nextFloat() < 0.25f ? 1 : 2;
        } else if (day <= 40) {
            tier = random.nextFloat() < 0.70f ? 2 : 3;
        } else if (day <= 70) {
            tier = random.nextFloat() < 0.25f ? 2 : 3;
        } else {
            tier = random.nextFloat() < 0.75f ? 3 : 4;
        }

        // A pickaxe that rolled wood is raised to stone when the preference roll passed, 92% of
        // the time underground and 40% above ground.
        if (toolClass == ToolClass.PICKAXE && preferPickaxe && tier == 0) {
            tier = 1;
        }

        return switch (toolClass) {
            case SWORD -> switch (tier) {
                case 0 -> Items.WOODEN_SWORD;
                case 1 -> Items.STONE_SWORD;
                case 2 -> Items.IRON_SWORD;
                case 3 -> Items.DIAMOND_SWORD;
                default -> Items.NETHERITE_SWORD;
            };
            case AXE -> switch (tier) {
                case 0 -> Items.WOODEN_AXE;
                case 1 -> Items.STONE_AXE;
                case 2 -> Items.IRON_AXE;
                case 3 -> Items.DIAMOND_AXE;
                default -> Items.NETHERITE_AXE;
            };
            case PICKAXE -> switch (tier) {
                case 0 -> Items.WOODEN_PICKAXE;
                case 1 -> Items.STONE_PICKAXE;
                case 2 -> Items.IRON_PICKAXE;
                case 3 -> Items.DIAMOND_PICKAXE;
                default -> Items.NETHERITE_PICKAXE;
            };
            case HOE -> switch (tier) {
                case 0 -> Items.WOODEN_HOE;
                case 1 -> Items.STONE_HOE;
                case 2 -> Items.IRON_HOE;
                case 3 -> Items.DIAMOND_HOE;
                default -> Items.NETHERITE_HOE;
            };
            case SHOVEL -> switch (tier) {
                case 0 -> Items.WOODEN_SHOVEL;
                case 1 -> Items.STONE_SHOVEL;
                case 2 -> Items.IRON_SHOVEL;
                case 3 -> Items.DIAMOND_SHOVEL;
                default -> Items.NETHERITE_SHOVEL;
            };
            case SPEAR -> switch (tier) {
                case 0 -> Items.WOODEN_SPEAR;
                case 1 -> Items.STONE_SPEAR;
                case 2 -> Items.IRON_SPEAR;
                case 3 -> Items.DIAMOND_SPEAR;
                default -> Items.NETHERITE_SPEAR;
            };
        };
    }

    /**
     * For each tracked UUID, finds the entity in any level, cleans up or untracks it when needed,
     * and otherwise runs the per-tick pipeline: stats, camouflage, suffocation escape, then
     * strategy.
     */
    private void processTrackedZombies(Iterable<ServerLevel> worlds) {
        // The explicit iterator allows iterator.remove while looping, which removing through the
        // set directly would not.
        Iterator<UUID> iterator = trackedZombies.iterator();
        while (iterator.hasNext()) {
            UUID id = iterator.next();
            Zombie zombie = null;

            // Takes the first level whose getEntity returns a Zombie for the UUID, so a zombie
            // that changed dimension is still found.
            for (ServerLevel world : worlds) {
                if (world.getEntity(id) instanceof Zombie found) {
                    zombie = found;
                    break;
                }
            }

            // Missing or dead zombies lose every per-zombie map entry; for a missing one
            // clearBreakVisual gets null and only drops the stored break state.
            if (zombie == null || !zombie.isAlive()) {
                clearBreakVisual(zombie, id);
                iterator.remove();
                variants.remove(id);
                carriedBuildBlocks.remove(id);
                builderRoles.remove(id);
                nextBuildActionTick.remove(id);
                bridgeBlocksUsed.remove(id);
                climbApproachTargets.remove(id);
                continue;
            }

            // Same cleanup as above, but the zombie is alive and found, so its crack overlay is
            // also cleared before tracking stops.
            if (!modEnabled) {
                clearBreakVisual(zombie, id);
                iterator.remove();
                variants.remove(id);
                carriedBuildBlocks.remove(id);
                builderRoles.remove(id);
                nextBuildActionTick.remove(id);
                bridgeBlocksUsed.remove(id);
                climbApproachTargets.remove(id);
                continue;
            }

            // Extinguished on every processed tick, so horde zombies do not stay burning, for
            // example in daylight.
            if (zombie.isOnFire()) {
                zombie.clearFire();
            }

            // Stats are reapplied on every tick so strength, day-scaling and override changes
            // reach zombies already in the world.
            ZombieVariant variant = variants.getOrDefault(zombie.getUUID(), ZombieVariant.NORMAL);
            ServerLevel zombieWorld = (ServerLevel) zombie.level();
            long worldDay = currentWorldDay(zombieWorld);
            long progressionDay = resolveEffectiveProgressionDay(resolveProgressionInputDay(worldDay));
            applyDifficultyScaledCombatStats(zombie, variant, progressionDay);
            applyCamouflage(zombie);
            // A zombie stuck in a block spends its tick breaking out and skips the strategy; when
            // nothing around it is breakable the strategy still runs.
            if (tryPreventSuffocation(zombie)) {
                continue;
            }
            handleHardmodeStrategy(zombie);
        }
    }

    /**
     * difficultyScale itself spans 0.15..12, so this clamp and the float cast only shape the value
     * onWorldTick multiplies with.
     */
    private float spawnMultiplier() {
        return (float) Math.max(0.15, Math.min(12.0, difficultyScale()));
    }

    private double combatMultiplier() {
        return Math.max(0.1, Math.min(12.0, difficultyScale()));
    }

    /**
     * Divides the overworld clock by 24000 ticks per day and starts at day 1: ticks 0-23999 are
     * day 1 and tick 50000 is day 3.
     */
    private long currentWorldDay(ServerLevel world) {
        return (world.getOverworldClockTime() / 24000L) + 1L;
    }

    private int clampedDayScalingSpeed() {
        return Math.max(-100, Math.min(100, dayScalingSpeed));
    }

    /**
     * An active override replaces the world day completely; otherwise the world day, never below
     * 1, is used.
     */
    private long resolveProgressionInputDay(long worldDay) {
        if (progressionDayOverride > 0L) {
            return progressionDayOverride;
        }
        return Math.max(1L, worldDay);
    }

    /**
     * Speed 0 gives 1.0, 50 gives 2.0 and 100 gives 3.0; negative speeds shrink it gently, -50 to
     * 0.55 and -99 to 0.109; -100 or scaling off gives 0.
     */
    private double progressionSpeedFactor() {
        int speed = clampedDayScalingSpeed();
        if (!dayScalingEnabled || speed <= -100) {
            return 0.0;
        }

        if (speed >= 0) {
            return 1.0 + ((speed / 100.0) * 2.0);
        }

        return 1.0 + ((speed / 100.0) * 0.90);
    }

    /**
     * Stretches the days after day 1 by the speed factor: input day 21 at speed 50 becomes 1 +
     * round(20 * 2.0) = 41, at speed -50 it becomes 1 + round(20 * 0.55) = 12.
     */
    private long resolveEffectiveProgressionDay(long progressionInputDay) {
        long safeInputDay = Math.max(1L, progressionInputDay);
        double factor = progressionSpeedFactor();
        // A factor of 0 freezes progression at day 1 whatever the world day or override.
        if (factor <= 0.0) {
            return 1L;
        }

        long effective = 1L + Math.round((safeInputDay - 1L) * factor);
        return Math.max(1L, Math.min(100000L, effective));
    }

    /**
     * Adds 1.5% combat strength per day after day 1, capped at 3.5: day 101 gives 2.5, and from
     * day 168 on the cap holds.
     */
    private double dayCombatMultiplier(long progressionDay) {
        long safeDay = Math.max(1L, progressionDay);
        return Math.max(1.0, Math.min(3.5, 1.0 + ((safeDay - 1L) * 0.015)));
    }

    /**
     * Text for command replies only, with the same day brackets selectTieredTool uses; it does not
     * affect which tool is given.
     */
    private String describeToolTier(long progressionDay) {
        if (progressionDay <= 5) {
            return "Stone";
        }
        if (progressionDay <= 20) {
            return "Stone/Iron";
        }
        if (progressionDay <= 40) {
            return "Iron";
        }
        if (progressionDay <= 70) {
            return "Diamond";
        }
        return "Diamond/Netherite";
    }

    /**
     * Text for command replies only, loosely following selectArmorPiece's brackets; it does not
     * affect which armour is given.
     */
    private String describeArmorTier(long progressionDay) {
        if (progressionDay <= 5) {
            return "Leather/Gold";
        }
        if (progressionDay <= 20) {
            return "Chain/Iron";
        }
        if (progressionDay <= 40) {
            return "Iron";
        }
        if (progressionDay <= 70) {
            return "Diamond";
        }
        return "Diamond/Netherite";
    }

    private int clampedDifficultyOffset() {
        return Math.max(-100, Math.min(100, difficultyOffset));
    }

    /**
     * Two slopes above 0: up to 60 the scale rises 0.05 per point (20 gives 2.0, 60 gives 4.0),
     * then 0.2 per point to 12.0 at 100 (80 gives 8.0); below 0 it is 1 + offset/100, floored at
     * 0.15, so -50 gives 0.5.
     */
    private double difficultyScale() {
        int clamped = clampedDifficultyOffset();
        if (clamped >= 0) {
            if (clamped <= 60) {
                return 1.0 + (clamped / 20.0);
            }
            return 4.0 + ((clamped - 60) / 40.0 * 8.0);
        }
        return Math.max(0.15, 1.0 + (clamped / 100.0));
    }

    /**
     * Maps strength -100..100 onto 0..1 for interpolation: -100 gives 0, 0 gives 0.5, 100 gives 1.
     */
    private double difficultyLerp() {
        return (clampedDifficultyOffset() + 100.0) / 200.0;
    }

    /**
     * Clamping t keeps results between the two endpoints even if t were outside 0..1.
     */
    private double lerp(double from, double to, double t) {
        double clampedT = Math.max(0.0, Math.min(1.0, t));
        return from + ((to - from) * clampedT);
    }

    /**
     * Locale.ROOT keeps the decimal point a dot whatever the server's default locale is.
     */
    private String formatScale(double scale) {
        return String.format(Locale.ROOT, "%.1f", scale);
    }

    /**
     * Both the command and UI paths end here, so the stored weights always sum to 100 after a set.
     */
    private static void setVariantWeights(int normal, int tool, int brute, int scout) {
        int[] normalized = normalizeWeightsToHundred(new int[] { normal, tool, brute, scout });
        variantWeightNormal = normalized[0];
        variantWeightTool = normalized[1];
        variantWeightBrute = normalized[2];
        variantWeightScout = normalized[3];
    }

    /**
     * Clamps each weight to 0..100, keeps a set that already totals 100, falls back to 45/20/17/18
     * when all are 0, and otherwise rescales to 100 by flooring and handing the shortfall to the
     * largest remainders.
     */
    private static int[] normalizeWeightsToHundred(int[] raw) {
        int[] values = new int[] {
            clampPercent(raw[0]),
            clampPercent(raw[1]),
            clampPercent(raw[2]),
            clampPercent(raw[3])
        };

        int total = values[0] + values[1] + values[2] + values[3];
        if (total == 100) {
            return values;
        }

        if (total <= 0) {
            return new int[] {45, 20, 17, 18};
        }

        int[] result = new int[4];
        double[] remainders = new double[4];
        int assigned = 0;

        // Example: 30/30/30/0 totals 90, each scales to 33.33 and floors to 33, leaving 1 point
        // unassigned.
        for (int i = 0; i < values.length; i++) {
            double scaled = (values[i] * 100.0) / total;
            int base = (int) Math.floor(scaled);
            result[i] = base;
            remainders[i] = scaled - base;
            assigned += base;
        }

        // At most 3 points are left, since each of the four floors loses less than 1; ties go to
        // the lowest index because the comparison is strict, so the example becomes 34/33/33/0.
        int left = 100 - assigned;
        while (left > 0) {
            int bestIndex = 0;
            for (int i = 1; i < remainders.length; i++) {
                if (remainders[i] > remainders[bestIndex]) {
                    bestIndex = i;
                }
            }
            result[bestIndex]++;
            // Marking the used remainder as -1 keeps one weight from receiving two of the leftover
            // points.
            remainders[bestIndex] = -1.0;
            left--;
        }

        return result;
    }

    private static int clampPercent(int value) {
        return Math.max(0, Math.min(100, value));
    }

    /**
     * Rounds the interpolated value: interpolateIntByDifficulty(8, 3) at strength 0 is 5.5, which
     * rounds to 6.
     */
    private int interpolateIntByDifficulty(int easyValue, int hardValue) {
        return (int) Math.round(lerp(easyValue, hardValue, difficultyLerp()));
    }

    private float interpolateFloatByDifficulty(float easyValue, float hardValue) {
        return (float) lerp(easyValue, hardValue, difficultyLerp());
    }

    /**
     * Climb-step interval from 8 ticks on the easiest setting to 3 on the hardest, never below 2.
     */
    private int getBuilderBuildTickInterval() {
        int interval = interpolateIntByDifficulty(8, 3);
        return Math.max(2, interval);
    }

    /**
     * Bridge interval from 6 to 2 ticks; strength 0 gives 4.
     */
    private int getBridgeBuildTickInterval() {
        int interval = interpolateIntByDifficulty(6, 2);
        return Math.max(2, interval);
    }

    /**
     * Same range as the builder interval; tryPlaceBlockToClimb gates its pillar placement with it.
     */
    private int getClimbBuildTickInterval() {
        int interval = interpolateIntByDifficulty(8, 3);
        return Math.max(2, interval);
    }

    /**
     * Front-bridge interval from 4 to 2 ticks; strength 0 gives 3.
     */
    private int getFrontBridgeTickInterval() {
        int interval = interpolateIntByDifficulty(4, 2);
        return Math.max(2, interval);
    }

    /**
     * Uses the zombie's own tickCount, so zombies of different ages build on different ticks
     * instead of all at once.
     */
    private boolean isBuildTick(Zombie zombie, int interval) {
        if (interval <= 1) {
            return true;
        }
        return zombie.tickCount % interval == 0;
    }

    /**
     * Combined multiplier is difficulty times day: strength 0 on day 21 gives 1.0 * 1.3, so a
     * NORMAL zombie gets 26 max health and 3.9 damage, and a BRUTE 59.8 health.
     */
    private void applyDifficultyScaledCombatStats(Zombie zombie, ZombieVariant variant, long day) {
        double multiplier = Math.max(0.1, combatMultiplier() * dayCombatMultiplier(day));

        switch (variant) {
            case NORMAL -> {
                setBase(Attributes.MAX_HEALTH, zombie, 20.0 * multiplier);
                setBase(Attributes.ATTACK_DAMAGE, zombie, 3.0 * multiplier);
            }
            case TOOL -> {
                setBase(Attributes.MAX_HEALTH, zombie, 20.0 * multiplier);
                setBase(Attributes.ATTACK_DAMAGE, zombie, 5.0 * multiplier);
            }
            case BRUTE -> {
                setBase(Attributes.MAX_HEALTH, zombie, 46.0 * multiplier);
                setBase(Attributes.ATTACK_DAMAGE, zombie, 8.0 * multiplier);
            }
            case SCOUT -> {
                setBase(Attributes.MAX_HEALTH, zombie, 12.0 * multiplier);
                setBase(Attributes.ATTACK_DAMAGE, zombie, 2.0 * multiplier);
            }
        }

        // Called every tick: only clamp to the new maximum so damage taken is kept
        zombie.setHealth(Math.min(zombie.getHealth(), zombie.getMaxHealth()));
    }

    /**
     * Runs on every tick for each tracked zombie whether or not hardmode is on; the order of
     * checks sets priority from direct movement down to mining.
     */
    private void handleHardmodeStrategy(Zombie zombie) {
        LivingEntity target = zombie.getTarget();
        // Without a valid survival player target, the climb anchor, bridge count and break
        // progress are dropped so a later target starts fresh.
        if (!(target instanceof ServerPlayer player) || !player.isAlive() || player.isCreative() || player.isSpectator()) {
            climbApproachTargets.remove(zombie.getUUID());
            resetBridgeAttempt(zombie);
            resetBreakState(zombie);
            return;
        }

        ServerLevel world = (ServerLevel) zombie.level();
        // Behaviour memory and the climb anchor are refreshed before any decision, since the
        // ambush choice and the advance direction read them.
        PlayerBehaviorMemory memory = rememberPlayerBehavior(zombie, player, world);
        updateApproachTarget(zombie, player, world);

        // A reachable path wins over building and mining, and any bridge count or half-broken
        // block is abandoned.
        if (tryUseDirectPath(zombie, player, world, memory)) {
            resetBridgeAttempt(zombie);
            resetBreakState(zombie);
            return;
        }
        // When the next step toward the player is open air over a drop of 3 or more, the zombie
        // bridges (hardmode only) or halts navigation so it does not walk off.
        if (isUnsafeAdvanceTowardPlayer(zombie, player, world)) {
            if (hardmodeEnabled && tryBedwarsStyleBridgeTowardPlayer(zombie, player, world)) {
                return;
            }
            zombie.getNavigation().stop();
            return;
        }
        // With sight of the player and within 1.5 blocks of height, the zombie is left to its
        // normal attack behaviour and no block work is done.
        if (zombie.hasLineOfSight(player) && Math.abs(player.getY() - zombie.getY()) <= 1.5) {
            resetBridgeAttempt(zombie);
            resetBreakState(zombie);
            return;
        }

        // Zombies rolled as builders bridge and pillar first; all others mine.
        if (isBuilderRole(zombie)) {
            handleBuilderRole(zombie, player);
            return;
        }

        handleBreakerRole(zombie, player);
    }

    /**
     * Returns true when some movement order was issued this tick: an ambush route for qualifying
     * scouts, or a reachable path to the player.
     */
    private boolean tryUseDirectPath(Zombie zombie, ServerPlayer player, ServerLevel world, PlayerBehaviorMemory memory) {
        PathNavigation navigation = zombie.getNavigation();

        if (shouldAttemptAmbush(zombie, memory) && tryUseAmbushPath(zombie, player, world)) {
            return true;
        }

        // Long-path zombies search up to 100 blocks, others 36, so most zombies give up on distant
        // detours and fall back to building or mining.
        int searchRange = shouldUseLongPathRole(zombie) ? 100 : 36;
        Path path = navigation.createPath(player, searchRange);
        // A path that exists but cannot reach the player is not followed.
        if (path != null && path.canReach()) {
            navigation.moveTo(path, 1.1);
            return true;
        }

        return false;
    }

    private boolean isBuilderRole(Zombie zombie) {
        return builderRoles.getOrDefault(zombie.getUUID(), false);
    }

    /**
     * Scouts always use the long search; other zombies do when the low two bits of the UUID's
     * least significant half are zero, about one in four, and the choice is stable for each
     * zombie.
     */
    private boolean shouldUseLongPathRole(Zombie zombie) {
        ZombieVariant variant = variants.getOrDefault(zombie.getUUID(), ZombieVariant.NORMAL);
        if (variant == ZombieVariant.SCOUT) {
            return true;
        }

        long seed = zombie.getUUID().getLeastSignificantBits();
        return (seed & 3L) == 0L;
    }

    /**
     * Updates the shared per-player scores from how the player moved since the previous call; both
     * scores stay within 0..2.
     */
    private PlayerBehaviorMemory rememberPlayerBehavior(Zombie zombie, ServerPlayer player, ServerLevel world) {
        UUID id = player.getUUID();
        PlayerBehaviorMemory memory = playerBehaviorMemories.computeIfAbsent(id, ignored -> new PlayerBehaviorMemory());

        Vec3 now = player.position();
        if (memory.lastPos != null) {
            double dy = now.y - memory.lastPos.y;
            // Each rise of more than 0.45 blocks since the last update adds 0.18; four rising
            // updates from 0 reach 0.72, past the 0.70 ambush threshold, and other updates decay
            // it by 0.02.
            if (dy > 0.45) {
                memory.buildUpScore = Math.min(2.0, memory.buildUpScore + 0.18);
            } else {
                memory.buildUpScore = Math.max(0.0, memory.buildUpScore - 0.02);
            }

            Vec3 movement = now.subtract(memory.lastPos);
            // Movement under 0.05 blocks (squared 0.0025) counts as standing still and decays the
            // kite score by 0.02.
            if (movement.lengthSqr() > 0.0025) {
                Vec3 away = now.subtract(zombie.position());
                if (away.lengthSqr() > 0.01) {
                    double dot = movement.normalize().dot(away.normalize());
                    // A dot product above 0.35 means the player moves within about 70 degrees of
                    // straight away from this zombie, adding 0.12; about five such updates reach
                    // the 0.60 threshold, and other movement costs 0.04.
                    if (dot > 0.35) {
                        memory.kiteScore = Math.min(2.0, memory.kiteScore + 0.12);
                    } else {
                        memory.kiteScore = Math.max(0.0, memory.kiteScore - 0.04);
                    }
                }
            } else {
                memory.kiteScore = Math.max(0.0, memory.kiteScore - 0.02);
            }
        }

        memory.lastPos = now;
        memory.lastSeenTick = world.getGameTime();
        return memory;
    }

    /**
     * Only scouts ambush, and only once the player has shown enough kiting (0.60) or building up
     * (0.70).
     */
    private boolean shouldAttemptAmbush(Zombie zombie, PlayerBehaviorMemory memory) {
        ZombieVariant variant = variants.getOrDefault(zombie.getUUID(), ZombieVariant.NORMAL);
        if (variant != ZombieVariant.SCOUT) {
            return false;
        }

        return memory.kiteScore >= 0.60 || memory.buildUpScore >= 0.70;
    }

    /**
     * Aims for a spot 6 blocks behind where the player faces and 2.5 blocks to one side, snapped
     * to a valid standing spot, and paths there at speed 1.12 within 100 blocks.
     */
    private boolean tryUseAmbushPath(Zombie zombie, ServerPlayer player, ServerLevel world) {
        Vec3 look = player.getLookAngle();
        Vec3 flatLook = new Vec3(look.x, 0.0, look.z);
        // A player looking almost straight up or down has no usable horizontal facing, so no
        // ambush point is computed.
        if (flatLook.lengthSqr() < 0.01) {
            return false;
        }

        Vec3 forward = flatLook.normalize();
        // Example: facing +Z gives forward (0, 0, 1) and side (-1, 0, 0); with sign +1 the target
        // is 6 blocks toward -Z and 2.5 toward -X from the player.
        Vec3 side = new Vec3(-forward.z, 0.0, forward.x);
        // The side comes from the UUID's lowest bit, so each scout keeps to the same flank and two
        // scouts can come from opposite sides.
        double sideSign = ((zombie.getUUID().getLeastSignificantBits() & 1L) == 0L) ? 1.0 : -1.0;
        Vec3 desired = player.position().subtract(forward.scale(6.0)).add(side.scale(2.5 * sideSign));

        BlockPos desiredPos = BlockPos.containing(desired.x, player.getY(), desired.z);
        // Reuses the spawn-position search, so in the overworld the spot is the surface of that
        // column and elsewhere the nearest standable height near the player.
        BlockPos ambushPos = findSpawnPosForDimension(world, desiredPos, player.blockPosition());
        if (ambushPos == null) {
            return false;
        }

        PathNavigation navigation = zombie.getNavigation();
        Path path = navigation.createPath(ambushPos, 100);
        if (path != null && path.canReach()) {
            navigation.moveTo(path, 1.12);
            return true;
        }

        return false;
    }

    /**
     * Looks one block toward the player along the sign-based step; only an empty block with a fall
     * of 3 or more below it counts as unsafe.
     */
    private boolean isUnsafeAdvanceTowardPlayer(Zombie zombie, ServerPlayer player, ServerLevel world) {
        int[] step = directStepTowardPlayer(zombie, player);
        int stepX = step[0];
        int stepZ = step[1];
        if (stepX == 0 && stepZ == 0) {
            return false;
        }

        BlockPos nextFeet = zombie.blockPosition().offset(stepX, 0, stepZ);
        // A solid block ahead is an obstacle for mining or stepping, not a fall, so it is not
        // unsafe.
        if (!world.isEmptyBlock(nextFeet)) {
            return false;
        }

        return hasVoidLikeDropAt(nextFeet, world, 3, 7);
    }

    /**
     * Counts empty blocks straight down from below feetPos, stopping at maxCheck: a floor 3 blocks
     * down gives a count of 2 and is safe, a floor 4 down gives 3 and is unsafe.
     */
    private boolean hasVoidLikeDropAt(BlockPos feetPos, ServerLevel world, int minDrop, int maxCheck) {
        int drop = 0;
        BlockPos scan = feetPos.below();
        while (drop < maxCheck && world.isEmptyBlock(scan)) {
            drop++;
            scan = scan.below();
        }
        return drop >= minDrop;
    }

    /**
     * Priority: tunnel straight toward an unreachable player, then carve a staircase, then
     * undermine an elevated player's support, and finally mine whatever blocks the line of sight.
     */
    private void handleBreakerRole(Zombie zombie, ServerPlayer player) {
        ServerLevel world = (ServerLevel) zombie.level();

        if (tryBreachTowardPlayer(zombie, player, world)) {
            return;
        }

        BlockPos stairTarget = findStairStepBlock(zombie, player, world);
        if (stairTarget != null) {
            handleBlockBreakingAt(zombie, stairTarget);
            return;
        }

        BlockPos support = findSupportBlockUnderPlayer(zombie, player, world);
        if (support != null) {
            handleBlockBreakingAt(zombie, support);
            return;
        }

        handleBlockBreaking(zombie);
    }

    /**
     * Only within 100 blocks (squared 10000) and only when a 100-block path search cannot reach
     * the player; then mines the first breakable, in-reach block at feet or head height one or two
     * steps ahead.
     */
    private boolean tryBreachTowardPlayer(Zombie zombie, ServerPlayer player, ServerLevel world) {
        if (zombie.distanceToSqr(player) > 10000.0) {
            return false;
        }

        Path probe = zombie.getNavigation().createPath(player, 100);
        if (probe != null && probe.canReach()) {
            return false;
        }

        int[] step = directStepTowardPlayer(zombie, player);
        int stepX = step[0];
        int stepZ = step[1];
        if (stepX == 0 && stepZ == 0) {
            return false;
        }

        BlockPos base = zombie.blockPosition();
        BlockPos[] candidates = new BlockPos[] {
                base.offset(stepX, 0, stepZ),
                base.offset(stepX, 1, stepZ),
                base.offset(stepX * 2, 0, stepZ * 2),
                base.offset(stepX * 2, 1, stepZ * 2)
        };

        double maxDistSq = getBreakRange(zombie) * getBreakRange(zombie);
        for (BlockPos pos : candidates) {
            if (!canBreakBlock(world, pos) || !isWithinBreakDistance(zombie, pos, maxDistSq)) {
                continue;
            }
            // Returns true once a target is handed over even if handleBlockBreakingAt skips this
            // tick, so the lower breaker strategies stay idle while a breach target exists.
            handleBlockBreakingAt(zombie, pos);
            return true;
        }

        return false;
    }

    /**
     * Builders bridge only while hardmode is on and the player is within 42 blocks; otherwise, or
     * when bridging declines, they behave as breakers.
     */
    private void handleBuilderRole(Zombie zombie, ServerPlayer player) {
        ServerLevel world = (ServerLevel) zombie.level();

        if (!hardmodeEnabled) {
            carriedBuildBlocks.remove(zombie.getUUID());
            resetBridgeAttempt(zombie);
            handleBreakerRole(zombie, player);
            return;
        }

        carriedBuildBlocks.put(zombie.getUUID(), 999);

        // Beyond 42 blocks (squared 1764) the bridge count restarts, so a builder that returns to
        // range begins a fresh attempt.
        if (zombie.distanceToSqr(player) > 42.0 * 42.0) {
            resetBridgeAttempt(zombie);
            handleBreakerRole(zombie, player);
            return;
        }

        if (tryBedwarsStyleBridgeTowardPlayer(zombie, player, world)) {
            return;
        }

        handleBreakerRole(zombie, player);
    }

    /**
     * Without a stored tick the default 0 is always in the past, so an untracked-then-retracked
     * zombie may build at once.
     */
    private boolean canAttemptBuildNow(Zombie zombie, ServerLevel world) {
        long now = world.getGameTime();
        return now >= nextBuildActionTick.getOrDefault(zombie.getUUID(), 0L);
    }

    private void markBuildActionCooldown(Zombie zombie, ServerLevel world) {
        nextBuildActionTick.put(zombie.getUUID(), world.getGameTime() + getBuildCooldownTicks());
    }

    /**
     * From 28 ticks on the easiest setting to 5 on the hardest, clamped to 3..40; strength 0 gives
     * 16.5, rounded to 17.
     */
    private int getBuildCooldownTicks() {
        int ticks = interpolateIntByDifficulty(28, 5);
        return Math.max(3, Math.min(40, ticks));
    }

    /**
     * Counts how many one-block pillars would bring the zombie within one block of the player's
     * height: a player 3.2 blocks higher needs ceil(2.2) = 3; one block or less higher needs none.
     */
    private int minimumBlocksNeededToReach(Zombie zombie, ServerPlayer player) {
        double dy = (player.getY() - zombie.getY()) - 1.0;
        return Math.max(0, (int) Math.ceil(dy));
    }

    private void resetBridgeAttempt(Zombie zombie) {
        bridgeBlocksUsed.remove(zombie.getUUID());
    }

    /**
     * Each component is -1, 0 or 1, so the step can be diagonal, e.g. a player to the north-east
     * gives (1, -1).
     */
    private int[] directStepTowardPlayer(Zombie zombie, ServerPlayer player) {
        return new int[] {
                Integer.signum(player.getBlockX() - zombie.getBlockX()),
                Integer.signum(player.getBlockZ() - zombie.getBlockZ())
        };
    }

    /**
     * Advances one block toward the player per call, placing a floor block into gaps and pillaring
     * up when the player is higher, throttled by the build cooldown and
     * MAX_BRIDGE_BLOCKS_PER_ATTEMPT; returns true when it took charge of the zombie's movement
     * this tick.
     */
    private boolean tryBedwarsStyleBridgeTowardPlayer(Zombie zombie, ServerPlayer player, ServerLevel world) {
        boolean canBuildNow = canAttemptBuildNow(zombie, world);
        UUID id = zombie.getUUID();
        int usedBlocks = bridgeBlocksUsed.getOrDefault(id, 0);

        // Once the cap is reached the attempt ends only when the cooldown has also elapsed; during
        // cooldown the zombie can still walk onto existing floor below.
        if (usedBlocks >= MAX_BRIDGE_BLOCKS_PER_ATTEMPT && canBuildNow) {
            return false;
        }

        int[] step = directStepTowardPlayer(zombie, player);
        int stepX = step[0];
        int stepZ = step[1];
        BlockPos base = zombie.blockPosition();

        // Standing in the player's column: if the player is higher, the zombie tries to pillar up
        // and still returns true on a skipped tick so callers do not start mining.
        if (stepX == 0 && stepZ == 0) {
            if (minimumBlocksNeededToReach(zombie, player) > 0) {
                if (canBuildNow && tryPlaceBlockToClimb(zombie, world)) {
                    bridgeBlocksUsed.put(id, usedBlocks + 1);
                    markBuildActionCooldown(zombie, world);
                    return true;
                }
                return true;
            }
            return false;
        }

        BlockPos nextFeet = base.offset(stepX, 0, stepZ);
        BlockPos nextHead = nextFeet.above();
        BlockPos nextBelow = nextFeet.below();

        // An occupied block at feet or head height ahead is left to the breaker logic.
        if (!world.isEmptyBlock(nextFeet) || !world.isEmptyBlock(nextHead)) {
            return false;
        }

        // A gap under the next step is filled only when the cooldown allows, the cap is not
        // reached and a solid neighbour exists; otherwise the method declines rather than walk
        // into the gap.
        if (world.isEmptyBlock(nextBelow)) {
            if (!canBuildNow || usedBlocks >= MAX_BRIDGE_BLOCKS_PER_ATTEMPT) {
                return false;
            }
            if (!canPlaceBridgeAgainstNeighbor(world, nextBelow)) {
                return false;
            }
            world.setBlockAndUpdate(nextBelow, chooseBuildBlockState(world, base));
            bridgeBlocksUsed.put(id, usedBlocks + 1);
            markBuildActionCooldown(zombie, world);
            // Placing the bridge block uses this tick's build action, so the climb check below
            // cannot also place in the same tick.
            canBuildNow = false;
        }

        // Pillars up only when the player is higher, the cooldown allows and the cap is not
        // reached; tryPlaceBlockToClimb has its own tick-interval gate, and the cooldown is set
        // only when it actually places.
        if (minimumBlocksNeededToReach(zombie, player) > 0
                && canBuildNow
                && bridgeBlocksUsed.getOrDefault(id, 0) < MAX_BRIDGE_BLOCKS_PER_ATTEMPT
                && tryPlaceBlockToClimb(zombie, world)) {
            bridgeBlocksUsed.put(id, bridgeBlocksUsed.getOrDefault(id, 0) + 1);
            markBuildActionCooldown(zombie, world);
        }

        // Walks to the centre of the next block at speed 1.1, onto either existing floor or the
        // block just placed.
        zombie.getNavigation().moveTo(nextFeet.getX() + 0.5, nextFeet.getY(), nextFeet.getZ() + 0.5, 1.1);
        return true;
    }

    /**
     * Returns a block the zombie could mine: first a staircase block toward the target, then scans
     * the 3 by 3 and 5 by 5 squares around it, testing floor, feet and head height in each column.
     */
    private BlockPos findGatherBlockNearZombie(Zombie zombie, ServerPlayer target, ServerLevel world) {
        BlockPos stairTarget = findStairStepBlock(zombie, target, world);
        if (stairTarget != null) {
            return stairTarget;
        }

        BlockPos base = zombie.blockPosition();
        for (int r = 1; r <= 2; r++) {
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    BlockPos floor = base.offset(dx, -1, dz);
                    // The block directly under the zombie is never chosen as floor, so it cannot
                    // dig out its own footing; the r = 2 pass rescans the inner square as well.
                    if (canBreakBlock(world, floor) && !floor.equals(base.below())) {
                        return floor;
                    }

                    BlockPos wall = base.offset(dx, 0, dz);
                    if (canBreakBlock(world, wall)) {
                        return wall;
                    }

                    BlockPos head = base.offset(dx, 1, dz);
                    if (canBreakBlock(world, head)) {
                        return head;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Counts how many of the next four blocks along the chosen direction are open air with open
     * air below, i.e. gaps a bridge would have to fill; a zero direction gives 0.
     */
    private int estimateBridgeNeed(Zombie zombie, ServerPlayer player, ServerLevel world) {
        int[] direction = chooseBestAdvanceDirection(zombie, player, world);
        int stepX = direction[0];
        int stepZ = direction[1];
        if (stepX == 0 && stepZ == 0) {
            return 0;
        }

        BlockPos base = zombie.blockPosition();
        int needed = 0;
        for (int i = 1; i <= 4; i++) {
            BlockPos feet = base.offset(stepX * i, 0, stepZ * i);
            BlockPos below = feet.below();
            if (world.isEmptyBlock(feet) && world.isEmptyBlock(below)) {
                needed++;
            }
        }
        return needed;
    }

    /**
     * Fills only the gap directly under the next step, gated by hardmode, the front-bridge
     * interval and a solid neighbour to attach to.
     */
    private boolean tryPlaceFrontBridgeTowardTarget(Zombie zombie, ServerPlayer player, ServerLevel world) {
        if (!hardmodeEnabled) {
            return false;
        }

        if (!isBuildTick(zombie, getFrontBridgeTickInterval())) {
            return false;
        }

        int[] direction = chooseBestAdvanceDirection(zombie, player, world);
        int stepX = direction[0];
        int stepZ = direction[1];
        if (stepX == 0 && stepZ == 0) {
            return false;
        }

        BlockPos base = zombie.blockPosition();
        BlockPos frontFeet = base.offset(stepX, 0, stepZ);
        BlockPos frontHead = frontFeet.above();
        BlockPos frontBelow = frontFeet.below();

        if (!world.isEmptyBlock(frontFeet) || !world.isEmptyBlock(frontHead)) {
            return false;
        }

        if (!world.isEmptyBlock(frontBelow)) {
            return false;
        }

        if (!canPlaceBridgeAgainstNeighbor(world, frontBelow)) {
            return false;
        }

        world.setBlockAndUpdate(frontBelow, chooseBuildBlockState(world, zombie.blockPosition()));
        return true;
    }

    /**
     * Walks up to three blocks ahead and fills the first gap with a solid neighbour; a block at
     * feet or head height stops the scan, since the bridge would lead into a wall.
     */
    private boolean tryBridgeTowardTarget(Zombie zombie, ServerPlayer player, ServerLevel world) {
        if (!hardmodeEnabled) {
            return false;
        }

        if (!isBuildTick(zombie, getBridgeBuildTickInterval())) {
            return false;
        }

        int[] direction = chooseBestAdvanceDirection(zombie, player, world);
        int stepX = direction[0];
        int stepZ = direction[1];
        if (stepX == 0 && stepZ == 0) {
            return false;
        }

        BlockPos base = zombie.blockPosition();
        for (int i = 1; i <= 3; i++) {
            BlockPos feetAhead = base.offset(stepX * i, 0, stepZ * i);
            BlockPos bridgePos = feetAhead.below();
            BlockPos aboveAhead = feetAhead.above();

            if (!world.isEmptyBlock(feetAhead) || !world.isEmptyBlock(aboveAhead)) {
                break;
            }

            if (world.isEmptyBlock(bridgePos) && canPlaceBridgeAgainstNeighbor(world, bridgePos)) {
                world.setBlockAndUpdate(bridgePos, chooseBuildBlockState(world, zombie.blockPosition()));
                return true;
            }
        }

        return false;
    }

    /**
     * Fills the gap under the next step when there is one; if the next step already has floor,
     * places a block in the step itself, making a one-block rise to climb.
     */
    private boolean tryPlaceForwardStepTowardTarget(Zombie zombie, ServerPlayer player, ServerLevel world) {
        if (!hardmodeEnabled) {
            return false;
        }

        if (!isBuildTick(zombie, getBuilderBuildTickInterval())) {
            return false;
        }

        int[] direction = chooseBestAdvanceDirection(zombie, player, world);
        int stepX = direction[0];
        int stepZ = direction[1];
        if (stepX == 0 && stepZ == 0) {
            return false;
        }

        BlockPos stepPos = zombie.blockPosition().offset(stepX, 0, stepZ);
        BlockPos stepTop = stepPos.above();
        BlockPos stepBelow = stepPos.below();

        if (!world.isEmptyBlock(stepPos) || !world.isEmptyBlock(stepTop)) {
            return false;
        }

        if (world.isEmptyBlock(stepBelow)) {
            if (!canPlaceBridgeAgainstNeighbor(world, stepBelow)) {
                return false;
            }
            world.setBlockAndUpdate(stepBelow, chooseBuildBlockState(world, zombie.blockPosition()));
            return true;
        }

        if (!canPlaceBridgeAgainstNeighbor(world, stepPos)) {
            return false;
        }

        world.setBlockAndUpdate(stepPos, chooseBuildBlockState(world, zombie.blockPosition()));
        return true;
    }

    /**
     * Chance from 0.16 on the easiest setting to 0.92 on the hardest, 0.54 at strength 0, and 0
     * with hardmode off.
     */
    private float getBuildActionChance() {
        if (!hardmodeEnabled) {
            return 0.0f;
        }

        float chance = interpolateFloatByDifficulty(0.16f, 0.92f);
        return (float) Math.min(1.0, Math.max(0.0, chance));
    }

    private boolean shouldAttemptBuild(ServerLevel world, float chance) {
        return world.getRandom().nextFloat() <= chance;
    }

    /**
     * A placement needs a motion-blocking block to its north, south, east, west or below; the
     * block above is not considered.
     */
    private boolean canPlaceBridgeAgainstNeighbor(ServerLevel world, BlockPos pos) {
        BlockPos[] neighbors = new BlockPos[] {
                pos.north(),
                pos.south(),
                pos.east(),
                pos.west(),
                pos.below()
        };

        for (BlockPos n : neighbors) {
            if (world.getBlockState(n).blocksMotion()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Pillars up by one: places a block where the zombie stands, then moves the zombie up one
     * block onto it, gated by hardmode and the climb interval.
     */
    private boolean tryPlaceBlockToClimb(Zombie zombie, ServerLevel world) {
        if (!hardmodeEnabled) {
            return false;
        }

        if (!isBuildTick(zombie, getClimbBuildTickInterval())) {
            return false;
        }

        BlockPos placePos = zombie.blockPosition();
        BlockPos below = placePos.below();
        BlockPos above = placePos.above();

        // Feet and head blocks must be empty, so a zombie standing in grass-like replaceables or
        // under a low ceiling does not pillar.
        if (!world.isEmptyBlock(placePos) || !world.isEmptyBlock(above)) {
            return false;
        }

        // Requires solid ground underneath so the new block rests on something and is never placed
        // while the zombie hangs in the air.
        if (!world.getBlockState(below).blocksMotion()) {
            return false;
        }

        world.setBlockAndUpdate(placePos, chooseBuildBlockState(world, zombie.blockPosition()));
        // Without lifting the zombie it would be inside the block it just placed.
        zombie.snapTo(zombie.getX(), zombie.getY() + 1.0, zombie.getZ(), zombie.getYRot(), zombie.getXRot());
        return true;
    }

    /**
     * Dimension decides first: the Nether and the End use their own sampled materials with fixed
     * fallbacks; elsewhere the most common nearby overworld material is used, then a block chosen
     * by terrain profile.
     */
    private BlockState chooseBuildBlockState(ServerLevel world, BlockPos origin) {
        if (isNether(world)) {
            Block sampledNether = findNearbyNetherBuildMaterial(world, origin);
            if (sampledNether != null) {
                return sampledNether.defaultBlockState();
            }
            return Blocks.NETHERRACK.defaultBlockState();
        }

        if (isEnd(world)) {
            Block sampledEnd = findNearbyEndBuildMaterial(world, origin);
            if (sampledEnd != null) {
                return sampledEnd.defaultBlockState();
            }
            return Blocks.END_STONE.defaultBlockState();
        }

        Block sampled = findNearbyBuildMaterial(world, origin);
        if (sampled != null) {
            return sampled.defaultBlockState();
        }

        TerrainProfile profile = detectTerrainProfile(world, origin);
        return switch (profile) {
            case PLAINS -> Blocks.DIRT.defaultBlockState();
            case DESERT -> Blocks.SANDSTONE.defaultBlockState();
            case MOUNTAIN_CAVE -> Blocks.COBBLESTONE.defaultBlockState();
            // Forest bridges use jungle planks only when at least 20% of the surrounding non-air
            // blocks look like jungle.
            case FOREST -> isJungleLikeArea(world, origin)
                    ? Blocks.JUNGLE_PLANKS.defaultBlockState()
                    : Blocks.OAK_PLANKS.defaultBlockState();
            case SNOW -> Blocks.SNOW_BLOCK.defaultBlockState();
        };
    }

    /**
     * Counts valid Nether materials in the 7 by 3 by 7 box around origin (147 blocks) and returns
     * the most frequent, or null when none qualify.
     */
    private Block findNearbyNetherBuildMaterial(ServerLevel world, BlockPos origin) {
        Map<Block, Integer> counts = new HashMap<>();

        for (int y = -1; y <= 1; y++) {
            for (int dx = -3; dx <= 3; dx++) {
                for (int dz = -3; dz <= 3; dz++) {
                    BlockPos pos = origin.offset(dx, y, dz);
                    BlockState state = world.getBlockState(pos);
                    if (isValidNetherBuilderMaterial(state)) {
                        counts.merge(state.getBlock(), 1, Integer::sum);
                    }
                }
            }
        }

        Block best = null;
        int bestCount = 0;
        // Blocks tied for the top count resolve in HashMap iteration order, which is not defined.
        for (Map.Entry<Block, Integer> entry : counts.entrySet()) {
            if (entry.getValue() > bestCount) {
                best = entry.getKey();
                bestCount = entry.getValue();
            }
        }

        return best;
    }

    /**
     * Same 147-block sampling as the Nether variant, limited to End stone, purpur and End stone
     * bricks.
     */
    private Block findNearbyEndBuildMaterial(ServerLevel world, BlockPos origin) {
        Map<Block, Integer> counts = new HashMap<>();

        for (int y = -1; y <= 1; y++) {
            for (int dx = -3; dx <= 3; dx++) {
                for (int dz = -3; dz <= 3; dz++) {
                    BlockPos pos = origin.offset(dx, y, dz);
                    BlockState state = world.getBlockState(pos);
                    if (isValidEndBuilderMaterial(state)) {
                        counts.merge(state.getBlock(), 1, Integer::sum);
                    }
                }
            }
        }

        Block best = null;
        int bestCount = 0;
        for (Map.Entry<Block, Integer> entry : counts.entrySet()) {
            if (entry.getValue() > bestCount) {
                best = entry.getKey();
                bestCount = entry.getValue();
            }
        }

        return best;
    }

    /**
     * Same 147-block sampling over the overworld whitelist, so bridges match the blocks around the
     * zombie.
     */
    private Block findNearbyBuildMaterial(ServerLevel world, BlockPos origin) {
        Map<Block, Integer> counts = new HashMap<>();

        for (int y = -1; y <= 1; y++) {
            for (int dx = -3; dx <= 3; dx++) {
                for (int dz = -3; dz <= 3; dz++) {
                    BlockPos pos = origin.offset(dx, y, dz);
                    BlockState state = world.getBlockState(pos);
                    if (isValidBuilderMaterial(state)) {
                        counts.merge(state.getBlock(), 1, Integer::sum);
                    }
                }
            }
        }

        Block best = null;
        int bestCount = 0;
        for (Map.Entry<Block, Integer> entry : counts.entrySet()) {
            if (entry.getValue() > bestCount) {
                best = entry.getKey();
                bestCount = entry.getValue();
            }
        }

        return best;
    }

    /**
     * Rejects air, block entities and non-colliding blocks, then accepts only the listed natural,
     * stone, log, plank and snow blocks.
     */
    private boolean isValidBuilderMaterial(BlockState state) {
        Block block = state.getBlock();

        if (state.isAir() || state.hasBlockEntity() || !state.blocksMotion()) {
            return false;
        }

        if (block == Blocks.BEDROCK || block == Blocks.OBSIDIAN || block == Blocks.CRYING_OBSIDIAN) {
            return false;
        }

        if (block == Blocks.SAND || block == Blocks.RED_SAND || block == Blocks.GRAVEL || block == Blocks.ANVIL) {
            return false;
        }

        return block == Blocks.DIRT
                || block == Blocks.COARSE_DIRT
                || block == Blocks.GRASS_BLOCK
                || block == Blocks.PODZOL
                || block == Blocks.MYCELIUM
                || block == Blocks.STONE
                || block == Blocks.COBBLESTONE
                || block == Blocks.DEEPSLATE
                || block == Blocks.ANDESITE
                || block == Blocks.DIORITE
                || block == Blocks.GRANITE
                || block == Blocks.SANDSTONE
                || block == Blocks.RED_SANDSTONE
                || block == Blocks.JUNGLE_LOG
                || block == Blocks.JUNGLE_PLANKS
                || block == Blocks.OAK_LOG
                || block == Blocks.OAK_PLANKS
                || block == Blocks.SPRUCE_LOG
                || block == Blocks.SPRUCE_PLANKS
                || block == Blocks.BIRCH_LOG
                || block == Blocks.BIRCH_PLANKS
                || block == Blocks.MANGROVE_LOG
                || block == Blocks.MANGROVE_PLANKS
                || block == Blocks.SNOW_BLOCK;
    }

    /**
     * Same base rejections as the overworld check, then accepts only the listed Nether blocks.
     */
    private boolean isValidNetherBuilderMaterial(BlockState state) {
        Block block = state.getBlock();
        if (state.isAir() || state.hasBlockEntity() || !state.blocksMotion()) {
            return false;
        }
        return block == Blocks.NETHERRACK
                || block == Blocks.BLACKSTONE
                || block == Blocks.BASALT
                || block == Blocks.POLISHED_BASALT
                || block == Blocks.NETHER_BRICKS
                || block == Blocks.RED_NETHER_BRICKS
                || block == Blocks.SOUL_SOIL
                || block == Blocks.CRIMSON_NYLIUM
                || block == Blocks.WARPED_NYLIUM;
    }

    /**
     * Same base rejections, then accepts only End stone, purpur and End stone bricks.
     */
    private boolean isValidEndBuilderMaterial(BlockState state) {
        Block block = state.getBlock();
        if (state.isAir() || state.hasBlockEntity() || !state.blocksMotion()) {
            return false;
        }
        return block == Blocks.END_STONE
                || block == Blocks.PURPUR_BLOCK
                || block == Blocks.END_STONE_BRICKS;
    }

    /**
     * Looks at the 9 by 9 layer at origin's own height, ignoring air: 30 non-air blocks with 6
     * jungle-type ones gives exactly 0.20 and counts as jungle.
     */
    private boolean isJungleLikeArea(ServerLevel world, BlockPos origin) {
        int jungleish = 0;
        int checked = 0;

        for (int dx = -4; dx <= 4; dx++) {
            for (int dz = -4; dz <= 4; dz++) {
                BlockState state = world.getBlockState(origin.offset(dx, 0, dz));
                if (state.isAir()) {
                    continue;
                }
                checked++;
                if (state.is(Blocks.JUNGLE_LOG)
                        || state.is(Blocks.JUNGLE_LEAVES)
                        || state.is(Blocks.BAMBOO)
                        || state.is(Blocks.JUNGLE_PLANKS)) {
                    jungleish++;
                }
            }
        }

        // An all-air layer is never jungle-like, which also keeps the division from running on
        // zero.
        return checked > 0 && ((float) jungleish / checked) >= 0.20f;
    }

    /**
     * Advances mining of one block on even ticks only, with player-like speed from the zombie's
     * held item; progress carries over only while the target stays the same, and the block is
     * destroyed without drops when progress reaches 1.0.
     */
    private boolean handleBlockBreakingAt(Zombie zombie, BlockPos toBreak) {
        final int intervalTicks = 2;
        if (zombie.tickCount % intervalTicks != 0) {
            return false;
        }

        double breakRange = getBreakRange(zombie);
        double maxBlockDistanceSq = breakRange * breakRange;
        // Leaving reach or the block becoming unbreakable discards progress and clears the crack
        // overlay, so coming back restarts from zero.
        if (!isWithinBreakDistance(zombie, toBreak, maxBlockDistanceSq)) {
            resetBreakState(zombie);
            return false;
        }

        if (!canBreakBlock((ServerLevel) zombie.level(), toBreak)) {
            resetBreakState(zombie);
            return false;
        }

        ServerLevel world = (ServerLevel) zombie.level();
        BlockState targetState = world.getBlockState(toBreak);
        float breakDeltaPerTick = getPlayerLikeBreakDeltaPerTick(zombie, targetState, world, toBreak);
        // Progress is scaled by 2 because this runs every second tick, keeping the overall rate
        // per tick unchanged.
        float progressStep = breakDeltaPerTick * intervalTicks;

        BreakState state = breakStates.get(zombie.getUUID());
        float progress = progressStep;
        // Switching to a different block starts progress from this step alone; the old block's
        // progress is dropped.
        if (state != null && state.pos.equals(toBreak)) {
            progress += state.progress;
        }

        breakStates.put(zombie.getUUID(), new BreakState(toBreak, progress));
        // Crack stage is progress times ten, clamped 0..9: progress 0.45 shows stage 4.
        int stage = Math.min(9, Math.max(0, (int) (progress * 10.0f)));
        world.destroyBlockProgress(zombie.getId(), toBreak, stage);

        // Example: a block of hardness 0.5 that needs no tool, mined bare-handed, gains 1 / 0.5 /
        // 30 ≈ 0.067 per tick, 0.133 per call, and breaks on the eighth call, 16 ticks in.
        if (progress >= 1.0f) {
            world.destroyBlock(toBreak, false, zombie);
            world.destroyBlockProgress(zombie.getId(), toBreak, -1);
            breakStates.remove(zombie.getUUID());
            return true;
        }

        return false;
    }

    /**
     * Resets the follow range to the variant's normal value on every call, so the reduced
     * camouflage range lasts only while the head is worn.
     */
    private void applyCamouflage(Zombie zombie) {
        ZombieVariant variant = variants.getOrDefault(zombie.getUUID(), ZombieVariant.NORMAL);
        double normalRange = switch (variant) {
            case NORMAL, BRUTE -> 30.0;
            case TOOL -> 40.0;
            case SCOUT -> 24.0;
        };

        AttributeInstance follow = zombie.getAttribute(Attributes.FOLLOW_RANGE);
        if (follow != null) {
            follow.setBaseValue(normalRange);
        }

        LivingEntity target = zombie.getTarget();
        if (!(target instanceof ServerPlayer player) || !player.isAlive()) {
            return;
        }

        ItemStack head = player.getItemBySlot(EquipmentSlot.HEAD);
        // A zombie head on the target shrinks the follow range to CAMO_RANGE and drops the target
        // beyond 7 blocks; the target can be reacquired later by the zombie's own targeting.
        if (head.is(Items.ZOMBIE_HEAD)) {
            if (follow != null) {
                follow.setBaseValue(CAMO_RANGE);
            }
            if (zombie.distanceToSqr(player) > CAMO_RANGE * CAMO_RANGE) {
                zombie.setTarget(null);
            }
        }
    }

    /**
     * Fallback mining toward the target: only when the player is within reach, continuing the
     * current block if it is still valid, otherwise picking a new one along the sight line.
     */
    private void handleBlockBreaking(Zombie zombie) {
        final int intervalTicks = 2;
        if (zombie.tickCount % intervalTicks != 0) {
            return;
        }

        LivingEntity target = zombie.getTarget();
        if (!(target instanceof ServerPlayer player) || !player.isAlive() || player.isCreative() || player.isSpectator()) {
            resetBreakState(zombie);
            return;
        }

        double breakRange = getBreakRange(zombie);
        // The reach check is against the player's position, not the block's, so this fallback
        // mines only when the player is within 4.5 or 9 blocks.
        if (zombie.distanceToSqr(player) > breakRange * breakRange) {
            resetBreakState(zombie);
            return;
        }

        BreakState state = breakStates.get(zombie.getUUID());
        double maxBlockDistanceSq = breakRange * breakRange;
        BlockPos toBreak;

        // Sticking with the previous block keeps accumulated progress instead of restarting on a
        // newly picked one.
        if (state != null && canBreakBlock((ServerLevel) zombie.level(), state.pos) && isWithinBreakDistance(zombie, state.pos, maxBlockDistanceSq)) {
            toBreak = state.pos;
        } else {
            toBreak = findBreakBlock(zombie, player);
        }

        if (toBreak == null) {
            resetBreakState(zombie);
            return;
        }

        handleBlockBreakingAt(zombie, toBreak);
    }

    /**
     * Carves a rising staircase when the target is higher: step (1, 0) tries (1,0,0), (1,1,0),
     * (2,1,0), (2,2,0), (3,2,0) relative to the zombie; otherwise only the two blocks ahead and
     * the block two ahead at foot level.
     */
    private BlockPos findStairStepBlock(Zombie zombie, ServerPlayer target, ServerLevel world) {
        int[] direction = chooseBestAdvanceDirection(zombie, target, world);
        int stepX = direction[0];
        int stepZ = direction[1];
        if (stepX == 0 && stepZ == 0) {
            return null;
        }

        BlockPos base = zombie.blockPosition();
        int vertical = target.getBlockY() - zombie.getBlockY();

        BlockPos[] candidates;
        if (vertical > 0) {
            candidates = new BlockPos[] {
                    base.offset(stepX, 0, stepZ),
                    base.offset(stepX, 1, stepZ),
                    base.offset(stepX * 2, 1, stepZ * 2),
                    base.offset(stepX * 2, 2, stepZ * 2),
                    base.offset(stepX * 3, 2, stepZ * 3)
            };
        } else {
            candidates = new BlockPos[] {
                    base.offset(stepX, 0, stepZ),
                    base.offset(stepX, 1, stepZ),
                    base.offset(stepX * 2, 0, stepZ * 2)
            };
        }

        for (BlockPos pos : candidates) {
            // The first candidate that is breakable and in reach wins, so nearer and lower blocks
            // are cleared before higher ones.
            if (canBreakBlock(world, pos) && isWithinBreakDistance(zombie, pos, getBreakRange(zombie) * getBreakRange(zombie))) {
                return pos;
            }
        }

        return null;
    }

    /**
     * Scores 11 candidate steps toward the goal (the climb anchor if one exists, else the player)
     * and returns the best; the first three candidates are the direct step and its axis parts,
     * which may repeat later entries or be zero.
     */
    private int[] chooseBestAdvanceDirection(Zombie zombie, ServerPlayer target, ServerLevel world) {
        BlockPos goal = climbApproachTargets.getOrDefault(zombie.getUUID(), target.blockPosition());
        int baseX = zombie.getBlockX();
        int baseZ = zombie.getBlockZ();
        int directX = Integer.signum(goal.getX() - baseX);
        int directZ = Integer.signum(goal.getZ() - baseZ);

        int[][] candidates = new int[][] {
                {directX, directZ},
                {directX, 0},
                {0, directZ},
                {1, 0},
                {-1, 0},
                {0, 1},
                {0, -1},
                {1, 1},
                {1, -1},
                {-1, 1},
                {-1, -1}
        };

        // The current distance is horizontal while candidate distances include the height
        // difference; every candidate shares the same height difference, so it shifts all scores
        // equally and does not change which one wins.
        double currentSq = zombie.distanceToSqr(goal.getX() + 0.5, zombie.getY(), goal.getZ() + 0.5);
        double bestScore = Double.NEGATIVE_INFINITY;
        int[] best = new int[] {directX, directZ};

        for (int[] candidate : candidates) {
            int stepX = candidate[0];
            int stepZ = candidate[1];
            if (stepX == 0 && stepZ == 0) {
                continue;
            }

            BlockPos feetAhead = zombie.blockPosition().offset(stepX, 0, stepZ);
            BlockPos headAhead = feetAhead.above();
            BlockPos belowAhead = feetAhead.below();

            boolean freeAhead = world.isEmptyBlock(feetAhead) && world.isEmptyBlock(headAhead);
            boolean hasFloorAhead = world.getBlockState(belowAhead).blocksMotion();

            double dx = (feetAhead.getX() + 0.5) - (goal.getX() + 0.5);
            double dz = (feetAhead.getZ() + 0.5) - (goal.getZ() + 0.5);
            double dy = feetAhead.getY() - goal.getY();
            double nextSq = dx * dx + dy * dy + dz * dz;

            // Base score is the squared distance gained by one step; example: zombie at block
            // centre 5 blocks west of the goal, step east gains 25 - 16 = 9, plus 1.2 for matching
            // the direct step.
            double score = currentSq - nextSq;
            if (stepX == directX && stepZ == directZ) {
                score += 1.2;
            }

            // Penalties: -2.0 for a blocked step, -0.6 for no floor, and a further -1.5 when that
            // gap has no neighbour to bridge against.
            if (!freeAhead) {
                score -= 2.0;
            }

            if (!hasFloorAhead) {
                score -= 0.6;
            }

            if (!hasFloorAhead && !canPlaceBridgeAgainstNeighbor(world, belowAhead)) {
                score -= 1.5;
            }

            BlockPos secondFeet = feetAhead.offset(stepX, 0, stepZ);
            BlockPos secondHead = secondFeet.above();
            BlockPos secondBelow = secondFeet.below();

            boolean secondFree = world.isEmptyBlock(secondFeet) && world.isEmptyBlock(secondHead);
            boolean secondFloor = world.getBlockState(secondBelow).blocksMotion();

            double dx2 = (secondFeet.getX() + 0.5) - (goal.getX() + 0.5);
            double dz2 = (secondFeet.getZ() + 0.5) - (goal.getZ() + 0.5);
            double dy2 = secondFeet.getY() - goal.getY();
            double secondSq = dx2 * dx2 + dy2 * dy2 + dz2 * dz2;

            // The second step adds 45% of its own gain: continuing the example, 16 - 9 = 7 gives
            // 3.15, for 13.35 in total when both steps are clear.
            score += (nextSq - secondSq) * 0.45;

            if (!secondFree) {
                score -= 1.4;
            }

            // A bridgeable gap two steps ahead earns +0.35, a gap that cannot be bridged costs
            // -0.8, and a blocked second step costs -1.4.
            if (!secondFloor && canPlaceBridgeAgainstNeighbor(world, secondBelow)) {
                score += 0.35;
            } else if (!secondFloor) {
                score -= 0.8;
            }

            // The strict comparison keeps the earlier candidate on a tie, so the direct step wins
            // ties.
            if (score > bestScore) {
                bestScore = score;
                best = new int[] {stepX, stepZ};
            }
        }

        if (best[0] == 0 && best[1] == 0) {
            return new int[] {directX, directZ};
        }

        return best;
    }

    /**
     * Keeps a ground anchor near an elevated player to steer toward; recomputes it every 20 zombie
     * ticks, or at once when there is none, and drops it when the player is under 2 blocks higher.
     */
    private void updateApproachTarget(Zombie zombie, ServerPlayer player, ServerLevel world) {
        UUID id = zombie.getUUID();
        if (player.getY() - zombie.getY() < 2.0) {
            climbApproachTargets.remove(id);
            return;
        }

        BlockPos existing = climbApproachTargets.get(id);
        if (existing != null) {
            double toAnchorSq = zombie.distanceToSqr(existing.getX() + 0.5, existing.getY(), existing.getZ() + 0.5);
            // Coming within about 2.45 blocks (squared 6) counts as reaching the anchor, which is
            // dropped so a new one is searched immediately.
            if (toAnchorSq < 6.0) {
                climbApproachTargets.remove(id);
            }
        }

        if (zombie.tickCount % 20 != 0 && climbApproachTargets.containsKey(id)) {
            return;
        }

        BlockPos anchor = findClimbApproachNearPlayer(zombie, player, world);
        if (anchor == null) {
            climbApproachTargets.remove(id);
        } else {
            climbApproachTargets.put(id, anchor);
        }
    }

    /**
     * Samples every second column in a 41 by 41 square around the player (441 columns), keeping
     * surface spots below the player's height with standing room, solid ground, within 24 blocks
     * of the player and 40 of the zombie.
     */
    private BlockPos findClimbApproachNearPlayer(Zombie zombie, ServerPlayer player, ServerLevel world) {
        BlockPos playerPos = player.blockPosition();
        int playerY = playerPos.getY();
        BlockPos best = null;
        double bestScore = Double.POSITIVE_INFINITY;

        for (int dx = -20; dx <= 20; dx += 2) {
            for (int dz = -20; dz <= 20; dz += 2) {
                BlockPos probe = playerPos.offset(dx, 0, dz);
                BlockPos top = world.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, probe);
                BlockPos ground = top.below();

                if (top.getY() >= playerY) {
                    continue;
                }
                if (!world.isEmptyBlock(top) || !world.isEmptyBlock(top.above())) {
                    continue;
                }
                if (!world.getBlockState(ground).blocksMotion()) {
                    continue;
                }

                double distZombie = zombie.distanceToSqr(top.getX() + 0.5, top.getY(), top.getZ() + 0.5);
                double distPlayer = player.distanceToSqr(top.getX() + 0.5, player.getY(), top.getZ() + 0.5);
                if (distPlayer > 24.0 * 24.0 || distZombie > 40.0 * 40.0) {
                    continue;
                }

                // Lowest score wins; the zombie's distance counts fully and the player's at 0.55,
                // so a spot 10 blocks from both (100 + 55) beats one 5 from the player but 13 from
                // the zombie (169 + 13.75).
                double score = distZombie + distPlayer * 0.55;
                if (score < bestScore) {
                    bestScore = score;
                    best = top;
                }
            }
        }

        return best;
    }

    /**
     * Acts only when the feet or head block blocks motion; it mines the first breakable of head,
     * feet, the four head neighbours and the four feet neighbours, and returns true so the
     * strategy waits until the zombie is free.
     */
    private boolean tryPreventSuffocation(Zombie zombie) {
        ServerLevel world = (ServerLevel) zombie.level();
        BlockPos feet = zombie.blockPosition();
        BlockPos head = feet.above();

        boolean feetBlocked = world.getBlockState(feet).blocksMotion();
        boolean headBlocked = world.getBlockState(head).blocksMotion();
        if (!feetBlocked && !headBlocked) {
            return false;
        }

        BlockPos[] emergencyTargets = new BlockPos[] {
                head,
                feet,
                head.north(),
                head.south(),
                head.east(),
                head.west(),
                feet.north(),
                feet.south(),
                feet.east(),
                feet.west()
        };

        for (BlockPos pos : emergencyTargets) {
            if (canBreakBlock(world, pos)) {
                handleBlockBreakingAt(zombie, pos);
                return true;
            }
        }

        return false;
    }

    /**
     * Progress per tick is tool speed / hardness / 30 when the block can be harvested with the
     * held item, or / 100 when it needs a tool the item is not right for; zero or negative
     * hardness returns 1.0, which finishes in one call.
     */
    private float getPlayerLikeBreakDeltaPerTick(Zombie zombie, BlockState targetState, ServerLevel world, BlockPos pos) {
        float hardness = targetState.getDestroySpeed(world, pos);
        if (hardness <= 0.0f) {
            return 1.0f;
        }

        ItemStack tool = zombie.getMainHandItem();
        // Tool speeds below 1 are raised to 1, so an empty hand mines at the base rate.
        float miningSpeed = Math.max(1.0f, tool.getDestroySpeed(targetState));
        boolean canHarvest = !targetState.requiresCorrectToolForDrops() || tool.isCorrectToolForDrops(targetState);
        float divisor = canHarvest ? 30.0f : 100.0f;
        return miningSpeed / hardness / divisor;
    }

    /**
     * TOOL zombies reach twice as far as the other variants, 9 blocks against 4.5.
     */
    private double getBreakRange(Zombie zombie) {
        ZombieVariant variant = variants.getOrDefault(zombie.getUUID(), ZombieVariant.NORMAL);
        return switch (variant) {
            case TOOL -> TOOL_BREAK_RANGE;
            case NORMAL, BRUTE, SCOUT -> PLAYER_BREAK_RANGE;
        };
    }

    /**
     * Casts a collision ray from the zombie's eyes to the player's eyes and mines the first block
     * hit if breakable, else a breakable neighbour of it, else a support block under an elevated
     * player, which may be null.
     */
    private BlockPos findBreakBlock(Zombie zombie, ServerPlayer target) {
        ServerLevel world = (ServerLevel) zombie.level();
        Vec3 start = zombie.getEyePosition();
        Vec3 end = target.getEyePosition();

        BlockPos supportTarget = findSupportBlockUnderPlayer(zombie, target, world);
        BlockHitResult hit = world.clip(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, zombie));

        if (hit.getType() != HitResult.Type.BLOCK) {
            return supportTarget;
        }

        BlockPos hitPos = hit.getBlockPos();
        if (canBreakBlock(world, hitPos)) {
            return hitPos;
        }

        BlockPos[] neighbors = new BlockPos[] {
                hitPos.above(),
                hitPos.below(),
                hitPos.north(),
                hitPos.south(),
                hitPos.east(),
                hitPos.west()
        };

        for (BlockPos pos : neighbors) {
            if (canBreakBlock(world, pos)) {
                return pos;
            }
        }

        return supportTarget;
    }

    /**
     * Only for a player at least 2 blocks higher and horizontally within reach; returns the block
     * under the player's feet if breakable, then edge blocks around it.
     */
    private BlockPos findSupportBlockUnderPlayer(Zombie zombie, ServerPlayer target, ServerLevel world) {
        if (target.getY() - zombie.getY() < 2.0) {
            return null;
        }

        double breakRange = getBreakRange(zombie);
        // Measured at the zombie's own height, so only horizontal distance counts here.
        double horizontalSq = zombie.distanceToSqr(target.getX(), zombie.getY(), target.getZ());
        if (horizontalSq > breakRange * breakRange) {
            return null;
        }

        BlockPos feet = target.blockPosition();
        BlockPos support = feet.below();
        if (canBreakBlock(world, support)) {
            return support;
        }

        // The first edge candidates lie beyond the support block along the zombie-to-player
        // direction, before the four plain sides.
        int stepX = Integer.signum(target.getBlockX() - zombie.getBlockX());
        int stepZ = Integer.signum(target.getBlockZ() - zombie.getBlockZ());

        BlockPos[] edgeSupports = new BlockPos[] {
                support.offset(stepX, 0, 0),
                support.offset(0, 0, stepZ),
                support.offset(stepX, 0, stepZ),
                support.north(),
                support.south(),
                support.east(),
                support.west()
        };

        for (BlockPos pos : edgeSupports) {
            if (canBreakBlock(world, pos)) {
                return pos;
            }
        }

        return null;
    }

    /**
     * Measured to the block centre: a block whose centre is 4.5 blocks away is still in reach for
     * non-TOOL zombies.
     */
    private boolean isWithinBreakDistance(Zombie zombie, BlockPos pos, double maxDistanceSq) {
        return zombie.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= maxDistanceSq;
    }

    /**
     * Breakable means solid, not air, without a block entity, and with hardness in (0,
     * MAX_BREAKABLE_HARDNESS]; the hardness check needs the position because destroy speed is read
     * per position.
     */
    private boolean canBreakBlock(ServerLevel world, BlockPos pos) {
        BlockState state = world.getBlockState(pos);
        if (state.isAir() || state.hasBlockEntity() || !state.blocksMotion()) {
            return false;
        }
        float hardness = state.getDestroySpeed(world, pos);
        return hardness > 0.0f && hardness <= MAX_BREAKABLE_HARDNESS;
    }

    /**
     * A desert biome decides at once; otherwise the 5 by 5 layer just below origin is classified,
     * checking sand, rock or low Y, wood and snow in that order.
     */
    private TerrainProfile detectTerrainProfile(ServerLevel world, BlockPos origin) {
        if (world.getBiome(origin).is(Biomes.DESERT)) {
            return TerrainProfile.DESERT;
        }

        int sandish = 0;
        int rocky = 0;
        int woody = 0;
        int snowy = 0;
        int checked = 0;

        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                BlockPos check = origin.offset(dx, -1, dz);
                BlockState state = world.getBlockState(check);
                if (state.isAir()) {
                    continue;
                }
                checked++;

                if (state.is(Blocks.SAND) || state.is(Blocks.RED_SAND) || state.is(Blocks.SANDSTONE) || state.is(Blocks.RED_SANDSTONE)) {
                    sandish++;
                }
                if (state.is(Blocks.STONE) || state.is(Blocks.DEEPSLATE) || state.is(Blocks.COBBLESTONE) || state.is(Blocks.GRAVEL)) {
                    rocky++;
                }
                if (state.is(Blocks.OAK_LOG) || state.is(Blocks.SPRUCE_LOG) || state.is(Blocks.BIRCH_LOG) || state.is(Blocks.JUNGLE_LOG)
                        || state.is(Blocks.ACACIA_LOG) || state.is(Blocks.DARK_OAK_LOG) || state.is(Blocks.MANGROVE_LOG)
                        || state.is(Blocks.CHERRY_LOG)) {
                    woody++;
                }
                if (state.is(Blocks.SNOW_BLOCK) || state.is(Blocks.POWDER_SNOW) || state.is(Blocks.ICE) || state.is(Blocks.PACKED_ICE)) {
                    snowy++;
                }
            }
        }

        // An all-air layer gives PLAINS before the Y check, so even an underground spot over air
        // is not MOUNTAIN_CAVE.
        if (checked == 0) {
            return TerrainProfile.PLAINS;
        }

        float sandRatio = (float) sandish / checked;
        float rockRatio = (float) rocky / checked;
        float woodRatio = (float) woody / checked;
        float snowRatio = (float) snowy / checked;

        // Example: 25 non-air blocks with 12 sand-type gives 0.48, which is at least 0.45, so
        // DESERT.
        if (sandRatio >= 0.45f) {
            return TerrainProfile.DESERT;
        }
        if (rockRatio >= 0.45f || origin.getY() <= UNDERGROUND_Y_THRESHOLD) {
            return TerrainProfile.MOUNTAIN_CAVE;
        }
        if (woodRatio >= 0.30f) {
            return TerrainProfile.FOREST;
        }
        if (snowRatio >= 0.25f) {
            return TerrainProfile.SNOW;
        }
        return TerrainProfile.PLAINS;
    }

    /**
     * Removes the zombie's break state and sends stage -1 to clear its crack overlay; with no
     * stored state nothing is sent.
     */
    private void resetBreakState(Zombie zombie) {
        BreakState removed = breakStates.remove(zombie.getUUID());
        if (removed != null) {
            ((ServerLevel) zombie.level()).destroyBlockProgress(zombie.getId(), removed.pos, -1);
        }
    }

    /**
     * Takes the UUID separately because the zombie may not have been found; then the stored state
     * is removed but no overlay can be cleared.
     */
    private void clearBreakVisual(Zombie zombie, UUID id) {
        BreakState removed = breakStates.remove(id);
        if (removed != null && zombie != null) {
            ((ServerLevel) zombie.level()).destroyBlockProgress(zombie.getId(), removed.pos, -1);
        }
    }

    /**
     * Armour chance by day: 10% up to day 5, 28% to day 20, 50% to day 40, 72% to day 60, then
     * rising 0.8% per day to the cap; an armoured zombie gets all four pieces.
     */
    private void equipArmorByDay(Zombie zombie, long day, RandomSource random) {
        float armorChance;
        if (day <= 5) {
            armorChance = 0.10f;
        } else if (day <= 20) {
            armorChance = 0.28f;
        } else if (day <= 40) {
            armorChance = 0.50f;
        } else if (day <= 60) {
            armorChance = 0.72f;
        } else {
            armorChance = Math.min(MAX_ARMOR_CHANCE, 0.72f + ((day - 60) * 0.008f));
        }

        // A roll above the chance means no armour, so the chance is the share of armoured zombies.
        if (random.nextFloat() > armorChance) {
            return;
        }

        // Each piece rolls its tier separately, so one zombie can wear mixed materials.
        zombie.setItemSlot(EquipmentSlot.HEAD, new ItemStack(selectArmorPiece(day, random, EquipmentSlot.HEAD)));
        zombie.setItemSlot(EquipmentSlot.CHEST, new ItemStack(selectArmorPiece(day, random, EquipmentSlot.CHEST)));
        zombie.setItemSlot(EquipmentSlot.LEGS, new ItemStack(selectArmorPiece(day, random, EquipmentSlot.LEGS)));
        zombie.setItemSlot(EquipmentSlot.FEET, new ItemStack(selectArmorPiece(day, random, EquipmentSlot.FEET)));

        zombie.setDropChance(EquipmentSlot.HEAD, 0.02f);
        zombie.setDropChance(EquipmentSlot.CHEST, 0.02f);
        zombie.setDropChance(EquipmentSlot.LEGS, 0.02f);
        zombie.setDropChance(EquipmentSlot.FEET, 0.02f);
    }

    /**
     * Tiers are 0 leather, 1 gold, 2 chainmail, 3 iron, 4 diamond, 5 netherite; each day bracket
     * picks uniformly between its minimum tier and one above, e.g. day 50 is iron or diamond at
     * 50% each, and past day 90 only netherite.
     */
    private Item selectArmorPiece(long day, RandomSource random, EquipmentSlot slot) {
        int minTier;
        if (day <= 5) {
            minTier = 0;
        } else if (day <= 20) {
            minTier = 1;
        } else if (day <= 40) {
            minTier = 2;
        } else if (day <= 70) {
            minTier = 3;
        } else if (day <= 90) {
            minTier = 4;
        } else {
            minTier = 5;
        }

        // Before day 41 the minimum tier is at most 2, so the upper bound is min tier + 1 either
        // way.
        int maxTier = day <= 40 ? Math.min(4, minTier + 1) : Math.min(5, minTier + 1);
        int tier = random.nextIntBetweenInclusive(minTier, maxTier);

        return switch (slot) {
            case HEAD -> switch (tier) {
                case 0 -> Items.LEATHER_HELMET;
                case 1 -> Items.GOLDEN_HELMET;
                case 2 -> Items.CHAINMAIL_HELMET;
                case 3 -> Items.IRON_HELMET;
                case 4 -> Items.DIAMOND_HELMET;
                default -> Items.NETHERITE_HELMET;
            };
            case CHEST -> switch (tier) {
                case 0 -> Items.LEATHER_CHESTPLATE;
                case 1 -> Items.GOLDEN_CHESTPLATE;
                case 2 -> Items.CHAINMAIL_CHESTPLATE;
                case 3 -> Items.IRON_CHESTPLATE;
                case 4 -> Items.DIAMOND_CHESTPLATE;
                default -> Items.NETHERITE_CHESTPLATE;
            };
            case LEGS -> switch (tier) {
                case 0 -> Items.LEATHER_LEGGINGS;
                case 1 -> Items.GOLDEN_LEGGINGS;
                case 2 -> Items.CHAINMAIL_LEGGINGS;
                case 3 -> Items.IRON_LEGGINGS;
                case 4 -> Items.DIAMOND_LEGGINGS;
                default -> Items.NETHERITE_LEGGINGS;
            };
            case FEET -> switch (tier) {
                case 0 -> Items.LEATHER_BOOTS;
                case 1 -> Items.GOLDEN_BOOTS;
                case 2 -> Items.CHAINMAIL_BOOTS;
                case 3 -> Items.IRON_BOOTS;
                case 4 -> Items.DIAMOND_BOOTS;
                default -> Items.NETHERITE_BOOTS;
            };
            // Any slot other than the four armour slots gets no item.
            default -> Items.AIR;
        };
    }

    /**
     * Zombies without the attribute are left unchanged rather than failing.
     */
    private void setBase(Holder<Attribute> attribute, Zombie zombie, double value) {
        AttributeInstance instance = zombie.getAttribute(attribute);
        if (instance != null) {
            instance.setBaseValue(value);
        }
    }

    /**
     * Ordinals index the variant count arrays and the weight arrays, so the constant order must
     * match the NORMAL, TOOL, BRUTE, SCOUT order of the weight fields.
     */
    private enum ZombieVariant {
        NORMAL,
        TOOL,
        BRUTE,
        SCOUT
    }

    /**
     * Ordinals index toolCountsByDay arrays and pickToolClass's pools.
     */
    private enum ToolClass {
        SWORD,
        AXE,
        PICKAXE,
        HOE,
        SHOVEL,
        SPEAR
    }

    /**
     * Profile picks the preferred tool pool and the fallback build block.
     */
    private enum TerrainProfile {
        PLAINS,
        DESERT,
        MOUNTAIN_CAVE,
        FOREST,
        SNOW
    }

    /**
     * Immutable record of one mining target; handleBlockBreakingAt stores a new instance each step
     * instead of changing it.
     */
    private static final class BreakState {
        private final BlockPos pos;
        private final float progress;

        private BreakState(BlockPos pos, float progress) {
            this.pos = pos;
            this.progress = progress;
        }
    }

    /**
     * One per player, shared by all zombies targeting that player; lastPos is null until the first
     * update, so the first call only records a position.
     */
    private static final class PlayerBehaviorMemory {
        private Vec3 lastPos;
        /**
         * Build-up and kite scores stay within 0..2, so a player who stops climbing or kiting
         * loses the ambush trigger after a number of updates.
         */
        private double buildUpScore;
        private double kiteScore;
        private long lastSeenTick;
    }
}
