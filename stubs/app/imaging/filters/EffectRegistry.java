// Stand-in for the photo-filter library's filter pack: the named effects offered in the filter list.
package app.imaging.filters;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.imaging.filters.processors.Effect;
import app.imaging.filters.processors.options.ColorShiftOption;
import app.imaging.filters.processors.options.ContrastOption;
import app.imaging.filters.processors.options.EffectOption;
import app.imaging.filters.processors.options.SaturationOption;

public class EffectRegistry {

    // A new mutable list on every call, so callers may add to it (the filter list puts "None" first).
    public static List<Effect> getEffects(Context context) {
        List<Effect> effects = new ArrayList<>();
        effects.add(effect("Bright", new EffectOption(30), new ContrastOption(1.1f)));
        effects.add(effect("Vivid", new SaturationOption(1.5f), new ContrastOption(1.2f)));
        effects.add(effect("Mono", new SaturationOption(0f), new ContrastOption(1.2f)));
        effects.add(effect("Warm", new ColorShiftOption(25, 8, -20)));
        effects.add(effect("Cool", new ColorShiftOption(-15, 5, 30)));
        effects.add(effect("Fade", new ContrastOption(0.7f), new EffectOption(20), new SaturationOption(0.8f)));
        return effects;
    }

    private static Effect effect(String name, EffectOption... options) {
        Effect effect = new Effect();
        effect.setName(name);
        for (EffectOption option : options) {
            effect.addOption(option);
        }
        return effect;
    }
}
