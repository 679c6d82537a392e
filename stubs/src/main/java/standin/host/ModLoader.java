// The stand-in FML mod loader: loads DragonMineZ's stand-in listeners, then the mod named in META-INF/mods.toml:
// registers its @Mod.EventBusSubscriber classes on their buses, constructs its @Mod class, loads its configs
// (ModConfigEvent.Loading) and posts FMLCommonSetupEvent; checkConfigs reads a changed config file again
// (ModConfigEvent.Reloading), as Forge's file watcher does.
package standin.host;

import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.server.commands.StatsCommand;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.spongepowered.asm.mixin.MixinEnvironment;

public class ModLoader {
    private static final IEventBus MOD_BUS = FMLJavaModLoadingContext.get().getModEventBus();

    public static void load() throws Exception {
        MinecraftForge.EVENT_BUS.register(StatsCapability.class);
        MinecraftForge.EVENT_BUS.register(StatsCommand.class);
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        URL modsToml = loader.getResource("META-INF/mods.toml");
        List<Config> mods = new TomlParser().parse(modsToml).get("mods");
        String modId = mods.get(0).get("modId");
        Path root = Path.of(modsToml.toURI()).getParent().getParent();
        List<String> mixinPackages = new ArrayList<>();
        for (String mixinConfig : MixinEnvironment.getDefaultEnvironment().getMixinConfigs()) {
            try (Reader reader = new InputStreamReader(loader.getResourceAsStream(mixinConfig))) {
                mixinPackages.add(JsonParser.parseReader(reader).getAsJsonObject().get("package").getAsString() + ".");
            }
        }
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
                if (mixinPackages.stream().noneMatch(name::startsWith)) classes.add(Class.forName(name, false, loader));
            }
        }
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && List.of("", modId).contains(subscriber.modid())) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? MOD_BUS : MinecraftForge.EVENT_BUS).register(type);
            }
        }
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) type.getConstructor().newInstance();
        }
        for (ModConfig config : ModLoadingContext.get().configs) {
            config.load(true);
            MOD_BUS.post(new ModConfigEvent.Loading(config));
        }
        MOD_BUS.post(new FMLCommonSetupEvent());
    }

    public static void checkConfigs() {
        for (ModConfig config : ModLoadingContext.get().configs) {
            if (config.load(false)) MOD_BUS.post(new ModConfigEvent.Reloading(config));
        }
    }
}
