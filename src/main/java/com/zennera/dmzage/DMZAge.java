/*
 * Bootstraps the mod: the constructor registers the common config file and hooks common setup,
 * which registers the network handler, while two nested subscriber classes register the age
 * commands on the Forge bus and clear AgeSystem's cache on the mod bus whenever this mod's config
 * spec loads or reloads.
 */
package com.zennera.dmzage;

import com.zennera.dmzage.common.AgeConfig;
import com.zennera.dmzage.common.AgeSystem;
import com.zennera.dmzage.common.commands.AgeCommands;
import com.zennera.dmzage.network.AgeNetworkHandler;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(DMZAge.MODID)
public class DMZAge {
    public static final String MODID = "dmzage";
    public static final Logger LOGGER = LogManager.getLogger();

    public DMZAge() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        // The config file is written as dmz_age.toml inside a "DMZ Age" subfolder, built from
        // AgeConfig.SPEC.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, AgeConfig.SPEC, "DMZ Age/dmz_age.toml");

        modEventBus.addListener(this::setup);
        MinecraftForge.EVENT_BUS.register(this);
    }

    private void setup(final FMLCommonSetupEvent event) {
        AgeNetworkHandler.register();
    }

    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static class ForgeEvents {
        @SubscribeEvent
        public static void onRegisterCommands(RegisterCommandsEvent event) {
            // Runs on each RegisterCommandsEvent and hands that event's dispatcher to AgeCommands,
            // so the commands are added to every command tree that gets built.
            AgeCommands.register(event.getDispatcher());
        }
    }

    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class ModEvents {
        @SubscribeEvent
        public static void onConfigReload(ModConfigEvent.Reloading event) {
            // Identity check against AgeConfig.SPEC, so config events for any other spec leave the
            // cache alone.
            if (event.getConfig().getSpec() == AgeConfig.SPEC) {
                AgeSystem.clearCache();
            }
        }

        @SubscribeEvent
        public static void onConfigLoad(ModConfigEvent.Loading event) {
            // Loading covers the first read of the file and Reloading covers later changes, and
            // both drop the cache the same way.
            if (event.getConfig().getSpec() == AgeConfig.SPEC) {
                AgeSystem.clearCache();
            }
        }
    }
}
