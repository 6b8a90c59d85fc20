/*
 * Tests how MUObject filters and lowercases keys, and how JsonMapUtil turns a JSON array into a
 * map.
 */
package com.quavatra.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quavatra.cloud.object.MUObject;
import com.quavatra.cloud.util.JsonMapUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * No server is needed here; only object and parsing rules are checked.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudDataTest {

    @Test
    public void reservedAndUnsafeKeysAreDropped() {
        MUObject object = new MUObject("SchemPlanModel");
        object.putInt("AllTime", 3);
        object.putInt("userobjectid", 1);
        object.putInt("bad-key", 2);
        // Keys are lowercased, so "AllTime" is read as "alltime". "userobjectid" is refused, so
        // the owner id stays empty, and a key with a hyphen is dropped.
        assertEquals(3, object.getInt("alltime"));
        assertFalse(object.getData().containsKey("bad-key"));
        assertEquals("", object.getUserObjectId());
        // A new object gets a 32-character id at once.
        assertEquals(32, object.getObjectId().length());
    }

    @Test
    public void jsonArrayBecomesMapOfRows() {
        // Each array element becomes an entry keyed by its index as a string, here "0" and "1".
        Map<String, Object> map = JsonMapUtil.jsonArrayToMap("[{\"objectid\":\"a\"},{\"objectid\":\"b\"}]");
        assertEquals("b", ((Map) map.get("1")).get("objectid"));
        // Input that is not valid JSON gives null instead of throwing.
        assertTrue(JsonMapUtil.jsonArrayToMap("{not json") == null);
    }
}
