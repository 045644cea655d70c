package com.vallalia.hotel.cfg;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The developers' settings screen (server, ids, position) is switched off in this build, as in
 * the release build the code is: it closes as it opens, so no setting of it can be changed.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigurationActivityTest {

    @Test
    public void closesAsItOpens() {
        // create() alone is enough: the screen finishes while it is being created.
        assertTrue(Robolectric.buildActivity(ConfigurationActivity.class).create().get().isFinishing());
    }
}
