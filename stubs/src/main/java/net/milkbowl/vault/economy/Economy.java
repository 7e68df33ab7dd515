// Stand-in for Vault's Economy service, not the real API: only what Newsbook calls.
package net.milkbowl.vault.economy;

public interface Economy {

    boolean has(String playerName, double amount);

    String format(double amount);

    /**
     * Vault returns an EconomyResponse here; this stub returns nothing.
     */
    void withdrawPlayer(String playerName, double amount);
}
