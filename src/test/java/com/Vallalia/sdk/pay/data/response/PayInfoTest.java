package com.Vallalia.sdk.pay.data.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjsonex.JSON;

import org.junit.Test;

public class PayInfoTest {

    @Test
    public void payTypesAreReadIntoTheClassOfTheirType() {
        // As ResponseParser reads the cashier's reply: type 1 card, 4 balance, 6 guarantee by
        // credit card; 2 is no pay type the app knows.
        PayInfo info = JSON.parseObject("{\"payAmount\":\"300\",\"payTypeList\":["
                + "{\"type\":1,\"venderId\":\"card\"},"
                + "{\"type\":2,\"venderId\":\"unknown\"},"
                + "{\"type\":4,\"balance\":12.5,\"userId\":\"u1\"},"
                + "{\"type\":6,\"venderId\":\"guarantee\"}]}", PayInfo.class);

        assertEquals("300", info.payAmount);
        // Type 2 is dropped, so four entries become three and the indices shift: balance at 1,
        // guarantee at 2.
        assertEquals(3, info.payTypeList.size());
        assertTrue(info.payTypeList.get(0) instanceof PayInfo$BankCardPayTypeInfo);
        assertEquals("card", info.payTypeList.get(0).venderId);
        PayInfo$AccountBalancePayTypeInfo balance = (PayInfo$AccountBalancePayTypeInfo) info.payTypeList.get(1);
        assertEquals(12.5, balance.balance, 0.0);
        assertEquals("u1", balance.userId);
        // Type 6 is read into the bank card class too, keeping its own type.
        assertTrue(info.payTypeList.get(2) instanceof PayInfo$BankCardPayTypeInfo);
        assertEquals(PayInfo$PayTypeInfo.TYPE_GUARANTEE_CREDIT, info.payTypeList.get(2).type);

        info.removePayType(PayInfo$PayTypeInfo.TYPE_PAY_ACCOUNT_BALANCE);
        // Removing the balance type leaves the two card entries.
        assertEquals(2, info.payTypeList.size());
    }
}
