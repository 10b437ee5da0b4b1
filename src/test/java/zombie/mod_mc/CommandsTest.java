/*
 * Sends /zombiehorde strings through the server's dispatcher and checks the feedback text, the
 * refusals and the permission check. Each test gets a fresh server, whose settings are reset first
 * and which is stopped afterwards.
 */
package zombie.mod_mc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job S4: /zombiehorde, registered by the mod when the host's server makes its dispatcher. */
class CommandsTest {
	private MinecraftServer server;

	@BeforeAll
	static void loadMod() {
		new ZombieHordeHardmodeMod().onInitialize();
	}

	@BeforeEach
	void startServer() throws CommandSyntaxException {
		server = new MinecraftServer(1L, true);
		TestHost.resetSettings(server);
	}

	@AfterEach
	void stopServer() {
		server.stop();
	}

	@Test
	void strengthIsSetAndShownByGet() throws CommandSyntaxException {
		assertEquals("Zombie Horde strength set to 80 (x8.0)", TestHost.run(server, "zombiehorde strength 80"));
		assertTrue(TestHost.run(server, "zombiehorde get").contains("strength=80 (x8.0)"));
	}

	@Test
	void variantWeightsMustTotalHundred() throws CommandSyntaxException {
		// 10+10+10+10 is 40, so the command replies with this message instead of throwing, and the
		// weights stay at 45/20/17/18.
		assertEquals("Variant weights must total exactly 100 (current: 40).", TestHost.run(server, "zombiehorde variantweights set 10 10 10 10"));
		assertTrue(TestHost.run(server, "zombiehorde get").contains("variantweights=45/20/17/18"));
	}

	@Test
	void dispatcherRefusesBadArgumentsAndIncompleteCommands() {
		// The dispatcher refuses each one: an argument that is out of range or does not parse, a
		// node with nothing to run (dayscaling alone), or an unknown word.
		for (String command : new String[] {"zombiehorde strength 101", "zombiehorde day set 0", "zombiehorde enabled yes",
			"zombiehorde difficulty hard!", "zombiehorde dayscaling", "zombiehorde nosuch"}) {
			assertThrows(CommandSyntaxException.class, () -> TestHost.run(server, command), command);
		}
	}

	@Test
	void onlyGamemastersMayUseIt() throws CommandSyntaxException {
		// At level 0 the command's requirement fails, so the dispatcher skips the command and
		// throws as it would for an unknown one. Level 2 passes.
		assertThrows(CommandSyntaxException.class, () -> TestHost.run(server, 0, "zombiehorde get"));
		assertTrue(TestHost.run(server, TestHost.GAMEMASTER, "zombiehorde get").startsWith("Zombie Horde settings: enabled=true"));
	}
}
