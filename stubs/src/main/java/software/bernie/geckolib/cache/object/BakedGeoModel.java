// Stand-in for GeckoLib's BakedGeoModel (no model is baked in the stand-in).
package software.bernie.geckolib.cache.object;

public class BakedGeoModel {
}
