package com.jallatec.example;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;
import org.junit.jupiter.api.BeforeAll;

import net.minecraft.server.MinecraftServer;

/**
 * Base of the mods' tests: loads the mod of the module from target/classes as a server does, with
 * the config file written first, and keeps what was logged.
 */
public abstract class ModServerTest {

    protected static final Path CONFIG = Path.of("config/jallatec-server.toml");
    protected static final List<String> LOG = new ArrayList<>();

    protected MinecraftServer server;
    protected List<ExampleServer.Spawned> mobs;

    @BeforeAll
    static void captureLog() {
        LoggerContext context = (LoggerContext) LogManager.getContext(false);
        AbstractAppender appender = new AbstractAppender("test", null, null, true, Property.EMPTY_ARRAY) {
            @Override
            public void append(LogEvent event) {
                LOG.add(event.getMessage().getFormattedMessage());
            }
        };
        appender.start();
        context.getConfiguration().getRootLogger().addAppender(appender, null, null);
        context.updateLoggers();
    }

    /** Writes the config (none when null), starts the mod and a server, and builds the world. */
    protected void start(String config, String... world) throws Exception {
        Files.createDirectories(CONFIG.getParent());
        if (config == null) Files.deleteIfExists(CONFIG);
        else Files.writeString(CONFIG, config);
        LOG.clear();
        server = ExampleServer.start(Path.of("classes"));
        mobs = ExampleServer.build(server, List.of(world));
    }

    protected List<String> fatesAfter(int ticks) {
        for (int i = 0; i < ticks; i++) server.tick();
        return mobs.stream().map(ExampleServer.Spawned::fate).toList();
    }
}
