/*
 * Tracks each player's age in years and turns it into gameplay and visual effects. The per-tick
 * and sleep handlers add elapsed ticks to the AgeData capability and roll them into whole years,
 * while an active form group containing "android" freezes the age and stops the counting. Changes
 * to age or race go through syncAge, which computes the TP multiplier and sends it to clients, and
 * login, respawn, clone and dimension change also resync and refresh the character-to-player map.
 * getMultiplier reads per-race formulas from a cache that is rebuilt when the formula list
 * changes, and getScale and getGrayedHairColor turn age into size and hair color.
 */
package com.zennera.dmzage.common;

import com.dragonminez.common.config.ConfigManager;
import com.dragonminez.common.events.DMZEvent;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.character.Character;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.zennera.dmzage.DMZAge;
import com.zennera.dmzage.network.AgeNetworkHandler;
import com.zennera.dmzage.network.S2C.AgeSyncS2C;
import com.zennera.dmzage.util.MathParser;

import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.SleepFinishedTimeEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLPaths;

@Mod.EventBusSubscriber(modid = DMZAge.MODID)
public class AgeSystem {
    /**
     * Neither side keeps its object alive: WeakHashMap keys let a Character be collected, and the
     * WeakReference value does not pin the Player. The synchronized wrapper covers single calls
     * only.
     */
    public static final Map<Character, WeakReference<Player>> CHARACTER_PLAYER_MAP =
            Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * Returns null both when the character was never mapped and when its player has already been
     * collected.
     */
    public static Player getMappedPlayer(Character character) {
        WeakReference<Player> reference = CHARACTER_PLAYER_MAP.get(character);
        return reference == null ? null : reference.get();
    }

    /**
     * Maps a lowercase race id to its parsed formula. It is filled in one pass by getParserForRace
     * and emptied whenever the hash of the formula list changes.
     */
    private static final Map<String, MathParser> FORMULA_CACHE = new HashMap<>();
    private static int lastConfigHash = 0;
    /**
     * Set by reloadFromDisk; when non-null it takes precedence over AgeConfig.RACE_FORMULAS, and
     * null falls back to the config value.
     */
    private static List<String> overrideFormulas = null;

    @SubscribeEvent
    public static void onPlayerTick(net.minecraftforge.event.TickEvent.PlayerTickEvent event) {
        // Handles only the END phase, and only when m_5776_ on the player's m_9236_ returns false.
        if (event.phase == net.minecraftforge.event.TickEvent.Phase.END && !event.player.m_9236_().m_5776_()) {
            ServerPlayer player = (ServerPlayer) event.player;

            player.getCapability(AgeData.CAPABILITY).ifPresent(data -> {
                // 1. Lógica de paso del tiempo (Cumpleaños)
                if (data.getAndroidFrozenAge() == -1) { // Si es Androide se ha detenido el tiempo, NO avanza el contador de ticks
                    // Each tick normally adds 1.0; when the id checked below equals
                    // dragonminez:time_chamber, the increment becomes the server's HTC multiplier,
                    // so a multiplier of 5 ages the player five times faster.
                    double htcMultiplier = 1.0;

                    if (player.m_9236_().m_46472_().m_135782_().equals(new ResourceLocation("dragonminez", "time_chamber"))) {
                        htcMultiplier = ConfigManager.getServerConfig().getGameplay().getHTCTpMultiplier();
                    }

                    double currentTicks = data.getTicksPassed() + htcMultiplier;
                    data.setTicksPassed(currentTicks);

                    // Example: with DAYS_PER_YEAR at 10, ticksPerYear is 240000; 239999.5 plus 1.0
                    // gives 240000.5, so age rises by one and 0.5 carries over. At most one year
                    // is added per tick here.
                    long ticksPerYear = AgeConfig.DAYS_PER_YEAR.get() * 24000L;
                    if (currentTicks >= ticksPerYear) {
                        data.setAge(data.getAge() + 1);
                        data.setTicksPassed(currentTicks - ticksPerYear);
                        syncAge(player, data);
                    }
                }

                // 2. Lógica de IDMZAgeCharacter y Formas de Androide
                player.getCapability(StatsCapability.INSTANCE).ifPresent(stats -> {
                    Character character = stats.getCharacter();

                    if (character instanceof IDMZAgeCharacter) {
                        IDMZAgeCharacter ageChar = (IDMZAgeCharacter) character;
                        // Links the character to this player only when no link exists yet, so an
                        // existing link is left untouched.
                        if (ageChar.dmzage$getPlayer() == null) ageChar.dmzage$setPlayer(player);
                    }

                    // Comprobamos las formas activas SOLO si no está ya congelado
                    if (data.getAndroidFrozenAge() == -1) {
                        String group = character.getActiveFormGroup();
                        String stackGroup = character.getActiveStackFormGroup();

                        checkAndSetAndroidFrozenAge(player, data, group);
                        if (data.getAndroidFrozenAge() == -1) { // Si no se congeló con la primera, miramos la segunda
                            checkAndSetAndroidFrozenAge(player, data, stackGroup);
                        }
                    }

                    // Verificar si la raza ha cambiado en los stats para forzar sincronización
                    String currentRace = character.getRaceName();
                    // getMultiplier depends on the race, so a race change must resync. The null
                    // check keeps a missing race from overwriting the last synced value.
                    if (currentRace != null && !currentRace.equals(data.getLastSyncedRace())) {
                        data.setLastSyncedRace(currentRace);
                        syncAge(player, data);
                    }
                });
            });
        }
    }

    // Método auxiliar para congelar la edad
    private static void checkAndSetAndroidFrozenAge(ServerPlayer player, AgeData data, String group) {
        // Any group whose lowercase name contains "android", such as "bioandroid", freezes the age
        // at its current value; null or empty groups are ignored.
        if (group != null && !group.isEmpty()) {
            boolean isAndroid = group.toLowerCase().contains("android");

            if (isAndroid) {
                data.setAndroidFrozenAge(data.getAge());
                syncAge(player, data);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // The original's capabilities are revived so copyFrom can read the old data, then
        // invalidated again afterward.
        event.getOriginal().reviveCaps();

        event.getOriginal().getCapability(AgeData.CAPABILITY).ifPresent(oldData -> {
            event.getEntity().getCapability(AgeData.CAPABILITY).ifPresent(newData -> {
                newData.copyFrom(oldData);

                if (event.getEntity() instanceof ServerPlayer player) {
                    syncAge(player, newData);
                    updateCharacterMap(player);
                }
            });
        });

        event.getOriginal().invalidateCaps();
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer joiningPlayer)) return;

        // After refreshing the map and sending the joiner's own age to tracking clients, every
        // other player's age is sent to the joiner alone, because their earlier syncs went out
        // before this player connected.
        updateCharacterMap(joiningPlayer);

        joiningPlayer.getCapability(AgeData.CAPABILITY).ifPresent(data -> {
            syncAge(joiningPlayer, data);
        });

        // Sincronizar a las entidades existentes hacia el recién conectado
        joiningPlayer.m_20194_().m_6846_().m_11314_().forEach(otherPlayer -> {
            if (otherPlayer != joiningPlayer) {
                otherPlayer.getCapability(AgeData.CAPABILITY).ifPresent(otherData -> {
                    double mult = 1.0;
                    java.util.Optional<StatsData> statsOpt =
                            otherPlayer.getCapability(StatsCapability.INSTANCE).resolve();

                    if (statsOpt.isPresent()) {
                        String r = statsOpt.get().getCharacter().getRaceName();
                        mult = getMultiplier(r, otherData.getAge(), otherData.getAndroidFrozenAge());
                    }

                    AgeNetworkHandler.sendToPlayer(
                            new AgeSyncS2C(
                                    otherPlayer.m_19879_(),
                                    otherData.getAge(),
                                    otherData.getAndroidFrozenAge(),
                                    mult
                            ),
                            joiningPlayer
                    );
                });
            }
        });
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            updateCharacterMap(player);
            player.getCapability(AgeData.CAPABILITY).ifPresent(data -> {
                syncAge(player, data);
            });
        }
    }

    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            updateCharacterMap(player);
            player.getCapability(AgeData.CAPABILITY).ifPresent(data -> {
                syncAge(player, data);
            });
        }
    }

    @SubscribeEvent
    public static void onSleepFinished(SleepFinishedTimeEvent event) {
        if (event.getLevel() instanceof ServerLevel level) {
            // skippedTicks is the jump from m_46468_ to the new time; a zero or negative jump is
            // ignored.
            long currentTime = level.m_46468_();
            long newTime = event.getNewTime();
            long skippedTicks = newTime - currentTime;

            if (skippedTicks <= 0) return;

            level.m_6907_().forEach(player -> {
                player.getCapability(AgeData.CAPABILITY).ifPresent(data -> {
                    // Evaluar si ya está congelado por android
                    if (data.getAndroidFrozenAge() == -1) {
                        double htcMultiplier = 1.0;

                        if (player.m_9236_().m_46472_().m_135782_().equals(new ResourceLocation("dragonminez", "time_chamber"))) {
                            htcMultiplier = ConfigManager.getServerConfig().getGameplay().getHTCTpMultiplier();
                        }

                        // Skipped ticks are scaled by the same HTC multiplier as normal ticks.
                        // Example: with ticksPerYear 240000, 200000 passed ticks plus 12000
                        // skipped at a multiplier of 10 gives 320000, so one year is added and
                        // 80000 remains; several years can be added at once.
                        double currentTicks = data.getTicksPassed() + (skippedTicks * htcMultiplier);
                        long ticksPerYear = AgeConfig.DAYS_PER_YEAR.get() * 24000L;

                        if (currentTicks >= ticksPerYear) {
                            int yearsPassed = (int) (currentTicks / ticksPerYear);
                            data.setAge(data.getAge() + yearsPassed);
                            data.setTicksPassed(currentTicks % ticksPerYear);
                            syncAge(player, data);
                        } else {
                            data.setTicksPassed(currentTicks);
                        }
                    }
                });
            });
        }
    }

    /**
     * Binds the current Character to this ServerPlayer, both in the shared map and, when the
     * character supports it, in its own link. A null character is skipped.
     */
    public static void updateCharacterMap(ServerPlayer player) {
        player.getCapability(StatsCapability.INSTANCE).ifPresent(stats -> {
            Character character = stats.getCharacter();

            if (character != null) {
                CHARACTER_PLAYER_MAP.put(character, new WeakReference<>(player));

                if (character instanceof IDMZAgeCharacter) {
                    ((IDMZAgeCharacter) character).dmzage$setPlayer(player);
                }
            }
        });
    }

    /**
     * Sends one AgeSyncS2C with the m_19879_ id, the age, the frozen age and the TP multiplier to
     * tracking clients. Without a stats capability, the multiplier sent is 1.0.
     */
    public static void syncAge(ServerPlayer player, AgeData data) {
        double multiplier = 1.0;
        java.util.Optional<StatsData> statsOpt =
                player.getCapability(StatsCapability.INSTANCE).resolve();

        if (statsOpt.isPresent()) {
            String race = statsOpt.get().getCharacter().getRaceName();
            multiplier = getMultiplier(race, data.getAge(), data.getAndroidFrozenAge());
        }

        AgeNetworkHandler.sendToAllTracking(
                new AgeSyncS2C(
                        player.m_19879_(),
                        data.getAge(),
                        data.getAndroidFrozenAge(),
                        multiplier
                ),
                player
        );
    }

    /**
     * LOWEST priority makes this run after other listeners, so it scales the gain they settled.
     * Example: a gain of 15 with a multiplier of 0.5 becomes 7, because the cast truncates. A
     * multiplier of exactly 1.0 leaves the gain as is.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onTPGain(DMZEvent.TPGainEvent event) {
        if (event.getPlayer() == null || event.getTpGain() <= 0) return;

        event.getPlayer().getCapability(AgeData.CAPABILITY).ifPresent(data -> {
            // Usar la edad actual del capability para el cálculo en tiempo real
            event.getPlayer().getCapability(StatsCapability.INSTANCE).ifPresent(stats -> {
                String race = stats.getCharacter().getRaceName();
                double ageMultiplier = getMultiplier(race, data.getAge(), data.getAndroidFrozenAge());

                if (ageMultiplier != 1.0) {
                    event.setTpGain((int) (event.getTpGain() * ageMultiplier));
                }
            });
        });
    }

    /**
     * Any frozen age other than -1 swaps the race to "android", so the android formula and the
     * android/bioandroid multiplier apply. The formula is evaluated at the real age and then
     * scaled by the race's configured multiplier. Races without a case keep the raw result, and a
     * race with no parser returns 1.0. Example: a result of 1.5 with HUMAN_TP_MULT at 2.0 gives
     * 3.0, and a negative result is clamped to 0.0.
     */
    public static double getMultiplier(String race, int age, int frozenAge) {
        String r = race.toLowerCase();

        // Si está congelado se usa la fórmula y el multiplicador de android
        if (frozenAge != -1) {
            r = "android";
        }

        MathParser parser = getParserForRace(r);
        if (parser == null) return 1.0;

        double result = parser.eval(age);

        double finalMult;
        switch (r) {
            case "human":
                finalMult = result * AgeConfig.HUMAN_TP_MULT.get();
                break;
            case "saiyan":
                finalMult = result * AgeConfig.SAIYAN_TP_MULT.get();
                break;
            case "namekian":
                finalMult = result * AgeConfig.NAMEKIAN_TP_MULT.get();
                break;
            case "frostdemon":
                finalMult = result * AgeConfig.FROST_DEMON_TP_MULT.get();
                break;
            case "android":
            case "bioandroid":
                finalMult = result * AgeConfig.ANDROID_BIO_TP_MULT.get();
                break;
            default:
                finalMult = result;
                break;
        }
        return Math.max(0.0, finalMult);
    }

    /**
     * Forces the next lookup to rebuild from the current formula list; any override list from
     * reloadFromDisk is kept.
     */
    public static void clearCache() {
        FORMULA_CACHE.clear();
        lastConfigHash = 0;
    }

    /**
     * Returns null on success and an error text otherwise. It reads Race Formulas.raceFormulas
     * from DMZ Age/dmz_age.toml in the Forge config directory and stores a copy as the override. A
     * missing key resets the override to null so the regular config applies again, and either way
     * the cache is cleared.
     */
    public static String reloadFromDisk() {
        try {
            Path configPath = FMLPaths.CONFIGDIR.get()
                    .resolve("DMZ Age")
                    .resolve("dmz_age.toml");

            if (!Files.exists(configPath)) {
                return "Config file not found: " + configPath;
            }

            TomlParser tomlParser = new TomlParser();
            Config parsed;
            try (java.io.InputStream is = Files.newInputStream(configPath)) {
                parsed = tomlParser.parse(is);
            }

            List<String> formulas = parsed.get(Arrays.asList("Race Formulas", "raceFormulas"));
            if (formulas != null) {
                overrideFormulas = new ArrayList<>(formulas);
                DMZAge.LOGGER.info("[DMZAge] Loaded " + formulas.size() + " formulas from disk: " + formulas);
            } else {
                DMZAge.LOGGER.warn("[DMZAge] raceFormulas not found in config file");
                overrideFormulas = null;
            }

            FORMULA_CACHE.clear();
            lastConfigHash = 0;
            return null;
        } catch (Exception e) {
            DMZAge.LOGGER.error("[DMZAge] Failed to reload config from disk", e);
            return e.getMessage();
        }
    }

    /**
     * Each entry is split at its first colon into a trimmed lowercase id and an expression, so "
     * Saiyan : <expr>" becomes id "saiyan". Entries without a colon are skipped, and a later
     * duplicate id replaces an earlier one. Only the race asked for during a rebuild gets a
     * constant "1.0" parser when absent; other unlisted ids return null later, which getMultiplier
     * turns into 1.0.
     */
    private static MathParser getParserForRace(String race) {
        List<? extends String> formulas = overrideFormulas != null ? overrideFormulas : AgeConfig.RACE_FORMULAS.get();
        int currentHash = formulas.hashCode();

        if (currentHash != lastConfigHash) {
            FORMULA_CACHE.clear();
            lastConfigHash = currentHash;
        }

        if (FORMULA_CACHE.isEmpty()) {
            for (String entry : formulas) {
                if (entry.contains(":")) {
                    String[] parts = entry.split(":", 2);
                    String id = parts[0].trim().toLowerCase();
                    MathParser parser = new MathParser(parts[1].trim());
                    FORMULA_CACHE.put(id, parser);
                }
            }
            if (!FORMULA_CACHE.containsKey(race)) {
                FORMULA_CACHE.put(race, new MathParser("1.0"));
            }
        }
        return FORMULA_CACHE.get(race);
    }

    // Calcula la escala evaluando si debe utilizar la edad real o congelada
    public static float getScale(int age, String race, int frozenAge) {
        // Si la edad está congelada utilizamos su escala correspondiente en vez de la edad real
        if (frozenAge != -1) {
            return calculateBaseScale(frozenAge);
        }
        return calculateBaseScale(age);
    }

    /**
     * Ages 1-10 give 0.5, 11-20 give 0.75, 21-40 give 1.0, 41-60 give 0.95 and 61 or more give
     * 0.9. Zero or negative ages fall through to 0.75.
     */
    private static float calculateBaseScale(int age) {
        if (age >= 1 && age <= 10) return 0.5f;
        if (age >= 11 && age <= 20) return 0.75f;
        if (age >= 21 && age <= 40) return 1.0f;
        if (age >= 41 && age <= 60) return 0.95f;
        if (age >= 61) return 0.9f;
        return 0.75f;
    }

    /**
     * The hex comes back unchanged for android races, for any frozen age and for ages up to 55.
     * Ages 56 to 70 get the tint below, and anything older becomes "#808080".
     */
    public static String getGrayedHairColor(String originalHex, int age, String race, int frozenAge) {
        String r = race.toLowerCase();

        // Los androides no tienen canas independientemente de su edad
        boolean isAndroid = r.contains("android") || frozenAge != -1;

        if (isAndroid) return originalHex;
        if (age <= 55) return originalHex;

        if (age <= 70) {
            return applyGrayishTint(originalHex);
        }

        return "#808080";
    }

    /**
     * Averages each channel with 128: "#FF0000" gives (255+128)/2 = 191 and (0+128)/2 = 64, so the
     * result is "#BF4040". Only the first six hex digits are read, and a shorter or non-hex string
     * falls back to "#808080".
     */
    private static String applyGrayishTint(String hex) {
        try {
            if (hex.startsWith("#")) hex = hex.substring(1);

            int r = Integer.parseInt(hex.substring(0, 2), 16);
            int g = Integer.parseInt(hex.substring(2, 4), 16);
            int b = Integer.parseInt(hex.substring(4, 6), 16);

            r = (r + 128) / 2;
            g = (g + 128) / 2;
            b = (b + 128) / 2;

            return String.format("#%02X%02X%02X", r, g, b);
        } catch (Exception e) {
            return "#808080";
        }
    }
}
