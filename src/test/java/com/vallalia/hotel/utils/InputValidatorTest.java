package com.vallalia.hotel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.vallalia.hotel.model.response.LoginResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InputValidatorTest {

    @After
    public void noDawnWindow() {
        // LoginData.dawn is static. A fresh Dawn after each test keeps a switched-on window from
        // leaking into other tests.
        LoginResult.LoginData.dawn = new LoginResult.Dawn();
    }

    @Test
    public void mobileNumbersAndEmails() {
        // A valid number is eleven digits starting with 1. One digit short, another first digit or
        // separators all fail, and null gives false rather than an exception.
        assertTrue(InputValidator.isValidPhone("13800138000"));
        assertFalse(InputValidator.isValidPhone("1380013800"));
        assertFalse(InputValidator.isValidPhone("23800138000"));
        assertFalse(InputValidator.isValidPhone("138-0013-8000"));
        assertFalse(InputValidator.isValidPhone(null));
        assertTrue(InputValidator.isValidEmail("li.lei@mail.example.com"));
        assertFalse(InputValidator.isValidEmail("li.lei@mail"));
        assertFalse(InputValidator.isValidEmail("li lei@mail.com"));
    }

    @Test
    public void idCardNumbersNeedTheirCheckDigitAndARealBirthDate() {
        // The last character is a check digit, and X may be upper or lower case.
        assertTrue(InputValidator.isValidIdCard("11010519491231002X"));
        assertTrue(InputValidator.isValidIdCard("11010519491231002x"));
        assertTrue(InputValidator.isValidIdCard("440304199001011233"));
        // This is the same number with the last digit changed, so the check digit no longer
        // matches.
        assertFalse(InputValidator.isValidIdCard("440304199001011234"));
        // 2000-02-29 exists, 1999-02-29 doesn't; 2190 is still to come
        assertTrue(InputValidator.isValidIdCard("320102200002294567"));
        assertFalse(InputValidator.isValidIdCard("320102199902294560"));
        // A birth year still to come is rejected.
        assertFalse(InputValidator.isValidIdCard("320102219002284566"));
        // The 15-digit form has a two-digit year and no check digit. Month 13 is rejected.
        assertTrue(InputValidator.isValidIdCard("110105491231002"));
        assertFalse(InputValidator.isValidIdCard("110105491331002"));
    }

    @Test
    public void chineseCharactersCountTwiceInNameLengths() {
        // Each Chinese character counts 2, every other character 1, and null counts 0. "Li Lei",
        // with its space, is 6.
        assertEquals(4, InputValidator.getLength("李雷"));
        assertEquals(6, InputValidator.getLength("Li Lei"));
        assertEquals(0, InputValidator.getLength(null));
    }

    @Test
    public void ruleTextsPricesAndPhoneUris() {
        assertEquals("订单300元，返现20元，预付",
                InputValidator.formatAmount("订单{amount}元，返现{totalPrize}元，预付{prepayAmount}", "300", "20"));
        assertEquals("", InputValidator.formatAmount(null, "300", "20"));
        assertEquals("310", InputValidator.formatPrice(310.0));
        assertEquals("99.5", InputValidator.formatPrice(99.50));
        // Prices keep at most two decimal places, and trailing zeros and a bare ".0" are dropped.
        assertEquals("12.35", InputValidator.formatPrice(12.345));
        assertEquals("0", InputValidator.formatPrice(0));
        // Spaces and dashes are dropped, and the 转 before the extension becomes a comma.
        assertEquals("tel:01065011234,8000", InputValidator.toTelUri("010-6501 1234转8000"));
    }

    @Test
    public void beforeDawnOnlyInsideTheWindowTheServerSwitchedOn() {
        LoginResult.Dawn dawn = new LoginResult.Dawn();
        dawn.start = "00:00";
        dawn.end = "24:00";
        LoginResult.LoginData.dawn = dawn;
        // Even a window covering the whole day needs flag 1.
        assertFalse(InputValidator.isBeforeDawnEnabled());
        dawn.flag = 1;
        assertTrue(InputValidator.isBeforeDawnEnabled());
        // With start and end both at 00:00 the window is empty.
        dawn.end = "00:00";
        assertFalse(InputValidator.isBeforeDawnEnabled());
    }
}
