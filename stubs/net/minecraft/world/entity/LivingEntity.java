// Stand-in for the game's LivingEntity (the game cannot be had here): health, attributes, equipment and travel,
// which adds the movement input at the entity's speed to its velocity, applies gravity and moves it.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
	private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
	private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
	private float health;
	private float speed;
	private int deathTime;

	protected LivingEntity(EntityType<?> type, Level level) {
		super(type, level);
		for (Holder<Attribute> attribute : Attributes.ALL) {
			attributes.put(attribute, new AttributeInstance(attribute.value().defaultValue()));
		}
		health = getMaxHealth();
	}

	public AttributeInstance getAttribute(Holder<Attribute> attribute) {
		return attributes.get(attribute);
	}

	public float getMaxHealth() {
		return (float) getAttribute(Attributes.MAX_HEALTH).getValue();
	}

	public float getHealth() {
		return health;
	}

	public void setHealth(float health) {
		this.health = Math.max(0.0f, Math.min(getMaxHealth(), health));
	}

	@Override
	public boolean isAlive() {
		return super.isAlive() && health > 0.0f;
	}

	public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
		equipment.put(slot, stack);
	}

	public ItemStack getItemBySlot(EquipmentSlot slot) {
		return equipment.getOrDefault(slot, ItemStack.EMPTY);
	}

	public ItemStack getMainHandItem() {
		return getItemBySlot(EquipmentSlot.MAINHAND);
	}

	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public boolean hasLineOfSight(Entity other) {
		ClipContext ray = new ClipContext(getEyePosition(), other.getEyePosition(), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this);
		// No distance limit here, unlike the game, which gives false when the eyes are more than
		// 128 blocks apart.
		return other.level() == level() && level().clip(ray).getType() == HitResult.Type.MISS;
	}

	public void travel(Vec3 input) {
		boolean water = isInWater();
		Vec3 velocity = getDeltaMovement().add(input.x * speed, 0.0, input.z * speed);
		if (!onGround) {
			velocity = velocity.add(0.0, water ? -0.02 : -0.08, 0.0);
		} else if (velocity.y < 0.0) {
			velocity = new Vec3(velocity.x, 0.0, velocity.z);
		}
		move(velocity);
		// Ground friction stops a walker at once; water and air let it drift.
		double drag = water ? 0.8 : onGround ? 0.0 : 0.9;
		setDeltaMovement(velocity.x * drag, onGround ? 0.0 : velocity.y * 0.98, velocity.z * drag);
	}

	@Override
	public void tick() {
		super.tick();
		if (health <= 0.0f) {
			if (++deathTime >= 20) {
				discard();
			}
			return;
		}
		if (isOnFire() && tickCount % 20 == 0) {
			setHealth(health - 1.0f);
		}
		aiStep();
	}

	protected void aiStep() {
		travel(Vec3.ZERO);
	}
}
