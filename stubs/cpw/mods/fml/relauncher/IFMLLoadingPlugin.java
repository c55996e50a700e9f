package cpw.mods.fml.relauncher;

import java.util.Map;

/** Stand-in for FML's coremod plugin interface, named by a jar's FMLCorePlugin manifest entry. */
public interface IFMLLoadingPlugin {
	String[] getASMTransformerClass();

	String getModContainerClass();

	String getSetupClass();

	void injectData(Map<String, Object> data);

	String getAccessTransformerClass();
}
