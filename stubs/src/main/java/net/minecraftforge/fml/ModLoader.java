// Stand-in for Forge 47's mod loading (stubs/): loads one mod jar, or classes folder, as a server loads a jar from mods/.
package net.minecraftforge.fml;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

public class ModLoader {

    /**
     * Starts a new game with this one mod: reads its id from META-INF/mods.toml, constructs its
     * {@code @Mod} class, registers its {@code @Mod.EventBusSubscriber} classes and posts the common
     * setup event on its bus. Its classes are loaded apart from any other copy on the class path.
     */
    public static void load(Path jar) throws Exception {
        Path root = Files.isDirectory(jar) ? jar : FileSystems.newFileSystem(jar).getPath("/");
        Path modsToml = root.resolve("META-INF/mods.toml");
        if (!Files.exists(modsToml)) throw new IllegalArgumentException(jar + " is not a mod: it has no META-INF/mods.toml");
        List<Config> mods = new TomlParser().parse(Files.readString(modsToml)).get("mods");
        String modId = mods.get(0).get("modId");

        ClassLoader loader = new URLClassLoader(new URL[] {jar.toUri().toURL()}, ModLoader.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    if (loaded == null && findResource(name.replace('.', '/') + ".class") != null) loaded = findClass(name);
                    return loaded != null ? loaded : super.loadClass(name, resolve);
                }
            }
        };
        List<Class<?>> classes;
        try (Stream<Path> files = Files.walk(root)) {
            classes = files.map(file -> root.relativize(file).toString()).filter(name -> name.endsWith(".class"))
                .map(name -> name.substring(0, name.length() - 6).replace('/', '.')).<Class<?>>map(name -> {
                    try {
                        return Class.forName(name, false, loader);
                    } catch (ClassNotFoundException e) {
                        throw new IllegalStateException(e);
                    }
                }).toList();
        }

        MinecraftForge.EVENT_BUS = new EventBus();
        ModLoadingContext context = new ModLoadingContext();
        ModLoadingContext.begin(context);
        Class<?> modClass = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(modId))
            .findFirst().orElseThrow(() -> new IllegalArgumentException(jar + " has no @Mod(\"" + modId + "\") class"));
        modClass.getConstructor().newInstance();
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber subscriber = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber == null || !subscriber.modid().equals(modId)) continue;
            (subscriber.bus() == Mod.EventBusSubscriber.Bus.FORGE ? MinecraftForge.EVENT_BUS : context.getModEventBus()).register(c);
        }
        context.getModEventBus().post(new FMLCommonSetupEvent());
    }
}
