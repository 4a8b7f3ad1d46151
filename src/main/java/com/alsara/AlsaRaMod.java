/*
 * Adds chat commands that report server health to the player who runs them: /tps, /mspt, /ping
 * (for yourself or a named player), /memory, /uptime, and /serverstats, which combines all of
 * these with the player count. Every command is registered inside one command-registration
 * callback set up in onInitialize. Each handler reads live values from the server, the player's
 * connection or the JVM runtime when it runs, colours them against fixed thresholds with
 * section-sign formatting codes, and sends the text back through method_7353. The only shared
 * state is the static start timestamp that both uptime readouts subtract from the current time.
 */
package com.alsara;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class AlsaRaMod implements ModInitializer {
    
    /**
     * Set when this class is initialised, so uptime counts from when the mod class loaded rather
     * than from any later server event. Both /uptime and /serverstats subtract it from the current
     * clock.
     */
    private static long serverStartTime = System.currentTimeMillis();
    
    @Override
    public void onInitialize() {
        System.out.println("TPS mod loaded!");
        
        // The dispatcher is only reached through this callback, so every command is registered
        // here. The environment argument is ignored, so the commands are added in every
        // environment the callback reports.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            
            // /tps
            dispatcher.register(class_2170.method_9247("tps").executes(context -> {
                // The reply goes to the executing player, so this command needs a player behind
                // its source.
                class_3222 player = context.getSource().method_9207();
                MinecraftServer server = context.getSource().method_9211();
                
                // The tick time is treated as milliseconds per tick, and TPS is 1000 divided by
                // it, capped at 20. For example, 62.5 ms gives 16.00, while 40 ms would give 25
                // and is capped to 20. A zero tick time divides to infinity, and the cap also
                // turns that into 20.
                double tps = Math.min(20.0, 1000.0 / server.method_54832());
                // 18 and above shows dark green, 15 up to 18 shows yellow, and anything lower
                // shows red. For example, 16.00 is yellow.
                String tpsColor = tps >= 18.0 ? "§2" : tps >= 15.0 ? "§e" : "§c";
                String message = String.format("TPS: %s%.2f", tpsColor, tps);
                
                player.method_7353(class_2561.method_43470(message), false);
                return 1;
            }));
            
            // /mspt
            dispatcher.register(class_2170.method_9247("mspt").executes(context -> {
                class_3222 player = context.getSource().method_9207();
                MinecraftServer server = context.getSource().method_9211();
                
                // This is the same tick-time value the TPS formula divides into, shown here
                // without the cap. 50 ms is the time one tick may take at 20 TPS, so 75 ms shows
                // yellow and 120 ms shows red.
                double mspt = server.method_54832();
                String msptColor = mspt <= 50.0 ? "§2" : mspt <= 100.0 ? "§e" : "§c";
                String message = String.format("§bServer MSPT: %s%.2fms", msptColor, mspt);
                
                player.method_7353(class_2561.method_43470(message), false);
                return 1;
            }));
            
            // /ping
            dispatcher.register(class_2170.method_9247("ping")
                .executes(context -> {
                    class_3222 player = context.getSource().method_9207();
                    // The latency comes from the executing player's own connection, so it reflects
                    // that player rather than the server as a whole.
                    int ping = player.field_13987.method_52405();
                    
                    // Up to 50 ms is dark green, up to 150 ms is yellow, and anything higher is
                    // red. These are the same thresholds the targeted form and /serverstats use.
                    String pingColor = ping <= 50 ? "§2" : ping <= 150 ? "§e" : "§c";
                    String message = String.format("§bYour ping: %s%dms", pingColor, ping);
                    
                    player.method_7353(class_2561.method_43470(message), false);
                    return 1;
                })
                .then(class_2170.method_9244("player", class_2186.method_9305())
                    .executes(context -> {
                        // The message goes to whoever ran the command, while the latency is read
                        // from the player named in the "player" argument.
                        class_3222 executor = context.getSource().method_9207();
                        class_3222 target = class_2186.method_9315(context, "player");
                        int ping = target.field_13987.method_52405();
                        
                        String pingColor = ping <= 50 ? "§2" : ping <= 150 ? "§e" : "§c";
                        String message = String.format("§b%s's ping: %s%dms", 
                            target.method_5476().getString(), pingColor, ping);
                        
                        executor.method_7353(class_2561.method_43470(message), false);
                        return 1;
                    })));
            
            // /memory
            dispatcher.register(class_2170.method_9247("memory").executes(context -> {
                class_3222 player = context.getSource().method_9207();
                
                Runtime runtime = Runtime.getRuntime();
                long maxMemory = runtime.maxMemory();
                long totalMemory = runtime.totalMemory();
                long freeMemory = runtime.freeMemory();
                // Used memory counts only the heap the JVM has currently taken, minus its free
                // part, so it can sit well below the maximum heap size.
                long usedMemory = totalMemory - freeMemory;
                
                double usedGB = usedMemory / (1024.0 * 1024.0 * 1024.0);
                double maxGB = maxMemory / (1024.0 * 1024.0 * 1024.0);
                // The percentage is measured against the maximum heap, not the current total. For
                // example, 3 GiB used of a 4 GiB maximum gives 75.0%, which shows yellow (over 60
                // and up to 80).
                double percentage = (usedMemory * 100.0) / maxMemory;
                
                String memoryColor = percentage <= 60.0 ? "§2" : percentage <= 80.0 ? "§e" : "§c";
                String message = String.format("§bServer RAM: %s%.2fGB / %.2fGB §7(%.1f%%)", 
                    memoryColor, usedGB, maxGB, percentage);
                
                player.method_7353(class_2561.method_43470(message), false);
                return 1;
            }));
            
            // /uptime
            dispatcher.register(class_2170.method_9247("uptime").executes(context -> {
                class_3222 player = context.getSource().method_9207();
                
                long uptimeMs = System.currentTimeMillis() - serverStartTime;
                // Each unit is divided from the full total of the next smaller unit. For example,
                // 90061000 ms gives 90061 s, 1501 m, 25 h and 1 d.
                long seconds = uptimeMs / 1000;
                long minutes = seconds / 60;
                long hours = minutes / 60;
                long days = hours / 24;
                
                // The remainders are taken only after all the divisions, because each division
                // needs the untrimmed total. The example above becomes 1d 1h 1m 1s.
                hours = hours % 24;
                minutes = minutes % 60;
                seconds = seconds % 60;
                
                String message = String.format("§bServer Uptime: §2%dd %dh %dm %ds", 
                    days, hours, minutes, seconds);
                
                player.method_7353(class_2561.method_43470(message), false);
                return 1;
            }));
            
            // /serverstats - All server info
            dispatcher.register(class_2170.method_9247("serverstats").executes(context -> {
                class_3222 player = context.getSource().method_9207();
                MinecraftServer server = context.getSource().method_9211();
                
                // These values and the colour thresholds below repeat the standalone commands, so
                // a change to one needs the same change here.
                double tps = Math.min(20.0, 1000.0 / server.method_54832());
                double mspt = server.method_54832();
                int ping = player.field_13987.method_52405();
                
                Runtime runtime = Runtime.getRuntime();
                long maxMemory = runtime.maxMemory();
                long totalMemory = runtime.totalMemory();
                long freeMemory = runtime.freeMemory();
                long usedMemory = totalMemory - freeMemory;
                
                double usedGB = usedMemory / (1024.0 * 1024.0 * 1024.0);
                double maxGB = maxMemory / (1024.0 * 1024.0 * 1024.0);
                double memPercentage = (usedMemory * 100.0) / maxMemory;
                
                long uptimeMs = System.currentTimeMillis() - serverStartTime;
                long seconds = uptimeMs / 1000;
                long minutes = seconds / 60;
                long hours = minutes / 60;
                long days = hours / 24;
                hours = hours % 24;
                minutes = minutes % 60;
                seconds = seconds % 60;
                
                // Online and maximum player counts come straight from the server, and the Players
                // line always shows them in dark green without any threshold.
                int onlinePlayers = server.method_3788();
                int maxPlayers = server.method_3802();
                
                String tpsColor = tps >= 18.0 ? "§2" : tps >= 15.0 ? "§e" : "§c";
                String msptColor = mspt <= 50.0 ? "§2" : mspt <= 100.0 ? "§e" : "§c";
                String pingColor = ping <= 50 ? "§2" : ping <= 150 ? "§e" : "§c";
                String memoryColor = memPercentage <= 60.0 ? "§2" : memPercentage <= 80.0 ? "§e" : "§c";
                
                // Helper function to send message
                java.util.function.Consumer<String> sendMsg = msg -> 
                    player.method_7353(class_2561.method_43470(msg), false);
                
                // Header box
                sendMsg.accept("\u00a76\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac");
                // A title line sits between two identical border lines, and an empty message
                // follows to leave a blank spacer line in chat.
                sendMsg.accept("§6                          SERVER STATISTICS");
                sendMsg.accept("\u00a76\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac");
                sendMsg.accept("");
                
                // Stats section
                sendMsg.accept(String.format("§b• TPS: %s%.2f §7/ 20.00", tpsColor, tps));
                // The "/ 50ms" suffix is fixed text that gives the per-tick budget; it is not
                // computed.
                sendMsg.accept(String.format("§b• MSPT: %s%.2fms §7/ 50ms", msptColor, mspt));
                sendMsg.accept(String.format("§b• Your Ping: %s%dms", pingColor, ping));
                sendMsg.accept("");
                sendMsg.accept(String.format("§b• RAM: %s%.2fGB / %.2fGB §7(%.1f%%)", 
                    memoryColor, usedGB, maxGB, memPercentage));
                // Unlike the other statistics, this line has no colour threshold.
                sendMsg.accept(String.format("§b• Players: §2%d / %d", onlinePlayers, maxPlayers));
                sendMsg.accept(String.format("§b• Uptime: §2%dd %dh %dm %ds", days, hours, minutes, seconds));
                sendMsg.accept("");
                sendMsg.accept("\u00a76\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac");
                
                // The whole multi-line report counts as a single successful execution.
                return 1;
            }));
        });
    }
}
