package beta.client;

import java.net.URL;
import java.net.URLClassLoader;

/** The mod's client classes loaded afresh, as the game's next start loads them: their state starts over, the game's stays. */
final class NextSession {
	private NextSession() {
	}

	/**
	 * Loads the class's package beta.client afresh in a child loader and runs its static
	 * initialisers.
	 */
	static Class<?> load(Class<?> type) throws ClassNotFoundException {
		URL classes = type.getProtectionDomain().getCodeSource().getLocation();
		// The parent is the test's own loader, so everything outside beta.client stays shared.
		ClassLoader loader = new URLClassLoader(new URL[]{classes}, type.getClassLoader()) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				if (!name.startsWith("beta.client."))
					return super.loadClass(name, resolve);
				// Child-first for beta.client. A class already defined here is returned, because
				// defining the same name twice in one loader fails.
				synchronized (getClassLoadingLock(name)) {
					Class<?> loaded = findLoadedClass(name);
					return loaded != null ? loaded : findClass(name);
				}
			}
		};
		return Class.forName(type.getName(), true, loader);
	}

	/**
	 * Invokes a public no-argument static method.
	 */
	static Object call(Class<?> type, String method) throws ReflectiveOperationException {
		return type.getMethod(method).invoke(null);
	}
}
