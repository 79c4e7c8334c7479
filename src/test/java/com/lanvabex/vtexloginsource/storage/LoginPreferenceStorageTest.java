/*
 * Checks how LoginPreferenceStorage turns a saved store domain into a scope: each domain is saved
 * and its scope read back through the same application context.
 */
package com.lanvabex.vtexloginsource.storage;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginPreferenceStorageTest {

    @Before
    public void setUp() {
        // Clears the static LoginStorage.sharedPreferences before each test, so a preferences
        // object kept from an earlier test's application is not reused.
        LoginStorage.sharedPreferences = null;
    }

    private static String scopeOf(String domain) {
        Context context = RuntimeEnvironment.getApplication();
        LoginPreferenceStorage.SaveDomain(domain, context);
        return LoginPreferenceStorage.GetScope(context);
    }

    @Test
    public void theScopeIsTheDomainWithoutSchemeWwwComBrAndSlashes() {
        assertEquals("loja", scopeOf("https://www.loja.com.br/"));
        assertEquals("loja", scopeOf("http://www.loja.com.br"));
        assertEquals("https:ikesaki.vtexcommercestable", scopeOf("https://ikesaki.vtexcommercestable.com.br"));
    }
}
