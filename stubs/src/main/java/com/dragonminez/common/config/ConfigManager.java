// Stand-in for DMZ's ConfigManager: the server setting for the Hyperbolic Time Chamber's TP multiplier.
package com.dragonminez.common.config;

public class ConfigManager {
    private static final ServerConfig SERVER = new ServerConfig();
    public static ServerConfig getServerConfig() { return SERVER; }

    public static class ServerConfig {
        private final Gameplay gameplay = new Gameplay();
        public Gameplay getGameplay() { return gameplay; }
    }

    public static class Gameplay {
        public double htcTpMultiplier = 3.0;
        public double getHTCTpMultiplier() { return htcTpMultiplier; }
    }
}
