package com.Vallalia.sdk.pay.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IdCardValidatorTest {

    @Before
    public void setUp() {
        // as CashierActivity does when the cashier opens
        CashierApp.getInstance().setmApplicationContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void acceptsRealBirthDatesWithTheRightCheckDigit() {
        // 18 digits, birth date 19900307, check digit 9.
        assertTrue(IdCardValidator.isValidIdCard("110105199003071239"));
        // The 15-digit form has no check digit; its birth date 900307 reads as 1990-03-07.
        assertTrue(IdCardValidator.isValidIdCard("110105900307123"));
    }

    @Test
    public void refusesWrongCheckDigitImpossibleDateAndWrongLength() {
        assertFalse(IdCardValidator.isValidIdCard("110105199003071238"));
        // 30 February, with the check digit that would fit it
        assertFalse(IdCardValidator.isValidIdCard("110105199002301231"));
        // 16 digits is neither 15 nor 18.
        assertFalse(IdCardValidator.isValidIdCard("1101051990030712"));
    }
}
