/*
 * Defines the custom network payload that carries the full set of horde settings as one record of
 * 22 values. Its codec writes booleans as single booleans and ints as VarInts in declaration
 * order. The decoder reads them back in that same order, straight into the canonical constructor.
 * Because fields are matched only by position, any field added, removed or reordered must change
 * the record, the writer and the reader together, or every later value is misread.
 */
package zombie.mod_mc;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record ZombieHordeSettingsPayload(
	boolean enabled,
	boolean zombieSwimmingEnabled,
	boolean customMode,
	int difficultyPreset,
	boolean removeHordeZombiesOnLoad,
	int maxHordeZombiesPerPlayer,
	int zombieHealthPercent,
	int zombieDamagePercent,
	int zombieCountPerFiveMinutes,
	int dayScalingPercent,
	int difficultyOffset,
	boolean hardmodeEnabled,
	boolean otherDimensionsEnabled,
	boolean dayScalingEnabled,
	int dayScalingSpeed,
	int variantWeightNormal,
	int variantWeightTool,
	int variantWeightBrute,
	int variantWeightScout,
	int variantWeightTrapper,
	boolean gapJumpEnabled,
	boolean initialWorldSettings
) implements CustomPacketPayload {

	/**
	 * The id zombie_horde:settings is how the receiving side picks this codec, so both ends must
	 * register the payload under the same TYPE.
	 */
	public static final CustomPacketPayload.Type<ZombieHordeSettingsPayload> TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("zombie_horde", "settings"));

	/**
	 * The reader lambda below must call readBoolean or readVarInt in exactly the order the writer
	 * emits them; there is no field tagging or length prefix to recover from a mismatch.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, ZombieHordeSettingsPayload> CODEC = StreamCodec.of(
		(buf, payload) -> {
			buf.writeBoolean(payload.enabled());
			buf.writeBoolean(payload.zombieSwimmingEnabled());
			buf.writeBoolean(payload.customMode());
			// A VarInt takes one byte for values 0 to 127 but five bytes for any negative value,
			// so small non-negative settings stay compact.
			buf.writeVarInt(payload.difficultyPreset());
			buf.writeBoolean(payload.removeHordeZombiesOnLoad());
			buf.writeVarInt(payload.maxHordeZombiesPerPlayer());
			buf.writeVarInt(payload.zombieHealthPercent());
			buf.writeVarInt(payload.zombieDamagePercent());
			buf.writeVarInt(payload.zombieCountPerFiveMinutes());
			buf.writeVarInt(payload.dayScalingPercent());
			// difficultyOffset is the int here most likely to be negative; it still round-trips
			// correctly, just at the full five-byte VarInt length.
			buf.writeVarInt(payload.difficultyOffset());
			buf.writeBoolean(payload.hardmodeEnabled());
			buf.writeBoolean(payload.otherDimensionsEnabled());
			buf.writeBoolean(payload.dayScalingEnabled());
			buf.writeVarInt(payload.dayScalingSpeed());
			buf.writeVarInt(payload.variantWeightNormal());
			buf.writeVarInt(payload.variantWeightTool());
			buf.writeVarInt(payload.variantWeightBrute());
			buf.writeVarInt(payload.variantWeightScout());
			buf.writeVarInt(payload.variantWeightTrapper());
			buf.writeBoolean(payload.gapJumpEnabled());
			buf.writeBoolean(payload.initialWorldSettings());
		},
		buf -> new ZombieHordeSettingsPayload(
			buf.readBoolean(),
			buf.readBoolean(),
			buf.readBoolean(),
			buf.readVarInt(),
			buf.readBoolean(),
			buf.readVarInt(),
			buf.readVarInt(),
			buf.readVarInt(),
			buf.readVarInt(),
			buf.readVarInt(),
			buf.readVarInt(),
			buf.readBoolean(),
			buf.readBoolean(),
			buf.readBoolean(),
			buf.readVarInt(),
			buf.readVarInt(),
			buf.readVarInt(),
			buf.readVarInt(),
			buf.readVarInt(),
			buf.readVarInt(),
			buf.readBoolean(),
			buf.readBoolean()
		)
	);

	/**
	 * Returning the shared TYPE constant lets the networking layer map an outgoing instance back
	 * to its registered codec.
	 */
	@Override
	public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
