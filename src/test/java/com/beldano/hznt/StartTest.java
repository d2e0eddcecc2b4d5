/*
 * Checks two parts of app start-up under Robolectric. Launching from the launcher intent with no
 * saved login must land on LoginActivity. MyApplication.init must register the app's custom
 * message type, its item providers for custom, voice, text and image messages, and its extension
 * module with the RongIM kit.
 */
package com.beldano.hznt;

import android.app.Activity;

import com.beldano.hznt.ui.activity.login.activity.LoginActivity;
import com.beldano.hznt.ui.rong.CustomizeMessage;
import com.beldano.hznt.ui.rong.CustomizeMessageItemProvider;
import com.beldano.hznt.ui.rong.MyExtensionModule;
import com.beldano.hznt.ui.rong.MyImageMessageItemProvider;
import com.beldano.hznt.ui.rong.MyTextMessageItemProvider;
import com.beldano.hznt.ui.rong.MyVoiceMessageItemProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.MessageContent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void freshInstallLandsOnTheLoginScreen() throws Exception {
        // The returned server is not used; the call is made before launching so that start-up
        // requests reach it.
        AppRun.server();
        Activity shown = AppRun.launch(AppRun.launcherIntent());
        assertEquals(LoginActivity.class, shown.getClass());
    }

    @Test
    public void initRegistersTheAppsMessageTypeProvidersAndExtensionModule() {
        MyApplication.init();
        assertTrue(RongIM.getRegisteredMessageTypes().contains(CustomizeMessage.class));
        // Each row pairs a message class with the provider class its template must be.
        Class<?>[][] templates = {{CustomizeMessage.class, CustomizeMessageItemProvider.class},
                {io.rong.message.VoiceMessage.class, MyVoiceMessageItemProvider.class},
                {io.rong.message.TextMessage.class, MyTextMessageItemProvider.class},
                {io.rong.message.ImageMessage.class, MyImageMessageItemProvider.class}};
        for (Class<?>[] template : templates) {
            @SuppressWarnings("unchecked")
            Class<? extends MessageContent> type = (Class<? extends MessageContent>) template[0];
            // Asserting non-null first makes a missing template fail with the type's name rather
            // than a NullPointerException on the next line.
            assertNotNull(type.getSimpleName(), RongIM.getInstance().getMessageTemplate(type));
            assertEquals(template[1], RongIM.getInstance().getMessageTemplate(type).getClass());
        }
        boolean mine = false;
        // Every registered module is checked. The == test rejects only DefaultExtensionModule
        // itself, not a subclass, and at least one module must be MyExtensionModule.
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            mine |= module instanceof MyExtensionModule;
            assertFalse("the default module is replaced", module.getClass() == DefaultExtensionModule.class);
        }
        assertTrue(mine);
    }
}
