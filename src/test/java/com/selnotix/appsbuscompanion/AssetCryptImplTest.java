/*
 * Checks that the asset reader returns text of fixed lengths for two known paths and null for a
 * path it does not hold.
 */
package com.selnotix.appsbuscompanion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.appcelerator.kroll.util.KrollAssetHelper;
import org.junit.Test;

public class AssetCryptImplTest
{
    /**
     * JUnit 4 builds a fresh test instance per test method, so each test gets its own reader.
     */
    private final KrollAssetHelper.AssetCrypt assetCrypt = new AssetCryptImpl();

    @Test
    public void listedPathComesBackAsLongAsItsRange() {
        assertEquals(848, assetCrypt.readAsset("app.js").length());
        assertEquals(448, assetCrypt.readAsset("_app_props_.json").length());
    }

    @Test
    public void pathNotListedComesBackNull() {
        // An unknown path yields null rather than an exception.
        assertNull(assetCrypt.readAsset("nope.js"));
    }
}
