package com.zenlanex.push.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.zenlanex.push.pb.PushPb;

import org.junit.Test;

/** The push server's messages are taken only with the sign of the shared key. */
public class PbHelperTest {

    @Test
    public void aMessageIsTakenOnlyWithTheRightSign() throws Exception {
        PushPb.PushMessage.Builder message = PushPb.PushMessage.newBuilder().setTime(1700000000L).setMessageId(42)
                .setAppId(2).setMessage(PushPb.MessageDetail.newBuilder().setTitle("t").setContent("c"));
        byte[] signed = message.setSign(Util.md5("1700000000" + "42" + "2" + "key")).build().toByteArray();
        assertEquals("c", PbHelper.parsePushMessage(signed, "key").getMessage().getContent());
        assertNull(PbHelper.parsePushMessage(signed, "other key"));

        PushPb.RegisterConfirm.Builder confirm = PushPb.RegisterConfirm.newBuilder().setTime(1700000000L)
                .setDeviceNo("dev").setPlat(1).setAppId(2);
        assertNotNull(PbHelper.parseRegisterConfirm(confirm.setSign(Util.md5("1700000000dev12key")).build().toByteArray(), "key"));
        assertNull(PbHelper.parseRegisterConfirm(confirm.setSign(Util.md5("1700000000dev13key")).build().toByteArray(), "key"));
    }

    @Test
    public void theClientsMessagesCarryTheSignOfTheirFields() throws Exception {
        PushPb.ClientRegister register = PbHelper.createClientRegister("dev", 1, 2, "key");
        assertEquals(Util.md5(register.getTime() + "dev12key"), register.getSign());
        PushPb.MessageFeedback feedback = PbHelper.createMessageFeedback(42L, "key");
        assertEquals(Util.md5(feedback.getTime() + "42key"), feedback.getSign());
    }
}
