// Stand-in for the part of a mod loader that applies mixins: a Java agent that runs the real Mixin
// library over the classes of the application class loader.
package stubs.agent;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.List;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

/** Agent argument: an optional side (CLIENT or SERVER), then mixin config names, comma-separated. */
public final class MixinAgent {

    private static final List<String> SKIPPED = List.of("java.", "javax.", "jdk.", "sun.", "com.sun.",
            "org.spongepowered.", "org.objectweb.", "stubs.agent.", "org.junit.", "org.opentest4j.",
            "org.apiguardian.", "org.apache.maven.surefire.");

    // Mixin's processor inside the transformer, and its count of classes mixed since it last selected configs.
    private static Object processor;
    private static Field transformedCount;

    private MixinAgent() {
    }

    public static void premain(String args, Instrumentation instrumentation) throws ReflectiveOperationException {
        MixinBootstrap.init();
        for (String item : args == null ? new String[0] : args.split(",")) {
            if (item.equals("CLIENT") || item.equals("SERVER")) {
                MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.valueOf(item));
            } else if (!item.isBlank()) {
                Mixins.addConfiguration(item.strip());
            }
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = ((AgentMixinService) MixinService.getService()).createTransformer();
        Field processorField = transformer.getClass().getDeclaredField("processor");
        processorField.setAccessible(true);
        processor = processorField.get(transformer);
        transformedCount = processor.getClass().getDeclaredField("transformedCount");
        transformedCount.setAccessible(true);
        ClassLoader application = ClassLoader.getSystemClassLoader();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String internalName, Class<?> redefined,
                    ProtectionDomain domain, byte[] bytes) {
                if (loader != application || internalName == null) {
                    return null;
                }
                String name = internalName.replace('/', '.');
                if (SKIPPED.stream().anyMatch(name::startsWith)) {
                    return null;
                }
                try {
                    return transformer.transformClassBytes(name, name, bytes);
                } catch (Throwable e) {
                    // The JVM would swallow this and load the class unmixed: report it, then hand back
                    // bytes that cannot be defined (an empty array counts as no change), so the load fails.
                    System.err.println("Mixin failed on " + name + ":");
                    e.printStackTrace();
                    return new byte[1];
                }
            }
        });
    }

    /** Adds a mixin config after premain, as a loader does once it has read a mod's metadata file. */
    public static void addConfiguration(String config) {
        Mixins.addConfiguration(config);
        // Mixin selects a config added late only if no class has been mixed since its last selection:
        // clear that count so that the next class loaded selects this config.
        synchronized (processor) {
            try {
                transformedCount.setInt(processor, 0);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
