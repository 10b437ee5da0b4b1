/*
 * Runs horde scenarios on a fresh server per test, with settings reset and one player added in the
 * overworld. Ticks and commands then drive waves, whose zombies are found by comparing the level's
 * entity lists before and after. Waves arrive on 400-tick boundaries. The tests check where
 * zombies spawn and how they are built from weights, strength, day and biome. They also check how
 * tracked zombies dig, build and drop targets, and how they are released when the mod is turned
 * off or the server stops.
 */
package zombie.mod_mc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.monster.zombie.ZombifiedPiglin;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs S1, S2, S3 and S5: waves, make-up and live behaviour on the stand-in server, as the host starts the mod. */
class ServerJobsTest {
	private MinecraftServer server;
	private ServerLevel overworld;
	private ServerPlayer player;

	@BeforeAll
	static void loadMod() {
		new ZombieHordeHardmodeMod().onInitialize();
	}

	@BeforeEach
	void startServer() throws CommandSyntaxException {
		server = new MinecraftServer(7L, false);
		overworld = server.overworld();
		TestHost.resetSettings(server);
		player = server.addPlayer(overworld, "Steve", 4, 0.5, 0.5);
	}

	@AfterEach
	void stopServer() {
		server.stop();
	}

	private String run(String command) throws CommandSyntaxException {
		return TestHost.run(server, command);
	}

	private void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			server.tick();
		}
	}

	/**
	 * Collects every Zombie in the level, including subclasses such as ZombifiedPiglin, which the
	 * Nether test relies on.
	 */
	private static List<Zombie> zombies(ServerLevel level) {
		List<Zombie> zombies = new ArrayList<>();
		for (Entity entity : level.getAllEntities()) {
			if (entity instanceof Zombie zombie) {
				zombies.add(zombie);
			}
		}
		return zombies;
	}

	/** Ticks to the next wave and gives the zombies it brought to the level. */
	private List<Zombie> nextWave(ServerLevel level) {
		List<Zombie> before = zombies(level);
		// Ticks 400 minus the time since the last boundary: 400 from game time 0, 270 from 130,
		// and another full 400 from 400, never zero. Two calls therefore give two successive
		// waves.
		tick(400 - (int) (level.getGameTime() % 400));
		List<Zombie> wave = zombies(level);
		wave.removeAll(before);
		return wave;
	}

	/** Sets the blocks of a box through the stand-in server's /fill. */
	private void fill(BlockPos from, BlockPos to, Block block) throws CommandSyntaxException {
		run("fill " + from + " " + to + " " + block);
	}

	/** Shuts the zombie into a box of the block, hollow but for its feet and head, on the surface at feet. */
	private void wallIn(Zombie zombie, BlockPos feet, Block block) throws CommandSyntaxException {
		// For feet at y 65 the box spans y 64 to 67, three by three, so the floor under the feet
		// is the same block. Stopping navigation makes the zombie start still.
		fill(feet.offset(-1, -1, -1), feet.offset(1, 2, 1), block);
		fill(feet, feet.above(), Blocks.AIR);
		zombie.snapTo(feet.getX() + 0.5, feet.getY(), feet.getZ() + 0.5, 0.0f, 0.0f);
		zombie.getNavigation().stop();
	}

	@Test
	void waveSpawnsAtEveryFourHundredTicksAroundTheSurvivalPlayer() {
		// Nothing has spawned by tick 399, and two zombies arrive on tick 400. Each is at least 8
		// blocks from the player (64 is 8 squared), on a solid floor with two free blocks, and
		// targeting the player.
		tick(399);
		assertTrue(zombies(overworld).isEmpty());
		tick(1);
		List<Zombie> wave = zombies(overworld);
		assertEquals(2, wave.size());
		for (Zombie zombie : wave) {
			BlockPos feet = zombie.blockPosition();
			assertTrue(zombie.distanceToSqr(player) >= 64.0);
			assertTrue(overworld.getBlockState(feet.below()).blocksMotion());
			assertTrue(overworld.isEmptyBlock(feet) && overworld.isEmptyBlock(feet.above()));
			assertSame(player, zombie.getTarget());
		}
	}

	@Test
	void noWaveForCreativePlayersNorWhileDisabled() throws CommandSyntaxException {
		player.setGameMode(GameType.CREATIVE);
		assertTrue(nextWave(overworld).isEmpty());
		player.setGameMode(GameType.SURVIVAL);
		run("zombiehorde enabled false");
		assertTrue(nextWave(overworld).isEmpty());
	}

	@Test
	void netherWavesAreZombifiedPiglinsWhileOtherDimensionsIsOn() throws CommandSyntaxException {
		ServerLevel nether = server.getLevel(Level.NETHER);
		server.addPlayer(nether, "Alex", 4, 0.5, 0.5);
		run("zombiehorde otherdimensions false");
		// With otherdimensions off the Nether gets no wave. With it on, every newcomer is a
		// zombified piglin at y 64.
		assertTrue(nextWave(nether).isEmpty());
		run("zombiehorde otherdimensions true");
		List<Zombie> wave = nextWave(nether);
		assertFalse(wave.isEmpty());
		assertTrue(wave.stream().allMatch(zombie -> zombie instanceof ZombifiedPiglin && zombie.getY() == 64.0));
	}

	@Test
	void zombiesAreMadeUpByTheWeightsTheStrengthAndTheDay() throws CommandSyntaxException {
		run("zombiehorde variantweights set 0 0 100 0");
		run("zombiehorde strength 20");
		for (Zombie zombie : nextWave(overworld)) {
			// Brutes at strength 20 have the 46 × 2 max health expected here and spawn at full
			// health. Each carries the horde tag and wears at most a leather or golden helmet.
			assertEquals(46.0f * 2.0f, zombie.getMaxHealth());
			assertEquals(zombie.getMaxHealth(), zombie.getHealth());
			assertTrue(zombie.entityTags().contains("zombie_horde_spawned"));
			assertTrue(zombie.getItemBySlot(EquipmentSlot.HEAD).isEmpty() || zombie.getItemBySlot(EquipmentSlot.HEAD).is(Items.LEATHER_HELMET)
				|| zombie.getItemBySlot(EquipmentSlot.HEAD).is(Items.GOLDEN_HELMET));
		}
		run("zombiehorde day set 100");
		List<Zombie> wave = nextWave(overworld);
		long armoured = wave.stream().filter(zombie -> zombie.getItemBySlot(EquipmentSlot.CHEST).is(Items.NETHERITE_CHESTPLATE)
			&& zombie.getItemBySlot(EquipmentSlot.FEET).is(Items.NETHERITE_BOOTS)).count();
		// On day 100 the wave is 22 zombies, and at most two lack the netherite chestplate and
		// boots.
		assertTrue(armoured >= wave.size() - 2 && wave.size() == 22, armoured + " of " + wave.size());
	}

	@Test
	void toolZombiesCarryTheToolsOfTheirTerrainAndDay() throws CommandSyntaxException {
		run("zombiehorde variantweights set 0 100 0 0");
		run("zombiehorde strength 90");
		overworld.setBiome(Biomes.DESERT);
		List<Zombie> wave = nextWave(overworld);
		// Relies on an item's toString giving its id, such as stone_pickaxe. In the desert at
		// strength 90, at least 14 of the 20 carry a shovel or pickaxe, and all carry a wooden or
		// stone tool.
		long diggers = wave.stream().filter(zombie -> zombie.getMainHandItem().toString().matches("(wooden|stone)_(shovel|pickaxe)")).count();
		assertTrue(wave.size() == 20 && diggers >= 14, diggers + " of " + wave.size());
		assertTrue(wave.stream().allMatch(zombie -> zombie.getMainHandItem().toString().matches("(wooden|stone)_.*")));
	}

	@Test
	void hardmodeBuildersBridgeAGapTooWideToJump() throws CommandSyntaxException {
		run("zombiehorde hardmode true");
		run("zombiehorde strength 100");
		// A moat three wide and fifteen deep around the player's island.
		for (int x = -5; x <= 5; x++) {
			for (int z = -5; z <= 5; z++) {
				// Cells 3 to 5 blocks out, by the larger of |x| and |z|, form the ring and are
				// cleared from y 50 to 64. The 5 × 5 core stays and gets a grass top.
				if (Math.max(Math.abs(x), Math.abs(z)) >= 3) {
					fill(new BlockPos(x, 50, z), new BlockPos(x, 64, z), Blocks.AIR);
				}
			}
		}
		fill(new BlockPos(-2, 64, -2), new BlockPos(2, 64, 2), Blocks.GRASS_BLOCK);
		nextWave(overworld);
		// The log is cleared once the wave has arrived, so only blocks placed in the next 300
		// ticks count. Afterwards some zombie must be within 2 blocks of the player (4 is 2
		// squared).
		overworld.blockLog.clear();
		tick(300);
		assertTrue(overworld.blockLog.stream().anyMatch(line -> line.startsWith("placed")), overworld.blockLog.toString());
		assertTrue(zombies(overworld).stream().anyMatch(zombie -> zombie.distanceToSqr(player) < 4.0));
	}

	@Test
	void walledInZombiesDigOutAsFastAsTheirToolAllowsButNeverThroughObsidianOrBedrock() throws CommandSyntaxException {
		run("zombiehorde variantweights set 100 0 0 0");
		List<Zombie> zombies = nextWave(overworld);
		// At default settings the first test's wave brought two zombies, so two waves give the
		// four used here.
		zombies.addAll(nextWave(overworld));
		Zombie bareHanded = zombies.get(0);
		Zombie withPickaxe = zombies.get(1);
		Zombie inObsidian = zombies.get(2);
		Zombie headInStone = zombies.get(3);
		zombies.forEach(zombie -> zombie.getNavigation().stop());
		withPickaxe.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_PICKAXE));
		inObsidian.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_PICKAXE));
		wallIn(bareHanded, new BlockPos(20, 65, 0), Blocks.STONE);
		wallIn(withPickaxe, new BlockPos(-20, 65, 0), Blocks.STONE);
		wallIn(inObsidian, new BlockPos(0, 65, 20), Blocks.OBSIDIAN);
		overworld.setBlockAndUpdate(new BlockPos(0, 64, 20), Blocks.BEDROCK.defaultBlockState());
		wallIn(headInStone, new BlockPos(0, 65, -20), Blocks.STONE);
		// The head block is filled again, so this zombie's head is in stone.
		overworld.setBlockAndUpdate(new BlockPos(0, 66, -20), Blocks.STONE.defaultBlockState());
		for (Zombie other : zombies(overworld)) {
			if (!zombies.subList(0, 4).contains(other)) {
				other.discard();
			}
		}
		// Iron on stone: 6 / 1.5 / 30 a tick; bare hands cannot harvest stone: 1 / 1.5 / 100 a tick.
		tick(5);
		assertTrue(overworld.getBlockState(new BlockPos(-19, 65, 0)).is(Blocks.STONE));
		tick(4);
		assertTrue(overworld.isEmptyBlock(new BlockPos(-19, 65, 0)));
		tick(138);
		assertTrue(overworld.getBlockState(new BlockPos(19, 65, 0)).is(Blocks.STONE));
		assertTrue(overworld.getBlockState(new BlockPos(0, 66, -20)).is(Blocks.STONE));
		tick(6);
		assertTrue(overworld.isEmptyBlock(new BlockPos(19, 65, 0)));
		assertTrue(overworld.isEmptyBlock(new BlockPos(0, 66, -20)));
		// After 300 more ticks, the obsidian wall and the bedrock floor are still whole, and no
		// break of either is logged.
		tick(300);
		assertTrue(overworld.getBlockState(new BlockPos(0, 65, 19)).is(Blocks.OBSIDIAN));
		assertTrue(overworld.getBlockState(new BlockPos(0, 64, 20)).is(Blocks.BEDROCK));
		assertTrue(overworld.blockLog.stream().noneMatch(line -> line.startsWith("broke obsidian") || line.startsWith("broke bedrock")));
	}

	@Test
	void aKilledZombieLeavesTrackingAndItsCrackIsCleared() throws CommandSyntaxException {
		run("zombiehorde variantweights set 100 0 0 0");
		Zombie zombie = nextWave(overworld).get(0);
		wallIn(zombie, new BlockPos(20, 65, 0), Blocks.STONE);
		tick(20);
		// After 20 ticks of digging, a crack is tracked under the zombie's id, and death clears it
		// within one tick.
		assertNotNull(overworld.getBreakingPos(zombie.getId()));
		zombie.setHealth(0.0f);
		tick(1);
		assertNull(overworld.getBreakingPos(zombie.getId()));
	}

	@Test
	void aZombieHeadMakesFarZombiesDropTheirTarget() {
		List<Zombie> wave = nextWave(overworld);
		player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.ZOMBIE_HEAD));
		tick(1);
		for (Zombie zombie : wave) {
			// After one tick with the zombie head worn, every zombie 10 or more blocks away (100
			// is 10 squared) has no target, and at least one has dropped it. Without the head,
			// follow range is back to at least 24.
			assertTrue(zombie.distanceToSqr(player) < 100.0 || zombie.getTarget() == null);
		}
		assertTrue(wave.stream().anyMatch(zombie -> zombie.getTarget() == null));
		player.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
		tick(1);
		assertTrue(wave.stream().allMatch(zombie -> zombie.getAttribute(Attributes.FOLLOW_RANGE).getValue() >= 24.0));
	}

	@Test
	void turningTheModOffReleasesEveryTrackedZombie() throws CommandSyntaxException {
		run("zombiehorde variantweights set 100 0 0 0");
		List<Zombie> wave = nextWave(overworld);
		tick(20);
		// Horde zombies are not burning after 20 ticks, and strength 60 gives every tracked one 80
		// max health on the next tick.
		assertTrue(wave.stream().noneMatch(Zombie::isOnFire));
		run("zombiehorde strength 60");
		tick(1);
		assertTrue(wave.stream().allMatch(zombie -> zombie.getMaxHealth() == 80.0f));
		run("zombiehorde enabled false");
		tick(1);
		run("zombiehorde enabled true");
		run("zombiehorde strength 0");
		tick(1);
		// After one tick with the mod disabled, re-enabling it at strength 0 leaves them at 80 max
		// health, and they now burn.
		assertTrue(wave.stream().allMatch(zombie -> zombie.getMaxHealth() == 80.0f && zombie.isOnFire()));
	}

	@Test
	void afterTheServerStopsTheModDrivesNoneOfItsZombies() throws CommandSyntaxException {
		run("zombiehorde variantweights set 100 0 0 0");
		Zombie zombie = nextWave(overworld).get(0);
		server.stop();
		// Reassigning server lets stopServer stop the new one. The old zombie, added to the new
		// server, keeps 20 max health after strength 60.
		server = new MinecraftServer(8L, false);
		server.overworld().addFreshEntity(zombie);
		run("zombiehorde strength 60");
		tick(1);
		assertEquals(20.0f, zombie.getMaxHealth());
	}

	@Test
	void waveSizeFollowsDayStrengthAndNightAndIsCappedBelowStrengthZero() throws CommandSyntaxException {
		run("zombiehorde day set 21");
		run("zombiehorde strength 20");
		// Day 21 at strength 20 gives 8 zombies, and day 1 at strength 90 gives 20. The same
		// settings at day time 14000 give 23, and day 100 at strength -35 is held to 3.
		assertEquals(4 * 2, nextWave(overworld).size());
		run("zombiehorde day set 1");
		run("zombiehorde strength 90");
		assertEquals(2 * 10, nextWave(overworld).size());
		overworld.setDayTime(14000L);
		assertEquals(23, nextWave(overworld).size());
		run("zombiehorde day set 100");
		run("zombiehorde strength -35");
		assertEquals(3, nextWave(overworld).size());
	}

	@Test
	void effectiveDayFollowsTheDailyGrowthSpeed() throws CommandSyntaxException {
		run("zombiehorde dayscaling speed 50");
		// Speed +50 makes day 11 effective day 21, and speed -100 gives effective day 1 with
		// dayscaling false. Re-enabling daily growth sets the speed back to 0, so day 11 is
		// effective day 11.
		assertTrue(run("zombiehorde day set 11").contains("(effective day 21, base zombies/player 4,"));
		run("zombiehorde dayscaling speed -100");
		assertTrue(run("zombiehorde day get").contains("effectiveday=1,"));
		assertTrue(run("zombiehorde get").contains("dayscaling=false, dayspeed=-100"));
		assertEquals("Zombie Horde daily growth set to true (speed 0)", run("zombiehorde dayscaling enabled true"));
		assertTrue(run("zombiehorde day get").contains("effectiveday=11,"));
	}

	@Test
	void variantWeightsFromTheSettingsScreenAreNormalisedToHundred() throws CommandSyntaxException {
		// Four 50s scale to 25 each. 10/10/10/0 scales to 33.3 each with the spare point going to
		// the first, giving 34/33/33/0. All zeros fall back to the 45/20/17/18 defaults.
		ZombieHordeHardmodeMod.applyUiVariantWeights(50, 50, 50, 50);
		assertTrue(run("zombiehorde get").contains("variantweights=25/25/25/25,"));
		ZombieHordeHardmodeMod.applyUiVariantWeights(10, 10, 10, 0);
		assertTrue(run("zombiehorde get").contains("variantweights=34/33/33/0,"));
		ZombieHordeHardmodeMod.applyUiVariantWeights(0, 0, 0, 0);
		assertTrue(run("zombiehorde get").contains("variantweights=45/20/17/18,"));
	}
}
