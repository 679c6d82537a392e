// The stand-in server's console: starts the server in the game folder (FMLPaths.GAMEDIR) with the mod loaded, then
// reads lines from standard input. A registered command runs as the console (permission level 4); the host verbs
// drive the stand-in game: join NAME RACE, leave NAME, tick N, sleep, dim NAME DIMENSION, form NAME GROUP,
// tp NAME AMOUNT, die NAME, show NAME, stop.
package standin.host;

import com.dragonminez.client.events.AuraRenderHandler;
import com.dragonminez.client.gui.character.CharacterStatsScreen;
import com.dragonminez.client.render.DMZPlayerRenderer;
import com.dragonminez.client.util.AuraRenderQueue;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.character.Character;
import com.dragonminez.common.wish.WishManager;
import com.google.gson.Gson;
import com.mojang.blaze3d.vertex.PoseStack;
import com.zennera.dmzage.common.AgeData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.SleepFinishedTimeEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.fml.loading.FMLPaths;

public class Console {
    private static final Gson GSON = new Gson();
    private static final Minecraft CLIENT = Minecraft.m_91087_();
    public static MinecraftServer server;

    /** Loads the mod and starts the server, once per JVM. */
    public static synchronized MinecraftServer start() throws Exception {
        if (server == null) {
            ModLoader.load();
            server = new MinecraftServer(FMLPaths.GAMEDIR.get());
            MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getDispatcher()));
            WishManager.loadWishes(server);
            MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
        }
        return server;
    }

    public static void main(String[] args) throws Exception {
        start();
        server.out.accept("Server started in " + FMLPaths.GAMEDIR.get() + "; type a command or a host verb, 'stop' to end");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && exec(line); line = in.readLine()) {
        }
        server.m_6846_().m_11314_().forEach(Console::leave);
        server.out.accept("Server stopped");
    }

    /** Runs one console line; false for stop. */
    public static boolean exec(String line) {
        ModLoader.checkConfigs();
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "" -> { }
                case "stop" -> { return false; }
                case "join" -> join(words[1], words[2]);
                case "leave" -> leave(player(words[1]));
                case "tick" -> tick(Integer.parseInt(words[1]));
                case "sleep" -> sleep();
                case "dim" -> changeDimension(player(words[1]), words[2]);
                case "form" -> stats(player(words[1])).getCharacter().setActiveFormGroup(words[2]);
                case "tp" -> {
                    StatsData stats = stats(player(words[1]));
                    int gained = stats.addTP(Integer.parseInt(words[2]));
                    server.out.accept(words[1] + " gained " + gained + " TP (TP gain multiplier " + stats.getTpGainMultiplier() + ")");
                }
                case "die" -> die(player(words[1]));
                case "show" -> show(player(words[1]));
                default -> server.runCommand(server.m_129893_(), line.trim());
            }
        } catch (RuntimeException e) { server.out.accept("Error: " + e); }
        return true;
    }

    static ServerPlayer player(String name) {
        ServerPlayer player = server.m_6846_().m_11255_(name);
        if (player == null) throw new IllegalArgumentException("No player named " + name);
        return player;
    }

    static StatsData stats(Player player) { return player.getCapability(StatsCapability.INSTANCE).resolve().orElseThrow(); }

    private static Path saveFile(String name) {
        return server.m_129843_(new LevelResource("playerdata")).resolve(name + ".json");
    }

    static void join(String name, String race) {
        if (server.m_6846_().m_11255_(name) != null) throw new IllegalArgumentException(name + " is already on the server");
        ServerPlayer player = new ServerPlayer(server.m_129783_(), name, Entity.nextId());
        try {
            Path save = saveFile(name);
            if (Files.exists(save)) player.deserializeCaps(GSON.fromJson(Files.readString(save), CompoundTag.class));
        } catch (IOException e) { throw new UncheckedIOException(e); }
        stats(player).getCharacter().setRaceName(race);
        server.m_6846_().m_11314_().add(player);
        boolean newClient = CLIENT.f_91074_ == null;
        for (ServerPlayer copied : newClient ? server.m_6846_().m_11314_() : List.of(player)) addClientCopy(copied);
        if (newClient) CLIENT.f_91074_ = (AbstractClientPlayer) CLIENT.f_91073_.m_6815_(player.m_19879_());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        server.out.accept(name + " joined the game");
    }

    private static void addClientCopy(ServerPlayer player) {
        AbstractClientPlayer copy = new AbstractClientPlayer(CLIENT.f_91073_, player.m_7755_().getString(), player.m_19879_());
        stats(copy).getCharacter().copyFrom(stats(player).getCharacter());
        CLIENT.f_91073_.players.put(copy.m_19879_(), copy);
        if (CLIENT.f_91074_ != null && CLIENT.f_91074_.m_19879_() == copy.m_19879_()) CLIENT.f_91074_ = copy;
    }

    static void leave(ServerPlayer player) {
        try {
            Path save = saveFile(player.m_7755_().getString());
            Files.createDirectories(save.getParent());
            Files.writeString(save, GSON.toJson(player.serializeCaps()));
        } catch (IOException e) { throw new UncheckedIOException(e); }
        server.m_6846_().m_11314_().remove(player);
        CLIENT.f_91073_.players.remove(player.m_19879_());
        if (CLIENT.f_91074_ != null && CLIENT.f_91074_.m_19879_() == player.m_19879_()) {
            CLIENT.f_91073_.players.clear();
            CLIENT.f_91074_ = null;
        }
        server.out.accept(player.m_7755_().getString() + " left the game");
    }

    static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.levels.values().forEach(level -> level.m_8615_(level.m_46468_() + 1));
            for (ServerPlayer player : server.m_6846_().m_11314_()) {
                // START and END are posted back to back with no player update between them, unlike
                // the game.
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
            }
        }
    }

    static void sleep() {
        for (ServerLevel level : server.levels.values()) {
            long morning = level.m_46468_() + 24000L;
            morning -= morning % 24000L;
            MinecraftForge.EVENT_BUS.post(new SleepFinishedTimeEvent(level, morning));
            server.out.accept("Slept in " + level.m_46472_().m_135782_() + " from day time " + level.m_46468_() + " to " + morning);
            level.m_8615_(morning);
        }
    }

    static void changeDimension(ServerPlayer player, String dimension) {
        ServerLevel target = server.levels.get(ResourceLocation.parse(dimension));
        if (target == null) throw new IllegalArgumentException("No dimension " + dimension);
        player.changeLevel(target);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player));
    }

    static void die(ServerPlayer dead) {
        dead.invalidateCaps();
        ServerPlayer respawned = new ServerPlayer(server.m_129783_(), dead.m_7755_().getString(), dead.m_19879_());
        respawned.permissionLevel = dead.permissionLevel;
        List<ServerPlayer> players = server.m_6846_().m_11314_();
        players.set(players.indexOf(dead), respawned);
        addClientCopy(respawned);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(respawned, dead));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(respawned));
        server.out.accept(dead.m_7755_().getString() + " died and respawned");
    }

    /** What the local client sees of the player, and the server player's hitbox. */
    static void show(ServerPlayer player) {
        AbstractClientPlayer copy = (AbstractClientPlayer) CLIENT.f_91073_.m_6815_(player.m_19879_());
        AgeData age = copy.getCapability(AgeData.CAPABILITY).resolve().orElseThrow();
        GuiGraphics graphics = new GuiGraphics();
        new CharacterStatsScreen(stats(copy)).renderPlayerInfo(graphics, 0, 0, 64);
        PoseStack model = new PoseStack();
        new DMZPlayerRenderer().render(copy, 0f, 0f, model, new MultiBufferSource.BufferSource(), 0);
        PoseStack aura = new PoseStack();
        AuraRenderHandler.renderPulseAura(new AuraRenderQueue.AuraRenderEntry(copy), aura, new MultiBufferSource.BufferSource(), new EntityRenderDispatcher(), CLIENT);
        player.m_6210_();
        Character character = stats(copy).getCharacter();
        float[] rgb = character.getRgbHairColor();
        server.out.accept(String.format("%s: age %d, frozen age %d, multiplier %.4f%n  stats screen: %s%n  model scale %.4f, aura scale %.4f%n"
                        + "  hitbox %.4f x %.4f, eye height %.4f%n  hair %s, rgb %.3f %.3f %.3f", player.m_7755_().getString(), age.getAge(),
                age.getAndroidFrozenAge(), age.getCachedMultiplier(), String.join(" | ", graphics.drawn), model.pose().m00(), aura.pose().m00(),
                player.f_19815_.f_20377_, player.f_19815_.f_20378_, player.f_19816_, character.getHairColor(), rgb[0], rgb[1], rgb[2]));
    }
}
