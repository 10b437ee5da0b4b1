/*
 * Runs a zombie scenario inside the launcher's class loader, where the mixin is applied, and
 * checks the plain lists it returns. A second test round-trips the settings payload through its
 * codec.
 */
package zombie.mod_mc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;

import net.fabricmc.loader.launch.Launcher;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Job M1, through the launcher's class loader with the mixin applied, and job P1. */
class MixinAndPayloadTest {
	/** Runs inside the launcher's loader: each zombie's velocity and speed after one travel, then sun sensitivity. */
	public static final class WaterChase implements Supplier<List<Object>> {
		/**
		 * The swimmer and the idle swimmer stand in water blocks at y 64 and 65 at the origin. The
		 * walker stands ten blocks away, out of the water, and only the tagged zombie carries the
		 * horde tag.
		 */
		@Override
		public List<Object> get() {
			MinecraftServer server = new MinecraftServer(1L, false);
			ServerLevel level = server.overworld();
			level.setBlockAndUpdate(new BlockPos(0, 64, 0), Blocks.WATER.defaultBlockState());
			level.setBlockAndUpdate(new BlockPos(0, 65, 0), Blocks.WATER.defaultBlockState());
			Zombie swimmer = zombie(level, 0.5, 0.5);
			swimmer.setTarget(server.addPlayer(level, "Steve", 0, 3.5, 4.5));
			Zombie idleSwimmer = zombie(level, 0.5, 0.5);
			Zombie walker = zombie(level, 10.5, 0.5);
			walker.setTarget(swimmer.getTarget());
			Zombie tagged = zombie(level, 20.5, 0.5);
			tagged.addTag("zombie_horde_spawned");
			return List.of(travel(swimmer), travel(idleSwimmer), travel(walker), tagged.isSunSensitive(), walker.isSunSensitive());
		}

		private static Zombie zombie(ServerLevel level, double x, double z) {
			Zombie zombie = EntityType.ZOMBIE.create(level, EntitySpawnReason.EVENT);
			zombie.snapTo(x, 65.0, z, 0.0f, 0.0f);
			level.addFreshEntity(zombie);
			return zombie;
		}

		private static List<Double> travel(Zombie zombie) {
			// With zero input, any horizontal movement comes from the zombie itself. Speed is
			// widened to double so the whole list is a List<Double>.
			zombie.travel(Vec3.ZERO);
			Vec3 velocity = zombie.getDeltaMovement();
			return List.of(velocity.x, velocity.y, velocity.z, (double) zombie.getSpeed());
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	void zombiesChaseThroughWaterAndHordeZombiesDoNotBurn() throws Exception {
		// Loaded by name, this class is the launcher loader's own copy. Only the JDK types
		// Supplier and List are shared across the cast and the results.
		Class<?> scenario = Launcher.classLoader().loadClass(WaterChase.class.getName());
		List<Object> results = ((Supplier<List<Object>>) scenario.getConstructor().newInstance()).get();
		List<Double> swimmer = (List<Double>) results.get(0);
		List<Double> idleSwimmer = (List<Double>) results.get(1);
		// The target is offset (3, 4) from the swimmer, a distance of 5. Speed 0.4 along (0.6,
		// 0.8) gives 0.24 and 0.32, and the vertical velocity equals the idle swimmer's.
		assertEquals(0.24, swimmer.get(0), 1.0E-9);
		assertEquals(0.32, swimmer.get(2), 1.0E-9);
		assertEquals(idleSwimmer.get(1), swimmer.get(1));
		assertEquals(0.4, swimmer.get(3), 1.0E-6);
		assertEquals(List.of(0.0, idleSwimmer.get(1), 0.0, 0.0), idleSwimmer);
		// The walker, out of the water, gains no velocity in this one travel. The tagged zombie is
		// not sun-sensitive, while the untagged walker is.
		assertEquals(List.of(0.0, 0.0, 0.0, 0.0), results.get(2));
		assertEquals(List.of(false, true), results.subList(3, 5));
	}

	@Test
	void settingsPayloadRoundTripsWithVarInts() {
		ZombieHordeSettingsPayload payload = payload(-35);
		RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
		ZombieHordeSettingsPayload.CODEC.encode(buffer, payload);
		int size = buffer.readableBytes();
		assertEquals(payload, ZombieHordeSettingsPayload.CODEC.decode(buffer));
		assertEquals(0, buffer.readableBytes());
		RegistryFriendlyByteBuf positive = new RegistryFriendlyByteBuf(Unpooled.buffer());
		ZombieHordeSettingsPayload.CODEC.encode(positive, payload(35));
		// Only the difficulty offset differs between the two payloads. As a VarInt, -35 takes five
		// bytes and 35 takes one, hence four bytes fewer.
		assertEquals(size - 4, positive.readableBytes());
	}

	private static ZombieHordeSettingsPayload payload(int difficultyOffset) {
		return new ZombieHordeSettingsPayload(true, false, true, 2, false, 36, 150, 125, 300, 40, difficultyOffset, true,
			false, true, 7, 45, 20, 17, 18, 0, true, false);
	}
}
