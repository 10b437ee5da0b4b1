/*
 * Adds a settings button to the title and pause screens and holds the client-side copy of the
 * horde settings in static fields. Clicking the button opens ZombieHordeConfigScreen with the
 * current screen as its parent. That screen reads these fields through the package-private
 * getters, and writes them back through setLocalSettings and setVariantWeights. Both setters clamp
 * what they are given: the strength and day-scaling speed go to -100..100, and the four variant
 * weights are rescaled to sum to exactly 100.
 */
package zombie.mod_mc;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;

public class ZombieHordeClientMod implements ClientModInitializer {
	private static boolean modEnabled = true;
	private static int difficultyOffset = 0;
	private static boolean hardmodeEnabled = false;
	private static boolean otherDimensionsEnabled = true;
	private static boolean dayScalingEnabled = true;
	private static int dayScalingSpeed = 0;
	private static int variantWeightNormal = 45;
	private static int variantWeightTool = 20;
	private static int variantWeightBrute = 17;
	private static int variantWeightScout = 18;

	@Override
	public void onInitializeClient() {
		// The callback runs after each screen's init, so the button is added again every time a
		// title or pause screen is rebuilt; other screens are left untouched.
		ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
			if (!(screen instanceof TitleScreen) && !(screen instanceof PauseScreen)) {
				return;
			}

			// The 190-wide button is centered horizontally and sits 28 pixels above the bottom
			// edge, so its 20-pixel height leaves an 8-pixel margin below it.
			int width = 190;
			int x = (scaledWidth - width) / 2;
			int y = scaledHeight - 28;

			Button button = Button.builder(Component.literal("Zombie Horde Settings"),
				btn -> client.setScreenAndShow(new ZombieHordeConfigScreen(screen)))
				.bounds(x, y, width, 20)
				.build();

			Screens.getWidgets(screen).add(button);
		});
	}

	static boolean isModEnabled() {
		return modEnabled;
	}

	static int getDifficultyOffset() {
		return difficultyOffset;
	}

	static boolean isHardmodeEnabled() {
		return hardmodeEnabled;
	}

	static boolean isOtherDimensionsEnabled() {
		return otherDimensionsEnabled;
	}

	static boolean isDayScalingEnabled() {
		return dayScalingEnabled;
	}

	static int getDayScalingSpeed() {
		return dayScalingSpeed;
	}

	/**
	 * Each call builds a new array in the order normal, tool, brute, scout, so a caller that
	 * changes it does not touch the stored weights.
	 */
	static int[] getVariantWeights() {
		return new int[] {variantWeightNormal, variantWeightTool, variantWeightBrute, variantWeightScout};
	}

	static void setVariantWeights(int normal, int tool, int brute, int scout) {
		int[] normalized = normalizeToHundred(normal, tool, brute, scout);
		variantWeightNormal = normalized[0];
		variantWeightTool = normalized[1];
		variantWeightBrute = normalized[2];
		variantWeightScout = normalized[3];
	}

	static void setLocalSettings(boolean enabledValue, int difficultyOffsetValue, boolean hardmodeValue, boolean otherDimensionsValue, boolean dayScalingEnabledValue, int dayScalingSpeedValue) {
		modEnabled = enabledValue;
		// Only the two integer settings are clamped to -100..100; the booleans are stored as
		// given.
		difficultyOffset = Math.max(-100, Math.min(100, difficultyOffsetValue));
		hardmodeEnabled = hardmodeValue;
		otherDimensionsEnabled = otherDimensionsValue;
		dayScalingEnabled = dayScalingEnabledValue;
		dayScalingSpeed = Math.max(-100, Math.min(100, dayScalingSpeedValue));
	}

	/**
	 * Clamps each weight to 0..100 and returns the values unchanged if they already total 100.
	 * Otherwise it scales them to 100 with a largest-remainder split. Example: 10/10/10/0 gives
	 * 33.33 three times, so the floors are 33/33/33/0 with 1 point left over. The remainders tie,
	 * and the strict comparison keeps index 0, so the result is 34/33/33/0.
	 */
	private static int[] normalizeToHundred(int normal, int tool, int brute, int scout) {
		int[] values = new int[] {
			clampPercent(normal),
			clampPercent(tool),
			clampPercent(brute),
			clampPercent(scout)
		};

		int total = values[0] + values[1] + values[2] + values[3];
		if (total == 100) {
			return values;
		}

		// After clamping no value can be negative, so this case means all four are zero, and the
		// default 45/20/17/18 split is used.
		if (total <= 0) {
			return new int[] {45, 20, 17, 18};
		}

		int[] result = new int[4];
		double[] remainders = new double[4];
		int assigned = 0;

		for (int i = 0; i < values.length; i++) {
			double scaled = values[i] * 100.0 / total;
			int base = (int) Math.floor(scaled);
			result[i] = base;
			remainders[i] = scaled - base;
			assigned += base;
		}

		// Hand out the rounding leftovers to the largest fractional remainders
		int left = 100 - assigned;
		// Marking a used remainder as -1.0 means an index gets at most one extra point. The
		// fractional parts add up to less than 4, so at most 3 points are handed out here.
		while (left > 0) {
			int bestIndex = 0;
			for (int i = 1; i < remainders.length; i++) {
				if (remainders[i] > remainders[bestIndex]) {
					bestIndex = i;
				}
			}

			result[bestIndex]++;
			remainders[bestIndex] = -1.0;
			left--;
		}

		return result;
	}

	private static int clampPercent(int value) {
		return Math.max(0, Math.min(100, value));
	}
}
