/*
 * Reads one parsed object with null, missing, numeric-string, decimal and string-boolean fields,
 * then broken text and a list of objects. Each accessor must give "", 0 or false, never throw.
 */
package com.mz.mi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server's answers are read field by field; a missing or null field must not break a screen. */
@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {

    @Test
    public void missingAndNullFieldsReadAsEmptyOrZero() {
        // Each field tests one case: an explicit null, a number held as a string, a decimal and a
        // boolean held as a string.
        JSONObject product = JsonUtils.parseObject("{\"name\":\"A\",\"rate\":null,\"days\":\"90\",\"amount\":12.7,\"onSale\":\"true\"}");
        assertEquals("A", JsonUtils.getString(product, "name"));
        assertEquals("", JsonUtils.getString(product, "rate"));
        assertEquals("", JsonUtils.getString(product, "serial"));
        assertEquals(90, JsonUtils.getInt(product, "days"));
        // 12.7 reads as 12, so getInt truncates rather than rounds.
        assertEquals(12, JsonUtils.getInt(product, "amount"));
        assertEquals(0d, JsonUtils.getDouble(product, "serial"), 0d);
        assertTrue(JsonUtils.getBoolean(product, "onSale"));
        assertFalse(JsonUtils.getBoolean(product, "serial"));
    }

    @Test
    public void brokenTextGivesEmptyResults() {
        assertNull(JsonUtils.parseObject("not json"));
        // The String overload parses the text itself, and unparsable text gives "" instead of an
        // error.
        assertEquals("", JsonUtils.getString("not json", "status"));
        // A numeric field is read back as its text "0".
        assertEquals("0", JsonUtils.getString("{\"status\":0}", "status"));
    }

    @Test
    public void listsOfObjectsBecomeListsOfStringMaps() {
        // Values become strings in each map, so the second object's id reads as "2".
        assertEquals("2", JsonUtils.parseMapList("[{\"id\":1},{\"id\":2}]").get(1).get("id"));
    }
}
