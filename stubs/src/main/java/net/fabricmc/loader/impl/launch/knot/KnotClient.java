// Host stand-in (Fabric Loader): the client start. It does the loader's part and no more: reads
// fabric.mod.json, has the agent apply the mixin configs it names, runs the main and then the
// client entrypoints, and builds the creative tabs, which runs Fabric API's tab hooks.
package net.fabricmc.loader.impl.launch.knot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTabOutput;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.Bootstrap;
import net.minecraft.world.item.CreativeModeTab;

import stubs.agent.MixinAgent;
import stubs.launch.LaunchReport;

public final class KnotClient {
    private KnotClient() {
    }

    public static void main(String[] args) throws Exception {
        LaunchReport.lines(launch()).forEach(System.out::println);
    }

    /** Starts the mod whose fabric.mod.json is on the class path; returns its id. */
    public static String launch() throws Exception {
        JsonObject mod;
        try (InputStream in = KnotClient.class.getClassLoader().getResourceAsStream("fabric.mod.json")) {
            if (in == null) {
                throw new IllegalStateException("No fabric.mod.json on the class path");
            }
            mod = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonElement config : mod.getAsJsonArray("mixins")) {
            MixinAgent.addConfiguration(config.getAsString());
        }
        // The game's classes load from here on, after the mixins that target them are known.
        Bootstrap.bootStrap();
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        for (JsonElement main : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(main.getAsString()).getConstructor().newInstance()).onInitialize();
        }
        for (JsonElement client : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(client.getAsString()).getConstructor().newInstance()).onInitializeClient();
        }
        for (Map.Entry<ResourceKey<CreativeModeTab>, CreativeModeTab> tab : BuiltInRegistries.CREATIVE_MODE_TAB.entrySet()) {
            CreativeModeTabEvents.modifyOutputEvent(tab.getKey()).invoker().modifyOutput(new FabricCreativeModeTabOutput(tab.getValue().getDisplayItems()));
        }
        return mod.get("id").getAsString();
    }
}
