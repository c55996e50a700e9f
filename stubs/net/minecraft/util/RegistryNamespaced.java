package net.minecraft.util;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft's registry of objects by "modid:name". */
public class RegistryNamespaced {
	private final Map<String, Object> objects = new HashMap<String, Object>();
	private final Map<Object, String> names = new HashMap<Object, String>();

	public void func_82595_a(String name, Object object) {
		objects.put(name, object);
		names.put(object, name);
	}

	/** The object registered under the name, or null. */
	public Object func_82594_a(String name) {
		return objects.get(name);
	}

	/** The name the object is registered under, or null. */
	public String func_148750_c(Object object) {
		return names.get(object);
	}
}
