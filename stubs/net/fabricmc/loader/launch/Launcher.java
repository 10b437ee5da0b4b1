// The stand-in launcher (the Fabric loader cannot be had here), the start of the program: it finds the mod by its
// fabric.mod.json on the class path, applies the mixins of its mixin config with the real Mixin library, and runs
// the stand-in host (net.fabricmc.loader.host.Host) inside its transforming class loader.
package net.fabricmc.loader.launch;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.service.MixinService;

public final class Launcher {
	private static JsonObject metadata;
	private static ClassLoader loader;

	private Launcher() {
	}

	public static void main(String[] args) throws Exception {
		ClassLoader game = classLoader();
		JsonObject entrypoints = metadata.getAsJsonObject("entrypoints");
		String main = entrypoints.getAsJsonArray("main").get(0).getAsString();
		String client = entrypoints.getAsJsonArray("client").get(0).getAsString();
		Class<?> host = Class.forName("net.fabricmc.loader.host.Host", true, game);
		host.getMethod("run", String.class, String.class, String[].class).invoke(null, main, client, args);
	}

	/** The class loader the mod runs in, with its mixins applied; made once, as Mixin makes one transformer only. */
	public static synchronized ClassLoader classLoader() throws Exception {
		if (loader == null) {
			try (Reader reader = new InputStreamReader(Launcher.class.getClassLoader().getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
				metadata = new Gson().fromJson(reader, JsonObject.class);
			}
			MixinBootstrap.init();
			for (JsonElement config : metadata.getAsJsonArray("mixins")) {
				Mixins.addConfiguration(config.getAsString());
			}
			Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
			gotoPhase.setAccessible(true);
			gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
			gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
			LaunchService service = (LaunchService) MixinService.getService();
			loader = new LaunchClassLoader(Launcher.class.getClassLoader(), service.createTransformer());
			LaunchService.loader = loader;
		}
		return loader;
	}
}
