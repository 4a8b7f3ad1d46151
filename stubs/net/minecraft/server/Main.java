// Stand-in for Minecraft's dedicated-server start: loads the mod as Fabric would, then runs what its players type.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_3222;
import net.minecraft.class_7157;

public class Main {
    public static void main(String[] args) throws Exception {
        List<class_3222> players = new ArrayList<>();
        // Takes average tick ms, the player cap and name:latency pairs, where Minecraft's Main
        // takes server options and starts a real server.
        for (int i = 2; i < args.length; i++) {
            String[] player = args[i].split(":");
            players.add(new class_3222(player[0], Integer.parseInt(player[1])));
        }
        MinecraftServer server = new MinecraftServer(Float.parseFloat(args[0]), Integer.parseInt(args[1]), players);

        try (InputStream modJson = Main.class.getResourceAsStream("/fabric.mod.json")) {
            Matcher entrypoint = Pattern.compile("\"main\"\\s*:\\s*\\[\\s*\"([^\"]+)\"")
                .matcher(new String(modJson.readAllBytes(), StandardCharsets.UTF_8));
            // Only the first class listed under main is created; Fabric Loader runs every listed
            // entrypoint.
            entrypoint.find();
            ((ModInitializer) Class.forName(entrypoint.group(1)).getConstructor().newInstance()).onInitialize();
        }
        CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157() { },
            class_2170.class_5364.DEDICATED);

        Scanner typed = new Scanner(System.in);
        while (typed.hasNextLine()) {
            String[] line = typed.nextLine().split(" /", 2);
            try {
                dispatcher.execute(line[1], new class_2168(server.getPlayer(line[0]), server));
            } catch (CommandSyntaxException e) {
                System.out.println(line[0] + ": §c" + e.getMessage());
            }
        }
    }
}
