package net.minecraft.launchwrapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for launchwrapper's class loader: defines each class found in its own sources itself,
 * passed through the registered transformers; the launcher's and ASM's classes stay with the
 * parent.
 */
public class LaunchClassLoader extends URLClassLoader {
	private static final String EXCLUDED = "(net\\.minecraft\\.launchwrapper|cpw\\.mods\\.fml\\.relauncher|org\\.objectweb\\.asm)\\..*";

	private final List<IClassTransformer> transformers = new ArrayList<IClassTransformer>();

	public LaunchClassLoader(URL[] sources) {
		super(sources, LaunchClassLoader.class.getClassLoader());
	}

	public void registerTransformer(String transformerClassName) throws ReflectiveOperationException {
		// A failure here propagates, whereas launchwrapper logs a transformer that fails to
		// register and carries on.
		transformers.add((IClassTransformer) loadClass(transformerClassName).newInstance());
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		URL source = name.matches(EXCLUDED) ? null : findResource(name.replace('.', '/') + ".class");
		if (source == null)
			return super.loadClass(name, resolve);
		synchronized (getClassLoadingLock(name)) {
			Class<?> loaded = findLoadedClass(name);
			if (loaded != null)
				return loaded;
			try (InputStream in = source.openStream()) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				for (int read; (read = in.read(buffer)) > 0;)
					bytes.write(buffer, 0, read);
				byte[] data = bytes.toByteArray();
				// Passes the same name twice, where launchwrapper gives the untransformed name and
				// the remapped one.
				for (IClassTransformer transformer : transformers)
					data = transformer.transform(name, name, data);
				return defineClass(name, data, 0, data.length);
			} catch (IOException e) {
				throw new ClassNotFoundException(name, e);
			}
		}
	}
}
