// Stand-in for the Bukkit API, not the real one.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BookMeta {

    private String title;
    private String author;
    private final List<String> pages = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    /**
     * Takes a title of any length; Bukkit's setTitle caps the length and returns whether it
     * applied.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public List<String> getPages() {
        return pages;
    }

    public void addPage(String... pages) {
        this.pages.addAll(Arrays.asList(pages));
    }
}
