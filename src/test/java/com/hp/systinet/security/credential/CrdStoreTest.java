/*
 * Exercises the credential store API from the context. An administrator turns the store on or off
 * at domain scope. Each entry maps a URL pattern to a credential and is kept as numbered
 * properties with the prefix security.credentialStore. in one user's scope. Each test enables the
 * store first, then works either as the user or with the user id passed in, and checks both the
 * API results and the raw properties. The @After method clears the user's properties and the
 * domain flag, so no test depends on what ran before it.
 */
package com.hp.systinet.security.credential;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;

import com.hp.systinet.configuration.ConfigurationFacade;
import com.hp.systinet.configuration.ScopeFactory;
import com.hp.systinet.configuration.scope.Scope;
import com.hp.systinet.lang.Pair;
import com.hp.systinet.lang.Triplet;
import com.hp.systinet.security.ContextTestBase;
import com.hp.systinet.security.exceptions.AccessControlException;
import com.hp.systinet.security.util.LegacySecurityUtils;

/** Per-user credentials by URL pattern, kept in configuration properties. */
public class CrdStoreTest extends ContextTestBase {

    /**
     * User id for every entry here; its user scope is where the properties are stored and what
     * removeProperties clears.
     */
    private static final String ALICE = "crd-alice";

    /**
     * Looked up by bean name on every call, so each test uses the API of the current context.
     */
    private CrdStoreApi api() {
        return (CrdStoreApi) context.getBean("security.crdStoreApi");
    }

    private Scope aliceScope() {
        // ALICE's scope in topLevelDomain; the tests read stored properties from it directly to
        // check the numbering and the stored form of the password.
        return bean(ScopeFactory.class).getUserScope(ALICE, "topLevelDomain");
    }

    private void enableAsAdmin(final boolean enable) throws Exception {
        // Enabling runs as admin because a plain user's call to enable leaves the flag unchanged,
        // as onlyAdministratorsEnableAndListAll checks.
        as(userContext("admin"), new Callable<Object>() {
            public Object call() {
                api().enable(enable);
                return null;
            }
        });
    }

    private List<String> patterns() {
        List<String> result = new ArrayList<String>();
        for (Pair<String, Credential> item : api().listItems(ALICE)) {
            result.add(item.getFirst());
        }
        // Sorting makes comparisons independent of the order listItems returns entries in.
        Collections.sort(result);
        return result;
    }

    @After
    public void removeProperties() {
        ConfigurationFacade facade = bean(ConfigurationFacade.class);
        // The prefix match catches every property of every entry, such as
        // security.credentialStore.1.urlPattern and security.credentialStore.1.password.
        for (String name : facade.listProperties(aliceScope(), "security.credentialStore.")) {
            facade.removeProperty(aliceScope(), name);
        }
        // The enable flag lives in the domain scope, not the user scope, so it must be removed
        // separately; if it stayed, a later test could start with the store already on.
        facade.removeProperty(bean(ScopeFactory.class).getDomainScope("topLevelDomain"), "security.credentialStore.isEnabled");
    }

    @Test
    public void userSavesAndFindsCredentialByUrl() throws Exception {
        enableAsAdmin(true);
        // Runs in ALICE's own context, so the overloads without a user id act on her entries.
        List<Credential> found = as(new com.hp.systinet.security.auth.SecurityContextImpl(ALICE), new Callable<List<Credential>>() {
            public List<Credential> call() throws Exception {
                api().saveOrUpdateItem("http://crd.example.com/*", new Credential("svc", "s3cret"));
                api().saveOrUpdateItem("http://crd.other.com/*", new Credential("other", "pw"));
                // Only the first pattern matches this URL, so exactly one credential is expected.
                return api().getCredential(new URL("http://crd.example.com/services/a"));
            }
        });
        assertEquals(Collections.singletonList(new Credential("svc", "s3cret")), found);
        // The first saved entry takes index 1. Its password property must equal what
        // LegacySecurityUtils returns for the same input and must not contain the plain text.
        String stored = (String) bean(ConfigurationFacade.class).getProperty(aliceScope(), "security.credentialStore.1.password");
        assertEquals(LegacySecurityUtils.getLegacyString("s3cret", 1, true), stored);
        assertFalse(stored.contains("s3cret"));
    }

    @Test
    public void onlyAdministratorsEnableAndListAll() throws Exception {
        enableAsAdmin(true);
        // Runs outside any as(...) call, with the user id given explicitly.
        api().saveOrUpdateItem("http://crd.example.com/*", ALICE, new Credential("svc", "s3cret"));
        // The same callable runs under two contexts, so the caller is the only thing that differs
        // between the two checks.
        Callable<List<Triplet<String, String, Credential>>> disableAndListAll = new Callable<List<Triplet<String, String, Credential>>>() {
            public List<Triplet<String, String, Credential>> call() {
                api().enable(false);
                return api().listAllItems();
            }
        };
        // For a non-admin the listing is empty and the disable call is ignored, not thrown, so the
        // store stays enabled.
        assertTrue(as(userContext("crd-bob"), disableAndListAll).isEmpty());
        assertTrue("a plain user cannot disable", api().isEnabled());

        List<Triplet<String, String, Credential>> all = as(userContext("admin"), disableAndListAll);
        assertFalse(api().isEnabled());
        boolean listed = false;
        for (Triplet<String, String, Credential> item : all) {
            // Other users may have entries too, so the loop only looks for ALICE's triplet (user,
            // pattern, credential) instead of comparing the whole list.
            listed |= ALICE.equals(item.getFirst()) && "http://crd.example.com/*".equals(item.getSecond())
                    && new Credential("svc", "s3cret").equals(item.getThird());
        }
        assertTrue(String.valueOf(all), listed);
    }

    @Test
    public void updateKeepsIndexAndDeleteRenumbers() throws Exception {
        enableAsAdmin(true);
        CrdStoreApi api = api();
        // Saves a, b and c in order, which take indexes 1, 2 and 3.
        for (String host : new String[] {"a", "b", "c"}) {
            api.saveOrUpdateItem("http://" + host + ".crd/*", ALICE, new Credential(host, host));
        }
        // Saving an existing pattern replaces its credential, and the lookup below gets back only
        // the new one.
        api.saveOrUpdateItem("http://b.crd/*", ALICE, new Credential("b2", "pw2"));
        assertEquals(Collections.singletonList(new Credential("b2", "pw2")),
                api.getCredential(new URL("http://b.crd/x"), ALICE));

        // Deleting index 1 renumbers the rest: b moves from 2 to 1, c from 3 to 2, and nothing is
        // left under 3.
        api.deleteItem("http://a.crd/*", ALICE);
        assertEquals(java.util.Arrays.asList("http://b.crd/*", "http://c.crd/*"), patterns());
        ConfigurationFacade facade = bean(ConfigurationFacade.class);
        assertEquals("http://b.crd/*", facade.getProperty(aliceScope(), "security.credentialStore.1.urlPattern"));
        assertEquals("http://c.crd/*", facade.getProperty(aliceScope(), "security.credentialStore.2.urlPattern"));
        assertTrue(facade.listProperties(aliceScope(), "security.credentialStore.3.").isEmpty());
        assertEquals(Collections.singletonList(new Credential("c", "c")), api.getCredential(new URL("http://c.crd/y"), ALICE));
    }

    @Test
    public void disabledStoreRefusesChangesAndFindsNothing() throws Exception {
        enableAsAdmin(true);
        api().saveOrUpdateItem("http://crd.example.com/*", ALICE, new Credential("svc", "s3cret"));
        // The entry saved before disabling stays stored; only use of the store is blocked.
        enableAsAdmin(false);
        try {
            api().saveOrUpdateItem("http://crd.example.com/*", ALICE, new Credential("svc", "x"));
            fail("disabled");
        } catch (AccessControlException expected) {
            assertEquals("The credential store is disabled.", expected.getMessage());
        }
        try {
            api().deleteItem("http://crd.example.com/*", ALICE);
            fail("disabled");
        } catch (AccessControlException expected) {
        }
        // Lookups don't throw while disabled; they return null, and the entry is still listed.
        assertNull(api().getCredential(new URL("http://crd.example.com/a"), ALICE));
        assertEquals(1, patterns().size());
    }
}
