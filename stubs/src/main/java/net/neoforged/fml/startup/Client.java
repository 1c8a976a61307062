// Host stand-in (NeoForge): the client start. It does the loader's part and no more: reads
// META-INF/neoforge.mods.toml, has the agent apply the mixin configs it names, finds the @Mod
// class, constructs it with a new mod bus, and posts the start events on that bus.
package net.neoforged.fml.startup;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.Bootstrap;
import net.minecraft.world.item.CreativeModeTab;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

import stubs.agent.MixinAgent;
import stubs.launch.LaunchReport;

public final class Client {
    private static final String METADATA = "META-INF/neoforge.mods.toml";

    private Client() {
    }

    public static void main(String[] args) throws Exception {
        LaunchReport.lines(launch()).forEach(System.out::println);
    }

    /** Starts the mod found on the class path; returns its id. */
    public static String launch() throws Exception {
        URL metadata = Client.class.getClassLoader().getResource(METADATA);
        if (metadata == null) {
            throw new IllegalStateException("No " + METADATA + " on the class path");
        }
        Config toml = TomlFormat.instance().createParser().parse(metadata);
        // Only the first [[mods]] entry is read, where NeoForge loads every mod the file lists.
        String modId = toml.<List<Config>>get("mods").get(0).get("modId");
        for (Config mixins : toml.<List<Config>>getOrElse("mixins", List.of())) {
            MixinAgent.addConfiguration(mixins.get("config"));
        }
        // The game's classes load from here on, after the mixins that target them are known.
        Bootstrap.bootStrap();
        IEventBus modBus = BusBuilder.builder().build();
        // The @Mod class needs a public constructor taking exactly an IEventBus; NeoForge also
        // accepts constructors that take the mod container or the dist.
        findModClass(metadata, modId).getConstructor(IEventBus.class).newInstance(modBus);
        // Only the item registry gets a RegisterEvent, so a DeferredRegister for any other
        // registry never registers here; NeoForge fires one per registry.
        modBus.post(new RegisterEvent(Registries.ITEM, BuiltInRegistries.ITEM));
        for (Map.Entry<ResourceKey<CreativeModeTab>, CreativeModeTab> tab : BuiltInRegistries.CREATIVE_MODE_TAB.entrySet()) {
            modBus.post(new BuildCreativeModeTabContentsEvent(tab.getKey(), tab.getValue().getDisplayItems()));
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        return modId;
    }

    /** Reads the classes beside the metadata file without loading them, for @Mod(modId). */
    private static Class<?> findModClass(URL metadata, String modId) throws IOException, URISyntaxException, ClassNotFoundException {
        Path root = "jar".equals(metadata.getProtocol())
                ? FileSystems.newFileSystem(metadata.toURI(), Map.of()).getPath("/")
                : Paths.get(metadata.toURI()).getParent().getParent();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                String found = modIdOf(file);
                if (modId.equals(found)) {
                    return Class.forName(root.relativize(file).toString().replace(".class", "").replace('/', '.'));
                }
            }
        }
        throw new IllegalStateException("No @Mod(\"" + modId + "\") class beside " + METADATA);
    }

    private static String modIdOf(Path classFile) throws IOException {
        String[] modId = new String[1];
        try (InputStream in = Files.newInputStream(classFile)) {
            new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                    if (!descriptor.equals(Type.getDescriptor(Mod.class))) {
                        return null;
                    }
                    return new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public void visit(String name, Object value) {
                            modId[0] = (String) value;
                        }
                    };
                }
            }, ClassReader.SKIP_CODE);
        }
        return modId[0];
    }
}
