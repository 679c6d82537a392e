// Stand-in for FML's FMLPaths: the game folder (system property standin.run, "run" by default) and its config folder.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR, CONFIGDIR;

    public Path get() {
        Path game = Path.of(System.getProperty("standin.run", "run")).toAbsolutePath();
        return this == GAMEDIR ? game : game.resolve("config");
    }
}
