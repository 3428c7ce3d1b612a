/*
 * Checks that the validator keeps no state from an earlier response. A body that is not JSON is
 * invalid with code 0, even after a success. A failed status gives the validator its errorCode and
 * error message.
 */
package com.galdato.serenity4.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApiDataValidatorTest {

    @Test
    public void aBadResponseAfterAGoodOneIsInvalid() {
        ApiDataValidator validator = new ApiDataValidator(RuntimeEnvironment.getApplication());
        assertTrue(validator.isValid("{\"status\":{\"success\":true}}"));
        assertFalse(validator.isValid("<html>Service unavailable</html>"));
        assertEquals(0, validator.getCode());
        assertFalse(validator.isValid("{\"status\":{\"success\":false,\"error\":\"Unknown item\",\"errorCode\":4}}"));
        assertEquals(4, validator.getCode());
        assertEquals("Unknown item", validator.getMessage());
    }
}
