// Stand-in for the game's Entity (the game cannot be had here): position, rotation, velocity, fire and tags, with
// plain block collision: two blocks tall, a one-block step up while on the ground, a fall onto the first solid block.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
	private static int nextId = 1;

	public int tickCount;
	protected boolean onGround;
	private final EntityType<?> type;
	private final int id = nextId++;
	private final UUID uuid;
	private final Set<String> tags = new HashSet<>();
	private Level level;
	private double x;
	private double y;
	private double z;
	private float yRot;
	private float xRot;
	private Vec3 deltaMovement = Vec3.ZERO;
	private int remainingFireTicks;
	private boolean removed;

	protected Entity(EntityType<?> type, Level level) {
		this.type = type;
		this.level = level;
		// Made from the id, so that a run repeats.
		Random random = new Random(id);
		this.uuid = new UUID(random.nextLong(), random.nextLong());
	}

	public EntityType<?> getType() {
		return type;
	}

	public Level level() {
		return level;
	}

	public void setLevel(Level level) {
		this.level = level;
	}

	public int getId() {
		return id;
	}

	public UUID getUUID() {
		return uuid;
	}

	public Set<String> entityTags() {
		return tags;
	}

	public boolean addTag(String tag) {
		// No cap on the number of tags, unlike the game, which refuses a new tag once an entity
		// holds 1024.
		return tags.add(tag);
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public int getBlockX() {
		return (int) Math.floor(x);
	}

	public int getBlockY() {
		return (int) Math.floor(y);
	}

	public int getBlockZ() {
		return (int) Math.floor(z);
	}

	public Vec3 position() {
		return new Vec3(x, y, z);
	}

	public BlockPos blockPosition() {
		return BlockPos.containing(x, y, z);
	}

	protected double getEyeHeight() {
		return 1.74;
	}

	public Vec3 getEyePosition() {
		return new Vec3(x, y + getEyeHeight(), z);
	}

	public float getYRot() {
		return yRot;
	}

	public float getXRot() {
		return xRot;
	}

	public Vec3 getLookAngle() {
		double yaw = Math.toRadians(yRot);
		double pitch = Math.toRadians(xRot);
		return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
	}

	public void snapTo(double x, double y, double z, float yRot, float xRot) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.yRot = yRot;
		this.xRot = xRot;
		// Sets onGround from the block below, which the game's snapTo does not: a whole-number y
		// above a solid block counts as standing.
		this.onGround = isSolid(x, y - 1.0, z) && y == Math.floor(y);
	}

	public double distanceToSqr(double px, double py, double pz) {
		double dx = x - px;
		double dy = y - py;
		double dz = z - pz;
		return dx * dx + dy * dy + dz * dz;
	}

	public double distanceToSqr(Entity other) {
		return distanceToSqr(other.x, other.y, other.z);
	}

	public Vec3 getDeltaMovement() {
		return deltaMovement;
	}

	public void setDeltaMovement(Vec3 deltaMovement) {
		this.deltaMovement = deltaMovement;
	}

	public void setDeltaMovement(double dx, double dy, double dz) {
		setDeltaMovement(new Vec3(dx, dy, dz));
	}

	public boolean isInWater() {
		return level.getFluidState(blockPosition()).is(FluidTags.WATER);
	}

	public boolean isOnFire() {
		return remainingFireTicks > 0;
	}

	public void clearFire() {
		remainingFireTicks = 0;
	}

	public void setRemainingFireTicks(int ticks) {
		remainingFireTicks = ticks;
	}

	public boolean isAlive() {
		return !removed;
	}

	public boolean isRemoved() {
		return removed;
	}

	public void discard() {
		removed = true;
	}

	public void tick() {
		tickCount++;
		if (remainingFireTicks > 0) {
			remainingFireTicks = isInWater() ? 0 : remainingFireTicks - 1;
		}
	}

	private boolean isSolid(double px, double py, double pz) {
		return level.getBlockState(BlockPos.containing(px, py, pz)).blocksMotion();
	}

	private boolean isBlocked(double px, double py, double pz) {
		return isSolid(px, py, pz) || isSolid(px, py + 1.0, pz);
	}

	/** Moves by the given amount, one axis at a time, stopped by solid blocks. */
	protected void move(Vec3 motion) {
		// Collision tests only the column at the entity's point, not a box of its width as the
		// game does, and steps up a whole block, where the game's mobs step at most 0.6.
		if (isBlocked(x + motion.x, y, z)) {
			if (onGround && !isBlocked(x + motion.x, y + 1.0, z)) {
				y = Math.floor(y) + 1.0;
				x += motion.x;
			}
		} else {
			x += motion.x;
		}
		if (isBlocked(x, y, z + motion.z)) {
			if (onGround && !isBlocked(x, y + 1.0, z + motion.z)) {
				y = Math.floor(y) + 1.0;
				z += motion.z;
			}
		} else {
			z += motion.z;
		}
		double newY = y + motion.y;
		if (motion.y < 0.0) {
			for (int cell = (int) Math.floor(y) - 1; cell >= (int) Math.floor(newY); cell--) {
				if (isSolid(x, cell, z)) {
					newY = cell + 1.0;
					break;
				}
			}
		} else if (isBlocked(x, newY, z)) {
			newY = y;
		}
		y = newY;
		onGround = y == Math.floor(y) && isSolid(x, y - 1.0, z);
	}
}
