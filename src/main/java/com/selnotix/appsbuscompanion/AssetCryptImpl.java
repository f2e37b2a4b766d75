/*
 * Serves app script and config files by path from one static byte store, looked up through a fixed
 * table of offset and length ranges. When the class is first used, a static block fills the store
 * from a character buffer and builds the table, and both stay read-only afterwards. readAsset
 * finds the range for a path and hands the whole store with that range to
 * TiVerify.filterDataInRange through reflection. It then turns the returned bytes into a String.
 * An unknown path gives null, and a reflection failure is logged and gives an empty result.
 */
package com.selnotix.appsbuscompanion;

import java.lang.reflect.Method;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.util.KrollAssetHelper;

public class AssetCryptImpl implements KrollAssetHelper.AssetCrypt
{
    /**
     * Marks one asset's slice in assetsBytes, starting at offset and spanning length bytes;
     * neither value is checked here.
     */
    private static class Range {
        int offset;
        int length;

        public Range(int offset, int length) {
            this.offset = offset;
            this.length = length;
        }
    }

    /**
     * Shared by every asset; readAsset passes this whole array, not a copy of the slice, to the
     * filter call.
     */
    private static final byte[] assetsBytes;
    private static final Map<String, Range> assets;
    static {
        // ISO-8859-1 maps each char from 0 to 255 to a single byte, so char positions in the
        // buffer line up with the byte offsets in the table.
        assetsBytes = Charset.forName("ISO-8859-1").encode(initAssetsBytes()).array();
        assets = initAssets();
    }

    /**
     * Builds the path-to-range table once and wraps it unmodifiable, so later code can only read
     * it.
     */
    private static Map<String, Range> initAssets() {
        Map<String, Range> assets = new HashMap<String, Range>();
        // Ranges are laid end to end in table order, each offset being the previous offset plus
        // its length: 0 + 272 = 272 for the second entry, then 272 + 960 = 1232 for the third.
        assets.put("alloy/dialogs.js", new Range(0, 272));
        assets.put("alloy/moment/lang/en-ca.js", new Range(272, 960));
        assets.put("alloy/moment/lang/en-gb.js", new Range(1232, 960));
        assets.put("alloy/moment.js", new Range(2192, 18016));
        assets.put("app.js", new Range(20208, 848));
        assets.put("alloy/backbone.js", new Range(21056, 16416));
        assets.put("alloy/CFG.js", new Range(37472, 144));
        assets.put("alloy/constants.js", new Range(37616, 4720));
        assets.put("alloy/controllers/add_new_button.js", new Range(42336, 1552));
        assets.put("alloy/controllers/BaseController.js", new Range(43888, 1584));
        assets.put("alloy/controllers/header.js", new Range(45472, 448));
        assets.put("alloy/controllers/header_leftbutton.js", new Range(45920, 1856));
        assets.put("alloy/controllers/index.js", new Range(47776, 6736));
        assets.put("alloy/controllers/passenger_details.js", new Range(54512, 17088));
        assets.put("alloy/controllers/passenger_row.js", new Range(71600, 3424));
        assets.put("alloy/controllers/profile.js", new Range(75024, 5872));
        assets.put("alloy/controllers/report_absent.js", new Range(80896, 2032));
        assets.put("alloy/controllers/scanner.js", new Range(82928, 6096));
        assets.put("alloy/controllers/schedule_row.js", new Range(89024, 6432));
        assets.put("alloy/controllers/trip_record_row.js", new Range(95456, 1904));
        assets.put("alloy/controllers/verify_mobile.js", new Range(97360, 3456));
        assets.put("alloy/styles/add_new_button.js", new Range(100816, 1952));
        assets.put("alloy/styles/header.js", new Range(102768, 32));
        assets.put("alloy/styles/header_leftbutton.js", new Range(102800, 1776));
        assets.put("alloy/styles/index.js", new Range(104576, 2576));
        assets.put("alloy/styles/passenger_details.js", new Range(107152, 2688));
        assets.put("alloy/styles/passenger_row.js", new Range(109840, 2432));
        assets.put("alloy/styles/profile.js", new Range(112272, 2176));
        assets.put("alloy/styles/report_absent.js", new Range(114448, 1616));
        assets.put("alloy/styles/scanner.js", new Range(116064, 2592));
        assets.put("alloy/styles/schedule_row.js", new Range(118656, 2192));
        assets.put("alloy/styles/trip_record_row.js", new Range(120848, 1888));
        assets.put("alloy/styles/verify_mobile.js", new Range(122736, 1952));
        assets.put("alloy/sync/localStorage.js", new Range(124688, 1120));
        assets.put("alloy/sync/properties.js", new Range(125808, 1104));
        assets.put("alloy/sync/sql.js", new Range(126912, 7008));
        assets.put("alloy/underscore.js", new Range(133920, 13488));
        assets.put("alloy/widget.js", new Range(147408, 800));
        assets.put("alloy/widgets/com.appcelerator.loading/controllers/widget.js", new Range(148208, 1520));
        assets.put("alloy/widgets/com.appcelerator.loading/styles/widget.js", new Range(149728, 2320));
        assets.put("alloy/widgets/com.orthlieb.combobox/controllers/pickerview.js", new Range(152048, 2144));
        assets.put("alloy/widgets/com.orthlieb.combobox/controllers/widget.js", new Range(154192, 2608));
        assets.put("alloy/widgets/com.orthlieb.combobox/styles/pickerview.js", new Range(156800, 2448));
        assets.put("alloy/widgets/com.orthlieb.combobox/styles/widget.js", new Range(159248, 1728));
        assets.put("alloy/widgets/nl.fokkezb.loading/controllers/widget.js", new Range(160976, 1008));
        assets.put("alloy/widgets/nl.fokkezb.loading/controllers/window.js", new Range(161984, 3904));
        assets.put("alloy/widgets/nl.fokkezb.loading/styles/widget.js", new Range(165888, 1728));
        assets.put("alloy/widgets/nl.fokkezb.loading/styles/window.js", new Range(167616, 3008));
        assets.put("alloy/widgets/toasty/controllers/toasty.js", new Range(170624, 2560));
        assets.put("alloy/widgets/toasty/controllers/widget.js", new Range(173184, 1264));
        assets.put("alloy/widgets/toasty/styles/toasty.js", new Range(174448, 2288));
        assets.put("alloy/widgets/toasty/styles/widget.js", new Range(176736, 1696));
        assets.put("alloy.js", new Range(178432, 6016));
        assets.put("GeoLib.js", new Range(184448, 4016));
        assets.put("hdjs.validate.js", new Range(188464, 4960));
        assets.put("Logger.js", new Range(193424, 64));
        assets.put("Notifications.js", new Range(193488, 1808));
        assets.put("UserLib.js", new Range(195296, 11888));
        assets.put("Utils.js", new Range(207184, 2624));
        assets.put("ti.cloud.js", new Range(209808, 28272));
        // The last range ends at 238080 + 448 = 238528, exactly the capacity allocated in
        // initAssetsBytes, so every range lies inside the store.
        assets.put("_app_props_.json", new Range(238080, 448));
        return Collections.unmodifiableMap(assets);
    }

    @Override
    public String readAsset(String path)
    {
        String data = null;
        // Lookup uses the exact key, so a path with a leading slash or a different letter case
        // finds no range and null is returned.
        Range range = assets.get(path);
        if (range != null) {
            // The bytes returned by the filter are decoded with the platform default charset, not
            // with ISO-8859-1.
            data = new String(filterDataInRange(assetsBytes, range.offset, range.length));
        }

        return data;
    }

    // Decodes the asset bytes through TiVerify, looked up by reflection.
    private static byte[] filterDataInRange(byte[] data, int offset, int length) {
        byte mutatedData[];
        try {
            // The class is looked up by name on each call, so there is no compile-time link to
            // TiVerify; if the class is absent, control goes to the catch block below.
            Class<?> clazz = Class.forName("org.appcelerator.titanium.TiVerify");
            Method method = clazz.getMethod("filterDataInRange", new Class[] { data.getClass(), int.class, int.class });
            // The Class object is passed as the receiver, which Java ignores when the target
            // method is static.
            mutatedData = (byte[]) method.invoke(clazz, data, offset, length);
        } catch (Exception e) {
            // Catching Exception also covers ClassNotFoundException, NoSuchMethodException and an
            // InvocationTargetException thrown from inside the call.
            Log.e("AssetCryptImpl", "Unable to load asset data.", e);
            // With an empty array, a known path whose decoding fails yields an empty string from
            // readAsset, while an unknown path still yields null.
            mutatedData = new byte[] { };
        }
        return mutatedData;
    }

    // The encoded assets are not part of this project: a blank store as long as the table covers.
    private static CharBuffer initAssetsBytes() {
        return CharBuffer.allocate(238528);
    }
}
