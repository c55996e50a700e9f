package net.minecraft.launchwrapper;

/** Stand-in for launchwrapper's class transformer interface. */
public interface IClassTransformer {
	byte[] transform(String name, String transformedName, byte[] basicClass);
}
