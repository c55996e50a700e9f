/*
 * Names LMPlayerServerTransformer, by its binary class name, as the one class transformer FML is
 * to register for this coremod; the other hooks return null, and injectData ignores its data.
 */
package lantelix.core;

import cpw.mods.fml.relauncher.IFMLLoadingPlugin;

import java.util.Map;

/**
 * Named as FMLCorePlugin in the jar's manifest, so FML registers LMPlayerServerTransformer.
 */
public final class LanteLixLoadingPlugin implements IFMLLoadingPlugin {

    @Override
    public String[] getASMTransformerClass() {
        return new String[] { LMPlayerServerTransformer.class.getName() };
    }

    @Override
    public String getModContainerClass() {
        return null;
    }

    @Override
    public String getSetupClass() {
        return null;
    }

    @Override
    public void injectData(Map<String, Object> data) {
    }

    @Override
    public String getAccessTransformerClass() {
        return null;
    }
}
