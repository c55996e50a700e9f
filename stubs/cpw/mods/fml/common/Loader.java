package cpw.mods.fml.common;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for FML's loader: the loaded mods by mod id, filled by the host. */
public final class Loader {
	private static final Loader INSTANCE = new Loader();

	private final Map<String, Object> mods = new LinkedHashMap<String, Object>();

	public static Loader instance() {
		return INSTANCE;
	}

	public Map<String, Object> getIndexedModList() {
		return mods;
	}
}
