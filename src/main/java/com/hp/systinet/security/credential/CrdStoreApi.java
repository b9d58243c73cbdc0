/*
 * Declares a credential store keyed by URL pattern and user name. Each lookup, listing, delete and
 * save comes in one overload that takes a user name and one that takes none.
 */
package com.hp.systinet.security.credential;

import com.hp.systinet.annotation.NotNull;
import com.hp.systinet.lang.Pair;
import com.hp.systinet.lang.Triplet;

import java.net.URL;
import java.util.List;

/**
 * Per-user store of credentials for URL patterns.
 */
public interface CrdStoreApi {

    /**
     * Switches the store on or off; isEnabled reports the last state set.
     */
    void enable(boolean enable);

    boolean isEnabled();

    List<Credential> getCredential(@NotNull URL url);

    List<Credential> getCredential(@NotNull URL url, @NotNull String userName);

    List<Pair<String, Credential>> listItems();

    List<Pair<String, Credential>> listItems(@NotNull String userName);

    /**
     * Unlike listItems, each entry carries a second string next to the pattern and the credential.
     */
    List<Triplet<String, String, Credential>> listAllItems();

    void deleteItem(@NotNull String urlPattern);

    void deleteItem(@NotNull String urlPattern, @NotNull String userName);

    void saveOrUpdateItem(@NotNull String urlPattern, @NotNull Credential credential);

    void saveOrUpdateItem(@NotNull String urlPattern, @NotNull String userName, @NotNull Credential credential);
}
