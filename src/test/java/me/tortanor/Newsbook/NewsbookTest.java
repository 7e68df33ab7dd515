/*
 * Exercises Newsbook end to end: before each test a new server runs in a temporary folder, typed
 * lines are fed to it, and what they print, the books a player holds and the files under
 * plugins/Newsbook are compared with fixed text. A leading slash is a console command, 'name /cmd'
 * is a player's command, and join, quit, kick, perm, money, book and inv are player actions. start
 * must come before any line, as it clears two static fields of the plug-in and makes the new
 * server the global one.
 */
package me.tortanor.Newsbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Drives the plug-in through the stand-in server, as typed lines, in a fresh data folder each time. */
public class NewsbookTest {

    /**
     * Each printed line starts with the receiver's name in brackets and ends with a newline.
     */
    private static final String NOT_CURRENT = "[alice] §8§oYou do not have the current edition of the newspaper to get it type: §7/newspaper, §8but remember, it will cost you.\n";

    /**
     * JUnit gives each test a new empty folder and deletes it afterwards, so no file carries over
     * between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File data;
    private Server server;

    @Before
    public void start() throws Exception {
        start(folder.getRoot(), true);
    }

    /**
     * Static fields outlive a server in one JVM, so clearing them makes a restarted or second
     * server take its edition from its files.
     */
    private void start(File root, boolean vault) throws Exception {
        Newsbook.confignewsp = new YamlConfiguration();
        EventManager.nep = null;
        data = new File(root, "plugins/Newsbook");
        server = Server.start(root, vault);
    }

    /**
     * Senders and broadcasts print to System.out, so it is swapped for a UTF-8 buffer, and the
     * finally block restores it even when a line throws.
     */
    private String run(String... lines) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            for (String line : lines) {
                server.line(line);
            }
        } finally {
            System.setOut(console);
        }
        return out.toString("UTF-8");
    }

    private String read(String path) throws IOException {
        return new String(Files.readAllBytes(new File(data, path).toPath()), StandardCharsets.UTF_8);
    }

    private void write(String path, String text) throws IOException {
        new File(data, path).getParentFile().mkdirs();
        Files.write(new File(data, path).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Nothing is typed here: enabling alone saves the defaults and sets up the Newspaper edition.
     */
    @Test
    public void enableWritesDefaultsAndCurrentEdition() throws Exception {
        String config = read("config.yml");
        assertTrue(config, config.contains("price: 2.0") && config.contains("hidejoinleave: true")
                && config.contains("youneed: '&2You need '") && config.contains("newnewspaper: '&2&lNew edition"));
        assertEquals("title: Newspaper\nedoffice: '&4author'\n", read("actual.yml"));
        assertTrue(new File(data, "newsp/Newspaper/1.txt").exists());
    }

    /**
     * 9 money less four buys at 2.0 is 1.0, so each command name charges; page 1 prints empty, and
     * \r\n comes back as \n.
     */
    @Test
    public void buyByEachCommandName() throws Exception {
        write("newsp/Newspaper/2.txt", "Page &4two\r\nend");
        String out = run("join alice", "money alice 9", "alice /newspaper", "alice /np", "alice /newsbook", "alice /nb", "inv alice");
        assertTrue(out, out.contains("[alice] §8§oYou bought a newspaper."));
        assertTrue(out, out.contains("alice has \"Newspaper\" by \"§4author\" [, Page §4two\nend]"));
        assertTrue(out, out.contains("alice has 1.0 money"));
    }

    @Test
    public void shareMakesTheBookInHandTheCurrentEdition() throws Exception {
        // Each page is stored as its own numbered file, with & turned into §.
        String out = run("join alice", "perm alice newsbook.share", "book alice Daily|&4Hi|Two", "alice /np share Office");
        assertTrue(out, out.endsWith("[alice] §2§lYou shared newspaper.\n[broadcast] §2§lNew edition of newspaper is now available.\n"));
        assertEquals("§4Hi", read("newsp/Daily/1.txt"));
        assertEquals("Two", read("newsp/Daily/2.txt"));
        assertEquals("title: Daily\nedoffice: Office\n", read("actual.yml"));
        // Sharing again replaces the edition, and a copy bought with exactly 2 shows the new title
        // and the office.
        out = run("book alice &4Red|x", "alice /np share Office", "money alice 2", "alice /np", "inv alice");
        assertTrue(out, out.contains("alice has \"§4Red\" by \"Office\" [x]"));
    }

    @Test
    public void archiveGivesAnOldEditionByItsTitleWords() throws Exception {
        write("newsp/Daily News/1.txt", "Old");
        String out = run("join alice", "perm alice newsbook.archive", "money alice 2", "alice /np arch Daily News", "inv alice");
        assertTrue(out, out.contains("alice has \"Daily News\" by \"\" [Old]"));
        assertTrue(out, out.contains("alice has 0.0 money"));
    }

    @Test
    public void adminShowsHelpAndReloadReadsEditedFiles() throws Exception {
        assertTrue(run("/np admin").startsWith("[console] §e--------§eHelp for /newspaper admin"));
        write("config.yml", read("config.yml").replace("price: 2.0", "price: 0.5"));
        write("actual.yml", "title: Daily\nedoffice: Office\n");
        write("newsp/Daily/1.txt", "News");
        String out = run("/np admin reload", "join alice", "money alice 1", "alice /np", "inv alice");
        assertTrue(out, out.startsWith("[console] §8&Reloaded config from file.\n"));
        assertTrue(out, out.contains("alice has \"Daily\" by \"Office\" [News]") && out.contains("alice has 0.5 money"));
    }

    @Test
    public void otherArgumentsAreRefused() throws Exception {
        String refused = "[console] §4§lYou have entered too many or bad arguments.\n";
        assertEquals(refused + refused, run("/np anything", "/np share"));
    }

    @Test
    public void joinIsHiddenAndToldWhetherTheCurrentEditionIsCarried() throws Exception {
        assertEquals(NOT_CURRENT, run("join alice"));
        run("book alice Other|x", "quit alice");
        assertEquals(NOT_CURRENT, run("join alice"));
        run("money alice 2", "alice /np", "quit alice");
        assertEquals("[alice] §7§oYou have an actual newspaper.\n", run("join alice"));
    }

    @Test
    public void quitAndKickAreHidden() throws Exception {
        run("join alice");
        assertEquals("", run("quit alice"));
        run("join alice");
        assertEquals("", run("kick alice"));
    }

    @Test
    public void joinAndLeaveAreShownWhenNotHidden() throws Exception {
        write("config.yml", read("config.yml").replace("hidejoinleave: true", "hidejoinleave: false"));
        run("/np admin reload");
        assertEquals(NOT_CURRENT + "[broadcast] alice joined the game\n", run("join alice"));
        assertEquals("[broadcast] alice left the game\n", run("quit alice"));
    }

    @Test
    public void restartKeepsTheLastSharedEdition() throws Exception {
        run("join alice", "perm alice newsbook.share", "book alice Daily|News", "alice /np share Office");
        new File(data, "config.yml").delete();
        server.stop();
        assertTrue(new File(data, "config.yml").exists());
        start(folder.getRoot(), true);
        String out = run("join alice", "money alice 2", "alice /np", "inv alice");
        assertTrue(out, out.contains("alice has \"Daily\" by \"Office\" [News]"));
        assertEquals("title: Daily\nedoffice: Office\n", read("actual.yml"));
    }

    @Test
    public void withoutPermissionShareArchiveAndAdminAreDenied() throws Exception {
        String denied = "[alice] §4§lYou don't have permissions to perform this command.\n";
        run("join alice", "book alice Daily|x");
        assertEquals(denied + denied + denied, run("alice /np share Office", "alice /np archive Newspaper", "alice /np admin reload"));
    }

    @Test
    public void consoleCannotBuyOrGetArchive() throws Exception {
        String player = "[console] §4§lYou must be a player!\n";
        assertEquals(player + player, run("/np", "/np archive Newspaper"));
    }

    @Test
    public void archiveRefusesMissingUnknownAndEscapingTitles() throws Exception {
        run("join alice", "perm alice newsbook.archive", "money alice 9");
        assertEquals("[alice] §4§lYou have entered not enough arguments.\n"
                + "[alice] §4That newspaper doesn't exist:Nothing\n[alice] §4That newspaper doesn't exist:..\n",
                run("alice /np archive", "alice /np archive Nothing", "alice /np archive .."));
        assertTrue(run("inv alice").contains("alice has 9.0 money"));
    }

    @Test
    public void shareRefusesAnEmptyHandAnExistingTitleAndAnEscapingTitle() throws Exception {
        run("join alice", "perm alice newspaper.admin");
        assertEquals("", run("alice /np share Office"));
        assertEquals("[alice] Error, you already have book with similiar title\n", run("book alice Newspaper|x", "alice /np share Office"));
        assertEquals("[alice] Error, invalid book title\n", run("book alice ../x|x", "alice /np share Office"));
        assertFalse(new File(data, "x").exists());
        assertEquals("title: Newspaper\nedoffice: '&4author'\n", read("actual.yml"));
    }

    @Test
    public void tooPoorGetsNoBookAndPaysNothing() throws Exception {
        String out = run("join alice", "money alice 1", "alice /np", "inv alice");
        assertTrue(out, out.endsWith("[alice] §2You need 2.00.\n[console] alice has 1.0 money\n"));
    }

    @Test
    public void withoutEconomyTheNewspaperIsFree() throws Exception {
        start(folder.newFolder(), false);
        String out = run("join alice", "alice /np", "inv alice");
        assertTrue(out, out.contains("[alice] §8§oYou bought a newspaper.\n[console] alice has \"Newspaper\""));
    }
}
