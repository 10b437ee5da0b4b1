/*
 * Shows a three-tab settings screen (General, Horde, World) and applies each change as soon as it
 * is made. The constructor copies the static settings of ZombieHordeClientMod into instance
 * fields, and the buttons and sliders edit those copies. After each edit, applyLiveSettings writes
 * the values back to ZombieHordeClientMod. It then either calls
 * ZombieHordeHardmodeMod.applyUiSettings when an integrated server exists, or sends only the
 * changed values to a remote server as zombiehorde commands. Variant weights are edited on a
 * separate screen and only read here for a button label.
 */
package zombie.mod_mc;

import java.util.Locale;

import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ZombieHordeConfigScreen extends Screen {
	private enum Category {
		GENERAL,
		HORDE,
		WORLD
	}

	private final Screen parent;

	private boolean modEnabled;
	private int difficultyOffset;
	private boolean hardmodeEnabled;
	private boolean otherDimensionsEnabled;
	private boolean dayScalingEnabled;
	private int dayScalingSpeed;
	private Category activeCategory = Category.GENERAL;

	private Button categoryGeneralButton;
	private Button categoryHordeButton;
	private Button categoryWorldButton;
	private Button modEnabledButton;
	private DifficultyOffsetSlider difficultyOffsetSlider;
	private Button hardmodeButton;
	private Button otherDimensionsButton;
	private Button dayScalingEnabledButton;
	private DayScalingSpeedSlider dayScalingSpeedSlider;
	private Button variantWeightsButton;
	private Button saveButton;
	private Button backButton;

	/**
	 * These hold the values last sent as commands. They start as null, so the first sync sends all
	 * six settings.
	 */
	private Integer lastSentDifficultyOffset;
	private Boolean lastSentModEnabled;
	private Boolean lastSentHardmodeEnabled;
	private Boolean lastSentOtherDimensionsEnabled;
	private Boolean lastSentDayScalingEnabled;
	private Integer lastSentDayScalingSpeed;

	public ZombieHordeConfigScreen(Screen parent) {
		super(Component.literal("Zombie Horde Settings"));
		this.parent = parent;
		this.modEnabled = ZombieHordeClientMod.isModEnabled();
		this.difficultyOffset = ZombieHordeClientMod.getDifficultyOffset();
		this.hardmodeEnabled = ZombieHordeClientMod.isHardmodeEnabled();
		this.otherDimensionsEnabled = ZombieHordeClientMod.isOtherDimensionsEnabled();
		this.dayScalingEnabled = ZombieHordeClientMod.isDayScalingEnabled();
		this.dayScalingSpeed = ZombieHordeClientMod.getDayScalingSpeed();
	}

	@Override
	protected void init() {
		int centerX = this.width / 2;
		int y = this.height / 4;

		// Three 70-wide tabs 74 pixels apart span 218 pixels, so starting at centerX - 109 centers
		// them.
		int catStartX = centerX - 109;
		int catY = y + 4;

		categoryGeneralButton = Button.builder(Component.empty(), button -> switchCategory(Category.GENERAL))
			.bounds(catStartX, catY, 70, 20)
			.build();

		categoryHordeButton = Button.builder(Component.empty(), button -> switchCategory(Category.HORDE))
			.bounds(catStartX + 74, catY, 70, 20)
			.build();

		categoryWorldButton = Button.builder(Component.empty(), button -> switchCategory(Category.WORLD))
			.bounds(catStartX + 148, catY, 70, 20)
			.build();

		modEnabledButton = Button.builder(Component.empty(), button -> {
			modEnabled = !modEnabled;
			applyLiveSettings();
			refreshLabels();
		}).bounds(centerX - 110, y + 34, 220, 20).build();

		// Several widgets share a row (y+34 holds three of them, y+64 holds two), which works
		// because each belongs to a different tab and updateCategoryVisibility shows only one
		// tab's widgets.
		difficultyOffsetSlider = new DifficultyOffsetSlider(centerX - 110, y + 34, 220, 20, difficultyOffset);

		hardmodeButton = Button.builder(Component.empty(), button -> {
			hardmodeEnabled = !hardmodeEnabled;
			applyLiveSettings();
			refreshLabels();
		}).bounds(centerX - 110, y + 64, 220, 20).build();

		// Turning the feature off forces the speed to -100, and turning it back on from -100
		// resets the speed to 0. This keeps the toggle in step with the speed slider, whose
		// applyValue treats -100 as off.
		dayScalingEnabledButton = Button.builder(Component.empty(), button -> {
			dayScalingEnabled = !dayScalingEnabled;
			if (!dayScalingEnabled) {
				dayScalingSpeed = -100;
			} else if (dayScalingSpeed <= -100) {
				dayScalingSpeed = 0;
			}
			applyLiveSettings();
			refreshLabels();
		}).bounds(centerX - 110, y + 64, 220, 20).build();

		dayScalingSpeedSlider = new DayScalingSpeedSlider(centerX - 110, y + 94, 220, 20, dayScalingSpeed);

		variantWeightsButton = Button.builder(Component.empty(), button -> {
			if (minecraft != null) {
				minecraft.setScreenAndShow(new ZombieVariantWeightsScreen(this));
			}
		}).bounds(centerX - 110, y + 124, 220, 20).build();

		otherDimensionsButton = Button.builder(Component.empty(), button -> {
			otherDimensionsEnabled = !otherDimensionsEnabled;
			applyLiveSettings();
			refreshLabels();
		}).bounds(centerX - 110, y + 34, 220, 20).build();

		// Every edit has already been applied live, so Save only applies once more before closing,
		// and Back does not undo anything.
		saveButton = Button.builder(Component.literal("Save"), button -> {
			applyLiveSettings();
			onClose();
		}).bounds(centerX - 110, y + 145, 106, 20).build();

		backButton = Button.builder(Component.literal("Back"), button -> onClose())
			.bounds(centerX + 4, y + 145, 106, 20)
			.build();

		addRenderableWidget(categoryGeneralButton);
		addRenderableWidget(categoryHordeButton);
		addRenderableWidget(categoryWorldButton);
		addRenderableWidget(modEnabledButton);
		addRenderableWidget(difficultyOffsetSlider);
		addRenderableWidget(hardmodeButton);
		addRenderableWidget(dayScalingEnabledButton);
		addRenderableWidget(dayScalingSpeedSlider);
		addRenderableWidget(variantWeightsButton);
		addRenderableWidget(otherDimensionsButton);
		addRenderableWidget(saveButton);
		addRenderableWidget(backButton);

		// Labels and visibility are set here because the buttons are built with empty text and all
		// start visible. applyLiveSettings then pushes the current values, which on a remote
		// server sends every command once because lastSent values are still null.
		refreshLabels();
		updateCategoryVisibility();
		applyLiveSettings();
	}

	@Override
	public void onClose() {
		if (this.minecraft != null) {
			this.minecraft.setScreenAndShow(parent);
		}
	}

	private void switchCategory(Category category) {
		activeCategory = category;
		refreshLabels();
		updateCategoryVisibility();
	}

	/**
	 * Null checks let this run before init has built the widgets. The speed slider is only
	 * clickable on the Horde tab and only while daily growth is on.
	 */
	private void updateCategoryVisibility() {
		boolean general = activeCategory == Category.GENERAL;
		boolean horde = activeCategory == Category.HORDE;
		boolean world = activeCategory == Category.WORLD;

		if (modEnabledButton != null) {
			modEnabledButton.visible = general;
		}
		if (hardmodeButton != null) {
			hardmodeButton.visible = general;
		}

		if (difficultyOffsetSlider != null) {
			difficultyOffsetSlider.visible = horde;
		}
		if (dayScalingEnabledButton != null) {
			dayScalingEnabledButton.visible = horde;
		}
		if (dayScalingSpeedSlider != null) {
			dayScalingSpeedSlider.visible = horde;
			dayScalingSpeedSlider.active = horde && dayScalingEnabled;
		}
		if (variantWeightsButton != null) {
			variantWeightsButton.visible = horde;
		}

		if (otherDimensionsButton != null) {
			otherDimensionsButton.visible = world;
		}
	}

	/**
	 * The sliders are synced from the instance fields, so an external change such as the
	 * day-scaling toggle moves the slider knob and updates its text.
	 */
	private void refreshLabels() {
		if (categoryGeneralButton != null) {
			categoryGeneralButton.setMessage(Component.literal(activeCategory == Category.GENERAL ? "> General <" : "General"));
		}
		if (categoryHordeButton != null) {
			categoryHordeButton.setMessage(Component.literal(activeCategory == Category.HORDE ? "> Horde <" : "Horde"));
		}
		if (categoryWorldButton != null) {
			categoryWorldButton.setMessage(Component.literal(activeCategory == Category.WORLD ? "> World <" : "World"));
		}

		if (modEnabledButton != null) {
			modEnabledButton.setMessage(Component.literal("Zombie Horde Mod: " + (modEnabled ? "ON" : "OFF")));
		}

		if (difficultyOffsetSlider != null) {
			difficultyOffsetSlider.syncFromValue(difficultyOffset);
		}

		if (hardmodeButton != null) {
			hardmodeButton.setMessage(Component.literal("Hardmode (Block Placing): " + (hardmodeEnabled ? "ON" : "OFF")));
		}
		if (otherDimensionsButton != null) {
			otherDimensionsButton.setMessage(Component.literal("Nether/End Spawns: " + (otherDimensionsEnabled ? "ON" : "OFF")));
		}

		if (dayScalingEnabledButton != null) {
			dayScalingEnabledButton.setMessage(Component.literal("Daily Growth Feature: " + (dayScalingEnabled ? "ON" : "OFF")));
		}

		if (dayScalingSpeedSlider != null) {
			dayScalingSpeedSlider.syncFromValue(dayScalingSpeed);
			dayScalingSpeedSlider.active = dayScalingEnabled;
		}

		// The weights are read from ZombieHordeClientMod rather than stored here, so the label
		// reflects whatever the weights screen last saved.
		if (variantWeightsButton != null) {
			int[] weights = ZombieHordeClientMod.getVariantWeights();
			variantWeightsButton.setMessage(Component.literal("Variant Distribution... (" + weights[0] + "/" + weights[1] + "/" + weights[2] + "/" + weights[3] + ")"));
		}
	}

	/**
	 * ZombieHordeClientMod is always updated first. The integrated-server call and the command
	 * sync are mutually exclusive, because syncSettingsCommandsIfChanged returns early when a
	 * singleplayer server exists.
	 */
	private void applyLiveSettings() {
		ZombieHordeClientMod.setLocalSettings(modEnabled, difficultyOffset, hardmodeEnabled, otherDimensionsEnabled, dayScalingEnabled, dayScalingSpeed);

		if (this.minecraft != null && this.minecraft.getSingleplayerServer() != null) {
			ZombieHordeHardmodeMod.applyUiSettings(modEnabled, difficultyOffset, hardmodeEnabled, otherDimensionsEnabled, dayScalingEnabled, dayScalingSpeed);
		}

		syncSettingsCommandsIfChanged();
	}

	// On a remote server, push only the settings that changed since the last send as commands
	private void syncSettingsCommandsIfChanged() {
		// Without a player or a connection there is nothing to send to, so nothing is recorded and
		// a later call will try again.
		if (this.minecraft == null || this.minecraft.player == null || this.minecraft.getConnection() == null) {
			return;
		}

		if (this.minecraft.getSingleplayerServer() != null) {
			return;
		}

		// The != here unboxes the stored Boolean or Integer and compares values, so a command is
		// sent only when the value differs from the last one sent.
		if (lastSentModEnabled == null || lastSentModEnabled != modEnabled) {
			this.minecraft.getConnection().sendCommand("zombiehorde enabled " + modEnabled);
			lastSentModEnabled = modEnabled;
		}

		if (lastSentDifficultyOffset == null || lastSentDifficultyOffset != difficultyOffset) {
			this.minecraft.getConnection().sendCommand("zombiehorde strength " + difficultyOffset);
			lastSentDifficultyOffset = difficultyOffset;
		}

		if (lastSentHardmodeEnabled == null || lastSentHardmodeEnabled != hardmodeEnabled) {
			this.minecraft.getConnection().sendCommand("zombiehorde hardmode " + hardmodeEnabled);
			lastSentHardmodeEnabled = hardmodeEnabled;
		}

		if (lastSentOtherDimensionsEnabled == null || lastSentOtherDimensionsEnabled != otherDimensionsEnabled) {
			this.minecraft.getConnection().sendCommand("zombiehorde otherdimensions " + otherDimensionsEnabled);
			lastSentOtherDimensionsEnabled = otherDimensionsEnabled;
		}

		if (lastSentDayScalingEnabled == null || lastSentDayScalingEnabled != dayScalingEnabled) {
			this.minecraft.getConnection().sendCommand("zombiehorde dayscaling enabled " + dayScalingEnabled);
			lastSentDayScalingEnabled = dayScalingEnabled;
		}

		if (lastSentDayScalingSpeed == null || lastSentDayScalingSpeed != dayScalingSpeed) {
			this.minecraft.getConnection().sendCommand("zombiehorde dayscaling speed " + dayScalingSpeed);
			lastSentDayScalingSpeed = dayScalingSpeed;
		}
	}

	/**
	 * Maps slider position 0..1 linearly onto -100..100 and rounds. For example, 0.625 gives -100
	 * + 125 = 25.
	 */
	private static int sliderToOffset(double sliderValue) {
		double clamped = Math.max(0.0, Math.min(1.0, sliderValue));
		return -100 + (int) Math.round(clamped * 200.0);
	}

	/**
	 * This is the inverse of sliderToOffset: an offset of 25 gives (25 + 100) / 200 = 0.625.
	 */
	private static double offsetToSlider(int offset) {
		int clamped = Math.max(-100, Math.min(100, offset));
		return (clamped + 100) / 200.0;
	}

	/**
	 * The multiplier is piecewise linear. From 0 to 60 it climbs from 1.0 to 4.0 at 0.05 per
	 * point, so 40 gives 3.0. From 60 to 100 it climbs from 4.0 to 12.0, so 80 gives 4 + 0.5*8 =
	 * 8.0. Negative offsets give 1 + offset/100 with a floor of 0.15, so -50 gives 0.5 and both
	 * -90 and -100 give 0.15.
	 */
	private static double difficultyMultiplier(int offset) {
		int clamped = Math.max(-100, Math.min(100, offset));

		if (clamped >= 0) {
			if (clamped <= 60) {
				return 1.0 + (clamped / 20.0);
			}

			return 4.0 + (((clamped - 60) / 40.0) * 8.0);
		}

		return Math.max(0.15, 1.0 + (clamped / 100.0));
	}

	/**
	 * A speed of -100 means no growth. Above that, the speed maps linearly from 0 to 8 percent per
	 * day, so -50 gives 2.0, 0 gives 4.0 and 100 gives 8.0.
	 */
	private static double dayGrowthPercentPerDay(int speed) {
		int clamped = Math.max(-100, Math.min(100, speed));
		if (clamped <= -100) {
			return 0.0;
		}

		double t = (clamped + 100.0) / 200.0;
		return t * 8.0;
	}

	private static String formatMultiplier(double multiplier) {
		return String.format(Locale.ROOT, "%.1f", multiplier);
	}

	private static String formatPercent(double value) {
		return String.format(Locale.ROOT, "%.1f", value);
	}

	/**
	 * Non-negative values get an explicit plus sign, so zero shows as "+0".
	 */
	private static String formatOffset(int offset) {
		return offset >= 0 ? "+" + offset : Integer.toString(offset);
	}

	/**
	 * The label is built from the outer difficultyOffset field, not from the slider's own value.
	 * That is why syncFromValue and applyValue update that field before calling updateMessage.
	 */
	private final class DifficultyOffsetSlider extends AbstractSliderButton {
		private DifficultyOffsetSlider(int x, int y, int width, int height, int initialOffset) {
			super(x, y, width, height, Component.empty(), offsetToSlider(initialOffset));
			updateMessage();
		}

		private void syncFromValue(int offset) {
			this.value = offsetToSlider(offset);
			updateMessage();
		}

		@Override
		protected void updateMessage() {
			double multiplier = difficultyMultiplier(difficultyOffset);
			this.setMessage(Component.literal("Difficulty: " + formatOffset(difficultyOffset) + " (x" + formatMultiplier(multiplier) + ")"));
		}

		/**
		 * The offset is stored before applyLiveSettings runs, so the new strength is what gets
		 * applied and sent.
		 */
		@Override
		protected void applyValue() {
			difficultyOffset = sliderToOffset(this.value);
			applyLiveSettings();
			updateMessage();
		}
	}

	private final class DayScalingSpeedSlider extends AbstractSliderButton {
		private DayScalingSpeedSlider(int x, int y, int width, int height, int initialValue) {
			super(x, y, width, height, Component.empty(), offsetToSlider(initialValue));
			updateMessage();
		}

		private void syncFromValue(int value) {
			this.value = offsetToSlider(value);
			updateMessage();
		}

		@Override
		protected void updateMessage() {
			if (!dayScalingEnabled || dayScalingSpeed <= -100) {
				this.setMessage(Component.literal("Daily Growth Speed: OFF (-100)"));
				return;
			}

			double percent = dayGrowthPercentPerDay(dayScalingSpeed);
			this.setMessage(Component.literal("Daily Growth Speed: " + formatOffset(dayScalingSpeed) + " (" + formatPercent(percent) + "%/day)"));
		}

		/**
		 * Dragging to the far left turns daily growth off, and any higher position turns it on.
		 * refreshLabels then updates the toggle's text, and its syncFromValue call snaps this
		 * slider to the rounded whole-number position.
		 */
		@Override
		protected void applyValue() {
			dayScalingSpeed = sliderToOffset(this.value);
			if (dayScalingSpeed <= -100) {
				dayScalingEnabled = false;
			} else {
				dayScalingEnabled = true;
			}

			applyLiveSettings();
			refreshLabels();
			updateMessage();
		}
	}
}
