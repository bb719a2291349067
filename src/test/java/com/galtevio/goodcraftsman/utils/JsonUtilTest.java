/*
 * Checks that JsonUtil.parseJson fills the fields of a reply class by their JSON key names,
 * including a list of entries and objects nested inside them, and what it leaves when a key is
 * missing. It also checks that a java.sql.Date survives a round trip through object2Json, and that
 * a back-reference is cut off during serialisation. The phone-number and ID-card validators in
 * Utils, PhoneUtils and IdCard are checked alongside.
 */
package com.galtevio.goodcraftsman.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galtevio.goodcraftsman.okhttp.model.GetRecommendMemberListReturn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Replies filled into Return classes by field name; the phone and ID-card rules. */
@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {

    @Test
    public void fillsTheEnvelopeAListAndNestedObjects() {
        GetRecommendMemberListReturn reply = JsonUtil.parseJson("{\"success\":true,\"resultCode\":\"0\",\"resultMsg\":\"ok\","
                + "\"data\":[{\"id\":\"7\",\"userAvator\":\"http://h/a.jpg\",\"company\":{\"companyName\":\"宏达装饰\",\"companyAddress\":\"杭州\"}},"
                + "{\"id\":\"8\"}]}", GetRecommendMemberListReturn.class);
        assertTrue(reply.getSuccess());
        assertEquals("0", reply.getResultCode());
        assertEquals(2, reply.getData().size());
        assertEquals("宏达装饰", reply.getData().get(0).getCompany().getCompanyName());
        assertEquals("8", reply.getData().get(1).getId());
        // The second entry has no userAvator key, yet an empty string is expected rather than
        // null.
        assertEquals("", reply.getData().get(1).getUserAvator());
    }

    @Test
    public void aMissingListKeyLeavesNoList() {
        GetRecommendMemberListReturn reply = JsonUtil.parseJson("{\"success\":false,\"resultCode\":\"1001\"}",
                GetRecommendMemberListReturn.class);
        assertFalse(reply.getSuccess());
        // A missing list key stays null rather than becoming an empty list.
        assertNull(reply.getData());
    }

    @Test
    public void phoneNumbersAndIdCards() {
        assertTrue(Utils.checkMobile("13812345678"));
        // Both numbers have eleven digits; only the second and third digits differ.
        assertFalse(Utils.checkMobile("15412345678"));
        assertTrue(PhoneUtils.isPhone("13812345678"));
        // Ten digits are rejected.
        assertFalse(PhoneUtils.isPhone("1381234567"));
        // isCorrect reports a valid number as 0. The two numbers differ only in their last
        // character.
        assertEquals(0, new IdCard("11010519491231002X").isCorrect());
        assertFalse(new IdCard("110105194912310021").isCorrect() == 0);
    }

    /** A record with a day, two rates and a parent that points back to it. */
    public static class Node {
        java.sql.Date day;
        double rate;
        /**
         * This field is boxed, so the test below also shows that a missing key gives 0 here, not
         * null.
         */
        Double share;
        Node parent, child;
    }

    @Test
    public void missingRatesAreZeroSqlDatesAreDateStringsAndBackReferencesEnd() throws Exception {
        Node node = JsonUtil.parseJson("{\"day\":\"2026-12-13 08:30:00\"}", Node.class);
        assertEquals(0, node.rate, 0);
        assertEquals(0, node.share, 0);
        // The time in the input is dropped, because java.sql.Date.toString prints only the date.
        assertEquals("2026-12-13", node.day.toString());
        JSONObject json = JsonUtil.object2Json(node);
        assertEquals(0, json.getDouble("share"), 0);
        // Parsing the written JSON again gives an equal Date, so the date value survives the round
        // trip.
        assertEquals(node.day, JsonUtil.parseJson(json.toString(), Node.class).day);

        node.child = new Node();
        // This makes a cycle: node → child → node.
        node.child.parent = node;
        JSONObject child = JsonUtil.object2Json(node).getJSONObject("child");
        // The child is written with its plain fields, but without the parent that points back, so
        // serialisation stops at the cycle.
        assertTrue(child.has("rate") && !child.has("parent"));
    }
}
