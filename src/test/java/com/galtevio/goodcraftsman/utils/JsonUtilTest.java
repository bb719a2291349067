package com.galtevio.goodcraftsman.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galtevio.goodcraftsman.okhttp.model.GetRecommendMemberListReturn;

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
        assertEquals("", reply.getData().get(1).getUserAvator());
    }

    @Test
    public void aMissingListKeyLeavesNoList() {
        GetRecommendMemberListReturn reply = JsonUtil.parseJson("{\"success\":false,\"resultCode\":\"1001\"}",
                GetRecommendMemberListReturn.class);
        assertFalse(reply.getSuccess());
        assertNull(reply.getData());
    }

    @Test
    public void phoneNumbersAndIdCards() {
        assertTrue(Utils.checkMobile("13812345678"));
        assertFalse(Utils.checkMobile("15412345678"));
        assertTrue(PhoneUtils.isPhone("13812345678"));
        assertFalse(PhoneUtils.isPhone("1381234567"));
        assertEquals(0, new IdCard("11010519491231002X").isCorrect());
        assertFalse(new IdCard("110105194912310021").isCorrect() == 0);
    }
}
