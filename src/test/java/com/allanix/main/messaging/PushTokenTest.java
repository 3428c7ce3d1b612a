/*
 * Checks that a new push token reaches the API and shows in developer options. ApiServer keeps
 * devices in a private map keyed by Api.uniqueId, so the test reads this device's token field by
 * reflection. Developer options are then enabled directly through DeveloperManager instead of by
 * ten toolbar taps, before the push_token row is read.
 */
package com.allanix.main.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.allanix.main.R;
import com.allanix.main.RunningApp;
import com.allanix.main.developer.DeveloperManager;
import com.allanix.main.network.Api;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Map;

import api.ApiServer;

public class PushTokenTest extends RunningApp {

    @Test
    public void aNewPushTokenIsRegisteredAtTheApiAndShownInDeveloperOptions() throws Exception {
        phone.act("token new-token");
        Field devices = ApiServer.class.getDeclaredField("devices");
        devices.setAccessible(true);
        Object device = ((Map<?, ?>) devices.get(server)).get(Api.uniqueId);
        Field token = device.getClass().getDeclaredField("token");
        token.setAccessible(true);
        assertEquals("new-token", token.get(device));
        assertTrue(MessagingService.get().isTokenRegistered());

        DeveloperManager.with(phone.activity()).setIsDeveloperOptionsEnabled(true);
        phone.act("tap settings");
        phone.act("tap Developer options");
        assertEquals("Token received and registered", ((TextView) phone.activity().findViewById(R.id.push_token)).getText().toString());
    }
}
