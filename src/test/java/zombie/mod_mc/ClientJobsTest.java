/*
 * Drives the mod's settings screens through a client object and checks what they show and where
 * their values go. Before each test, a new integrated server has its settings reset by command.
 * The client-side copy of the settings and variant weights is set to the same defaults, and the
 * title screen is shown. The helpers find visible widgets by part of their label and click their
 * centre, so every step and assertion is keyed to label text. The integrated server is stopped
 * after each test, and remote servers made inside a test are stopped by that test.
 */
package zombie.mod_mc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs C1, C2 and C3: the settings button and the two settings screens on the stand-in client. */
class ClientJobsTest {
	private Minecraft client;
	private MinecraftServer integrated;

	/**
	 * Runs once for the class, before startClient builds the integrated server, whose reset
	 * commands need /zombiehorde to exist.
	 */
	@BeforeAll
	static void loadMod() {
		new ZombieHordeHardmodeMod().onInitialize();
		new ZombieHordeClientMod().onInitializeClient();
	}

	@BeforeEach
	void startClient() throws CommandSyntaxException {
		integrated = new MinecraftServer(3L, false);
		TestHost.resetSettings(integrated);
		// These six values and the weights below match what resetSettings leaves on the server, so
		// later labels can be expected to read "Difficulty: +0 (x1.0)" and "(45/20/17/18)".
		ZombieHordeClientMod.setLocalSettings(true, 0, false, true, true, 0);
		ZombieHordeClientMod.setVariantWeights(45, 20, 17, 18);
		client = new Minecraft();
		client.setScreenAndShow(new TitleScreen());
	}

	@AfterEach
	void stopServer() {
		integrated.stop();
	}

	/**
	 * Returns the first visible child in child order whose label contains the text, or null.
	 * Because the match is a substring, "Variant Distribution..." finds "Variant Distribution...
	 * (45/20/17/18)". "Horde" finds the tab button because it comes before "Zombie Horde Mod: ON".
	 */
	private AbstractWidget widget(String label) {
		for (AbstractWidget widget : client.screen.children()) {
			if (widget.visible && widget.getMessage().getString().contains(label)) {
				return widget;
			}
		}
		return null;
	}

	private List<String> labels() {
		List<String> labels = new ArrayList<>();
		for (AbstractWidget widget : client.screen.children()) {
			if (widget.visible) {
				labels.add(widget.getMessage().getString());
			}
		}
		return labels;
	}

	private void click(String label) {
		AbstractWidget widget = widget(label);
		assertNotNull(widget, label + " in " + labels());
		client.screen.mouseClicked(widget.getX() + widget.getWidth() / 2.0, widget.getY() + widget.getHeight() / 2.0);
	}

	/** Moves a slider to a value from 0 to 1, as a click at that point of its track. */
	private String slide(String label, double value) {
		AbstractWidget slider = widget(label);
		// The track is inset 4 pixels at each end, so value 0 clicks at x + 4 and value 1 at x +
		// width - 4, one pixel below the top edge. The label is read back from the same widget, so
		// it shows the value the click set.
		client.screen.mouseClicked(slider.getX() + 4 + value * (slider.getWidth() - 8), slider.getY() + 1);
		return slider.getMessage().getString();
	}

	@Test
	void settingsButtonOnTheTitleAndPauseScreensOpensTheSettings() {
		// The button is 190 wide, centred across the scaled screen and 28 above its bottom. The
		// settings screen does not show it, and the pause screen shows only two widgets.
		AbstractWidget button = widget("Zombie Horde Settings");
		assertEquals(List.of(190, (Minecraft.SCALED_WIDTH - 190) / 2, Minecraft.SCALED_HEIGHT - 28),
			List.of(button.getWidth(), button.getX(), button.getY()));
		click("Zombie Horde Settings");
		assertInstanceOf(ZombieHordeConfigScreen.class, client.screen);
		assertTrue(labels().stream().noneMatch(label -> label.contains("Zombie Horde Settings")));
		click("Back");
		assertInstanceOf(TitleScreen.class, client.screen);
		client.setScreenAndShow(new PauseScreen());
		assertEquals(List.of("Back to Game", "Zombie Horde Settings"), labels());
	}

	@Test
	void inSingleplayerTheSettingsApplyToTheIntegratedServer() throws CommandSyntaxException {
		// In this singleplayer case, toggling hardmode and sliding difficulty to 0.9 show up in
		// the integrated server's zombiehorde get. No command feedback reaches the player's chat.
		ServerPlayer player = integrated.addPlayer(integrated.overworld(), "Steve", 4, 0.5, 0.5);
		client.joinWorld(integrated, player, true);
		client.setScreenAndShow(new PauseScreen());
		click("Zombie Horde Settings");
		click("Hardmode (Block Placing): OFF");
		click("Horde");
		assertEquals("Difficulty: +80 (x8.0)", slide("Difficulty", 0.9));
		String settings = TestHost.run(integrated, "zombiehorde get");
		assertTrue(settings.contains("strength=80 (x8.0), hardmode=true,"), settings);
		assertTrue(player.chat.isEmpty());
	}

	@Test
	void onARemoteServerOnlyTheChangedSettingsAreSentAsCommands() throws CommandSyntaxException {
		MinecraftServer remote = new MinecraftServer(4L, true);
		ServerPlayer player = remote.addPlayer(remote.overworld(), "Steve", 2, 0.5, 0.5);
		client.joinWorld(remote, player, false);
		client.setScreenAndShow(new PauseScreen());
		click("Zombie Horde Settings");
		// Opening the screen on the remote server yields six feedback lines, one per setting, in
		// this order. After the chat is cleared, toggling Nether/End spawns yields exactly one
		// line.
		assertEquals(List.of("Zombie Horde enabled set to true", "Zombie Horde strength set to 0 (x1.0)",
			"Zombie Horde hardmode set to false", "Zombie Horde Nether/End spawning set to true",
			"Zombie Horde daily growth set to true (speed 0)", "Zombie Horde daily growth speed set to 0 (ON)"), player.chat);
		player.chat.clear();
		click("World");
		click("Nether/End Spawns: ON");
		assertEquals(List.of("Zombie Horde Nether/End spawning set to false"), player.chat);
		assertTrue(TestHost.run(remote, "zombiehorde get").contains("otherdimensions=false,"));
		remote.stop();
	}

	@Test
	void eachTabShowsOnlyItsOwnWidgets() {
		click("Zombie Horde Settings");
		assertEquals(List.of("> General <", "Horde", "World", "Zombie Horde Mod: ON", "Hardmode (Block Placing): OFF", "Save", "Back"), labels());
		click("World");
		assertEquals(List.of("General", "Horde", "> World <", "Nether/End Spawns: ON", "Save", "Back"), labels());
		click("Horde");
		assertEquals(List.of("General", "> Horde <", "World", "Difficulty: +0 (x1.0)", "Daily Growth Feature: ON",
			"Daily Growth Speed: +0 (4.0%/day)", "Variant Distribution... (45/20/17/18)", "Save", "Back"), labels());
		click("Daily Growth Feature: ON");
		// Turning daily growth off relabels the speed slider "OFF (-100)" and makes it inactive.
		assertFalse(widget("Daily Growth Speed: OFF (-100)").active);
	}

	@Test
	void theVariantScreenKeepsTheTotalAtHundred() throws CommandSyntaxException {
		click("Zombie Horde Settings");
		click("Horde");
		click("Variant Distribution...");
		slide("Normal", 0.70);
		// The figures fit a split of the remaining 30 in the old ratio 20:17:18 (total 55): about
		// 10.9, 9.3 and 9.8, which round to 11, 9 and 10.
		assertEquals(List.of("Normal: 70%", "Tool: 11%", "Brute: 9%", "Scout: 10%", "Save", "Back"), labels());
		click("Save");
		assertNotNull(widget("Variant Distribution... (70/11/9/10)"));
		// On the title screen only the client's copy changes.
		assertTrue(TestHost.run(integrated, "zombiehorde get").contains("variantweights=45/20/17/18,"));
		MinecraftServer remote = new MinecraftServer(4L, true);
		ServerPlayer player = remote.addPlayer(remote.overworld(), "Steve", 2, 0.5, 0.5);
		client.joinWorld(remote, player, false);
		// Opening the weights screen while joined to the remote server sends the saved 70/11/9/10
		// as one command, which is echoed to chat.
		client.setScreenAndShow(new ZombieVariantWeightsScreen(new PauseScreen()));
		assertEquals(List.of("Zombie Horde variant weights set to NORMAL=70% TOOL=11% BRUTE=9% SCOUT=10%"), player.chat);
		remote.stop();
	}

	@Test
	void slidersMapTheirTrackToTheSettings() {
		click("Zombie Horde Settings");
		click("Horde");
		// The offset runs linearly from -100 at 0 to +100 at 1, so 0.1 gives -80 and 0.75 gives
		// +50. The multiplier does not: +50 is x3.5, +60 is x4.0 and +100 is x12.0.
		assertEquals("Difficulty: +50 (x3.5)", slide("Difficulty", 0.75));
		assertEquals("Difficulty: +60 (x4.0)", slide("Difficulty", 0.8));
		assertEquals("Difficulty: +100 (x12.0)", slide("Difficulty", 1.0));
		assertEquals("Difficulty: -80 (x0.2)", slide("Difficulty", 0.1));
		assertEquals("Difficulty: +0 (x1.0)", slide("Difficulty", 0.5));
		assertEquals("Daily Growth Speed: +50 (6.0%/day)", slide("Daily Growth Speed", 0.75));
		// Sliding speed to 0 reaches -100, shown as OFF, and the feature toggle also reads OFF.
		// Turning the toggle on again gives speed +0 and re-activates the slider.
		assertEquals("Daily Growth Speed: OFF (-100)", slide("Daily Growth Speed", 0.0));
		click("Daily Growth Feature: OFF");
		assertTrue(widget("Daily Growth Speed: +0 (4.0%/day)").active);
		click("Variant Distribution...");
		slide("Normal", 1.0);
		// After Normal reached 100 the others were 0. The remaining 61 then comes out as 21/20/20,
		// which fits an even split of 20.3 with the spare point going to Tool.
		assertEquals("Normal: 39%", slide("Normal", 0.39));
		assertEquals(List.of("Normal: 39%", "Tool: 21%", "Brute: 20%", "Scout: 20%", "Save", "Back"), labels());
	}
}
