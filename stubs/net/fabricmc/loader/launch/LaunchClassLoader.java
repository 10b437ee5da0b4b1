// Part of the stand-in launcher (the Fabric loader cannot be had here): defines the mod's and the game's classes
// itself, each passed through the Mixin transformer, and leaves the launcher, Mixin, ASM, the libraries and the JDK
// to its parent. It never loads a mixin class.
package net.fabricmc.loader.launch;

import java.io.IOException;
import java.io.InputStream;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public class LaunchClassLoader extends ClassLoader {
	private static final String[] PARENT_FIRST = {"java.", "javax.", "jdk.", "sun.", "com.sun.", "org.spongepowered.",
		"org.objectweb.asm.", "com.google.", "io.netty.", "org.junit.", "org.opentest4j.", "org.apiguardian.",
		"net.fabricmc.loader.launch."};

	private final IMixinTransformer transformer;

	LaunchClassLoader(ClassLoader parent, IMixinTransformer transformer) {
		super(parent);
		this.transformer = transformer;
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		synchronized (getClassLoadingLock(name)) {
			for (String prefix : PARENT_FIRST) {
				if (name.startsWith(prefix)) {
					return super.loadClass(name, resolve);
				}
			}
			if (name.startsWith("zombie.mod_mc.mixin.")) {
				throw new ClassNotFoundException("Mixin classes are applied, never loaded: " + name);
			}
			Class<?> loaded = findLoadedClass(name);
			if (loaded == null) {
				byte[] bytes = readClass(name);
				if (bytes == null) {
					return super.loadClass(name, resolve);
				}
				bytes = transformer.transformClassBytes(name, name, bytes);
				loaded = defineClass(name, bytes, 0, bytes.length);
			}
			if (resolve) {
				resolveClass(loaded);
			}
			return loaded;
		}
	}

	private byte[] readClass(String name) throws ClassNotFoundException {
		try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
			return in == null ? null : in.readAllBytes();
		} catch (IOException e) {
			throw new ClassNotFoundException(name, e);
		}
	}
}
