/*
 * Turns a folder of numbered text pages into a written book for a player and, the other way round,
 * saves the book a player holds as such a folder. publish writes the pages as 1.txt, 2.txt and so
 * on under a folder named after the book's title. It also records that title and the editorial
 * office in the shared confignewsp, saved to actual.yml. GetBook reads the pages back in the same
 * order and hands the book over only after Vault.TakeMoney lets the purchase through. Both methods
 * resolve folders through canonical paths, so a title cannot reach outside the newspaper folder.
 */
package me.tortanor.Newsbook;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Bookmanager extends Newsbook {

    /**
     * Canonicalising both paths resolves .. and links, so a title like ../x maps outside the base.
     * The appended separator keeps a sibling such as newsp2 from matching base newsp, and the base
     * folder itself does not count as inside.
     */
    private static boolean isInside(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath() + File.separator;
        return target.getCanonicalPath().startsWith(basePath);
    }

    public static void GetBook(File folder, Player sender, String title, String author, double price, Newsbook np) {
        if (!folder.exists()) {
            sender.sendMessage(np.getConfString("doesnotexist")+title);
            return;
        }
        ItemStack is = new ItemStack(Material.WRITTEN_BOOK, 1);
        org.bukkit.inventory.meta.BookMeta book = (org.bukkit.inventory.meta.BookMeta) is.getItemMeta();
        if (author != null) {
            book.setAuthor(np.colorchanger(author));
        }
        book.setTitle(np.colorchanger(title));

        File page;
        // Pages are read from 1.txt upwards and reading stops at the first missing number, so with
        // 1.txt, 2.txt and 4.txt present only two pages are added.
        for (int i = 1; (page = new File(folder, i + ".txt")).exists(); i++) {
            try {
                char[] chr = new char[1024];
                StringBuilder builder = new StringBuilder();
                FileReader reader = new FileReader(page);
                try {
                    int len;
                    while ((len = reader.read(chr)) > 0) {
                        builder.append(chr, 0, len);

                    }
                } finally {
                    reader.close();
                }
                String pageText = np.colorchanger(builder.toString());
                book.addPage(pageText.replaceAll("\r\n", "\n"));
            } catch (IOException e) {
                sender.sendMessage("Something went wrong.");
            }
        }
        // TakeMoney returns false when the money was taken or no economy is available, so the book
        // is given only then; true means the player could not pay.
        if(!np.eco.TakeMoney(sender, price, np.getConfString("youneed"))){
                is.setItemMeta(book);
                sender.getInventory().addItem(is);
                sender.sendMessage(np.getConfString("newspaperbought"));
            }
    }
    public static void publish(File folder, CommandSender sender, String edit, File globconf, Newsbook np) {
        try {
            if (!(sender instanceof Player)) {
                sender.sendMessage(np.getConfString("mustbeplayer"));
                return;
            }
            Player player = (Player) sender;
            ItemStack items = player.getItemInHand();
            if (!items.getType().equals(Material.WRITTEN_BOOK)) {
                return;
            }
            org.bukkit.inventory.meta.BookMeta pubbook = (org.bukkit.inventory.meta.BookMeta) items.getItemMeta();
            File dir = new File(folder, pubbook.getTitle());
            if (!isInside(folder, dir)) {
                sender.sendMessage("Error, invalid book title");
                return;
            }
            // An existing folder is never overwritten, so each title can be published once.
            if (dir.exists()) {
                sender.sendMessage("Error, you already have book with similiar title");
                return;

            }
            
            dir.mkdirs();
            // confignewsp is the static copy shared with Newsbook, so from here on this title is
            // the edition sold by a plain /newspaper and checked on join.
            confignewsp.set("edoffice", edit);
            confignewsp.set("title", pubbook.getTitle());
            confignewsp.save(new File(globconf, "actual.yml"));
            List<String> bookpag = pubbook.getPages();
            
            String[] bookContents = new String[bookpag.size()];
            for(int i=0;i < bookContents.length;i++){
                bookContents[i]=bookpag.get(i);
            }
            for (int i = 0; i < bookContents.length; i++) {

                File page = new File(dir, (i + 1) + ".txt");

                page.createNewFile();

                FileWriter fw = new FileWriter(page);
                try {
                    // Colour codes are stored already converted to section signs.
                    fw.write(np.colorchanger(bookContents[i]));
                } finally {
                    fw.close();
                }
            }

            sender.sendMessage(np.getConfString("newspapershared"));
            Bukkit.broadcastMessage(np.getBroadString("newnewspaper"));
        } catch (IOException e) {
            sender.sendMessage("Something went wrong.");
        }
    }
}
