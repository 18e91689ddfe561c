// Plain stand-in for the engine's ad banner of a given type, provider and unit: nothing fetched.
package com.jalreto.game.engine;

public class AdLayoutAdsKit extends AdLayout {
    public AdLayoutAdsKit(AdType type, AdProvider provider, String unit) {
    }
}
