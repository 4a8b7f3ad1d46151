/*
 * Runs the mod's chat commands end to end through the stub server, feeding typed lines on standard
 * input and checking what gets printed. Each run fixes the average tick time and Steve's ping, so
 * the TPS, MSPT and ping lines are compared exactly, colour codes included. Their colour
 * thresholds are probed from both sides. Memory and uptime change from run to run, so only their
 * shape is matched with regular expressions.
 */
package com.alsara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import net.minecraft.server.Main;
import org.junit.jupiter.api.Test;

class AlsaRaModTest {
    /**
     * Two gigabyte figures with two decimals each, then a one-decimal percentage in brackets after
     * a §7 code; the figures vary by machine, so only the format is checked.
     */
    private static final String RAM = "§2\\d+\\.\\d\\dGB / \\d+\\.\\d\\dGB §7\\(\\d+\\.\\d%\\)";
    private static final String UPTIME = "§2\\d+d \\d+h \\d+m \\d+s";

    /** Starts the server at that tick time with Steve at that ping and Alex at 180 ms, and returns what follows the load line. */
    private static String answer(String tickMs, String steveMs, String typed) throws Exception {
        // The real streams are kept so the finally block can put them back; otherwise later tests
        // would print into this buffer.
        PrintStream out = System.out;
        InputStream in = System.in;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Main reads lines until this input runs out, so its end is what lets main return.
        System.setIn(new ByteArrayInputStream(typed.getBytes(StandardCharsets.UTF_8)));
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            Main.main(new String[] {tickMs, "20", "Steve:" + steveMs, "Alex:180"});
        } finally {
            System.setOut(out);
            System.setIn(in);
        }
        String printedText = printed.toString(StandardCharsets.UTF_8);
        assertTrue(printedText.startsWith("TPS mod loaded!\n"));
        // stripTrailing drops the final println newline, so a one-line answer compares as a bare
        // string.
        return printedText.substring("TPS mod loaded!\n".length()).stripTrailing();
    }

    @Test
    void loadsTheModAndAnswersAllSixCommands() throws Exception {
        String printed = answer("25", "40", "Steve /tps\nSteve /mspt\nSteve /ping\nSteve /memory\nSteve /uptime\nSteve /serverstats");
        // Five one-line answers plus the 13 lines of /serverstats give 18.
        assertEquals(18, printed.split("\n").length);
        // No §c means no command failed: Main prints errors with it, and 25 ms ticks with a 40 ms
        // ping reach no red range.
        assertFalse(printed.contains("§c"));
    }

    @Test
    void tps() throws Exception {
        // At 25 ms a tick, 1000 / 25 would be 40, yet 20.00 is expected, so the shown value is
        // capped at 20.
        assertEquals("Steve: TPS: §220.00", answer("25", "40", "Steve /tps"));
    }

    @Test
    void tpsColourChangesBelowEighteenAndFifteen() throws Exception {
        // Each pair sits either side of a boundary: 1000 / 55.5 = 18.018 shows 18.02 in §2, and
        // 1000 / 55.6 = 17.986 shows 17.99 in §e; likewise 15.015 and 14.993 sit around 15.
        assertEquals("Steve: TPS: §218.02", answer("55.5", "40", "Steve /tps"));
        assertEquals("Steve: TPS: §e17.99", answer("55.6", "40", "Steve /tps"));
        assertEquals("Steve: TPS: §e15.02", answer("66.6", "40", "Steve /tps"));
        assertEquals("Steve: TPS: §c14.99", answer("66.7", "40", "Steve /tps"));
    }

    @Test
    void mspt() throws Exception {
        assertEquals("Steve: §bServer MSPT: §225.00ms", answer("25", "40", "Steve /mspt"));
    }

    @Test
    void msptColourChangesAboveFiftyAndOneHundred() throws Exception {
        // Exactly 50 and exactly 100 keep the lower colour; half a millisecond more changes it, as
        // one more millisecond does for ping below.
        assertEquals("Steve: §bServer MSPT: §250.00ms", answer("50", "40", "Steve /mspt"));
        assertEquals("Steve: §bServer MSPT: §e50.50ms", answer("50.5", "40", "Steve /mspt"));
        assertEquals("Steve: §bServer MSPT: §e100.00ms", answer("100", "40", "Steve /mspt"));
        assertEquals("Steve: §bServer MSPT: §c100.50ms", answer("100.5", "40", "Steve /mspt"));
    }

    @Test
    void ownPing() throws Exception {
        assertEquals("Steve: §bYour ping: §240ms", answer("25", "40", "Steve /ping"));
    }

    @Test
    void pingColourChangesAboveFiftyAndOneHundredFifty() throws Exception {
        assertEquals("Steve: §bYour ping: §250ms", answer("25", "50", "Steve /ping"));
        assertEquals("Steve: §bYour ping: §e51ms", answer("25", "51", "Steve /ping"));
        assertEquals("Steve: §bYour ping: §e150ms", answer("25", "150", "Steve /ping"));
        assertEquals("Steve: §bYour ping: §c151ms", answer("25", "151", "Steve /ping"));
    }

    @Test
    void anotherPlayersPing() throws Exception {
        // Alex's 180 ms comes from the fixed arguments in answer and is above 150, hence §c.
        assertEquals("Steve: §bAlex's ping: §c180ms", answer("25", "40", "Steve /ping Alex"));
    }

    @Test
    void unknownPlayerAndConsoleAreRefused() throws Exception {
        // Main prints both exceptions from the stubs, prefixed with the typed name and §c; Console
        // matches no player, so its command source has no player.
        assertEquals("Steve: §cNo player was found", answer("25", "40", "Steve /ping Nobody"));
        assertEquals("Console: §cA player is required to run this command here", answer("25", "40", "Console /tps"));
    }

    @Test
    void memory() throws Exception {
        assertTrue(answer("25", "40", "Steve /memory").matches("Steve: §bServer RAM: " + RAM));
    }

    @Test
    void uptime() throws Exception {
        assertTrue(answer("25", "40", "Steve /uptime").matches("Steve: §bServer Uptime: " + UPTIME));
    }

    @Test
    void serverstats() throws Exception {
        String[] lines = answer("25", "40", "Steve /serverstats").split("\n");
        assertEquals(13, lines.length);
        assertEquals("Steve: §6                          SERVER STATISTICS", lines[1]);
        assertEquals("Steve: §b• TPS: §220.00 §7/ 20.00", lines[4]);
        assertEquals("Steve: §b• MSPT: §225.00ms §7/ 50ms", lines[5]);
        assertEquals("Steve: §b• Your Ping: §240ms", lines[6]);
        assertTrue(lines[8].matches("Steve: §b• RAM: " + RAM));
        // 2 counts Steve and Alex, and 20 is the cap passed to main.
        assertEquals("Steve: §b• Players: §22 / 20", lines[9]);
        assertTrue(lines[10].matches("Steve: §b• Uptime: " + UPTIME));
    }
}
