// Stand-in for the Fabric loader's ModInitializer (the loader cannot be had here): the main entrypoint.
package net.fabricmc.api;

public interface ModInitializer {
	void onInitialize();
}
