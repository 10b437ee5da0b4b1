/*
 * Mixin on Zombie that makes zombies chase their target through water and stops tagged horde
 * zombies from burning in sunlight. Both travel hooks use the same water test: in water, water in
 * the current block, or water in the block below.
 */
package zombie.mod_mc.mixin;

import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Zombie.class)
public abstract class ZombieMixin {

	/**
	 * Runs before vanilla movement so the 0.4 speed is already in place when travel computes this
	 * tick's motion.
	 */
	@Inject(method = "travel", at = @At("HEAD"))
	private void zombieHorde$setWaterSpeed(Vec3 movementInput, CallbackInfo callback) {
		var zombie = (Zombie) (Object) this;
		boolean inWater = zombie.isInWater()
			|| zombie.level().getFluidState(zombie.blockPosition()).is(FluidTags.WATER)
			|| zombie.level().getFluidState(zombie.blockPosition().below()).is(FluidTags.WATER);

		if (inWater && zombie.getTarget() != null) {
			zombie.setSpeed(0.4F);
		}
	}

	@Inject(method = "travel", at = @At("TAIL"))
	private void zombieHorde$boostWaterMovement(Vec3 movementInput, CallbackInfo callback) {
		var zombie = (Zombie) (Object) this;
		boolean inWater = zombie.isInWater()
			|| zombie.level().getFluidState(zombie.blockPosition()).is(FluidTags.WATER)
			|| zombie.level().getFluidState(zombie.blockPosition().below()).is(FluidTags.WATER);
		if (!inWater) {
			return;
		}

		var target = zombie.getTarget();
		// Skipping a dead target, or one in another level, keeps the zombie from steering toward
		// coordinates that belong to a different world.
		if (target == null || !target.isAlive() || target.level() != zombie.level()) {
			return;
		}

		double dx = target.getX() - zombie.getX();
		double dz = target.getZ() - zombie.getZ();
		double horizontalDistance = Math.sqrt(dx * dx + dz * dz);
		// Below this distance the normalising divide would blow up, so the zombie keeps vanilla
		// motion when directly above or below its target.
		if (horizontalDistance < 0.001) {
			return;
		}

		double speed = 0.4;
		// Example: dx=3, dz=4 gives a distance of 5 and a unit vector (0.6, 0.8), so the velocity
		// becomes (0.24, y, 0.32).
		double nx = dx / horizontalDistance;
		double nz = dz / horizontalDistance;
		var velocity = zombie.getDeltaMovement();
		// Overwrites the horizontal result of vanilla water drag at the TAIL while keeping the
		// vertical component, so buoyancy and sinking still apply.
		zombie.setDeltaMovement(nx * speed, velocity.y, nz * speed);
	}

	@Inject(method = "isSunSensitive", at = @At("HEAD"), cancellable = true)
	private void zombieHorde$disableSunBurn(CallbackInfoReturnable<Boolean> callback) {
		var zombie = (Zombie) (Object) this;
		// Only zombies carrying the zombie_horde_spawned tag are forced to false; others fall
		// through to vanilla sun sensitivity.
		if (zombie.entityTags().contains("zombie_horde_spawned")) {
			callback.setReturnValue(false);
		}
	}
}
