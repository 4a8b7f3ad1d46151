// Stand-in for Minecraft's dedicated server: its average tick time and its players.
package net.minecraft.server;

import java.util.List;
import net.minecraft.class_3222;

public class MinecraftServer {
    private final float averageTickMs;
    private final int maxPlayers;
    private final List<class_3222> players;

    public MinecraftServer(float averageTickMs, int maxPlayers, List<class_3222> players) {
        this.averageTickMs = averageTickMs;
        this.maxPlayers = maxPlayers;
        this.players = players;
    }

    /**
     * Returns the fixed value given at construction, where Minecraft averages its recent tick
     * times.
     */
    public float method_54832() {
        return averageTickMs;
    }

    public int method_3788() {
        return players.size();
    }

    public int method_3802() {
        return maxPlayers;
    }

    public class_3222 getPlayer(String name) {
        for (class_3222 player : players) {
            if (player.method_5476().getString().equals(name)) {
                return player;
            }
        }
        return null;
    }
}
