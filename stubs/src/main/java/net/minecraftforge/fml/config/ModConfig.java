// Stand-in for FML's ModConfig and its file handling: writes the file with the spec's defaults and comments when it
// is missing, reads it into the spec, and reads it again when its contents changed.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.loading.FMLPaths;

public class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER }
    private final ForgeConfigSpec spec;
    private final String fileName;
    private byte[] lastRead;

    /**
     * Unlike Forge's ModConfig, the type is not kept.
     */
    public ModConfig(Type type, ForgeConfigSpec spec, String fileName) {
        this.spec = spec;
        this.fileName = fileName;
    }

    public ForgeConfigSpec getSpec() { return spec; }
    public Path getFullPath() { return FMLPaths.CONFIGDIR.get().resolve(fileName); }

    /** Reads the file into the spec, writing the defaults first when it is missing and create is set; false when the
     *  file is missing or has not changed since it was last read. */
    public boolean load(boolean create) {
        try {
            Path path = getFullPath();
            if (!Files.exists(path)) {
                if (!create) return false;
                Files.createDirectories(path.getParent());
                TomlFormat.instance().createWriter().write(spec.defaults(), path, com.electronwill.nightconfig.core.io.WritingMode.REPLACE);
            }
            byte[] bytes = Files.readAllBytes(path);
            if (Arrays.equals(bytes, lastRead)) return false;
            lastRead = bytes;
            Config config;
            try {
                config = new TomlParser().parse(new String(bytes, java.nio.charset.StandardCharsets.UTF_8));
            } catch (RuntimeException e) { config = Config.inMemory(); }
            spec.load(config);
            return true;
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }
}
