// Stand-in for the RongCloud IM SDK (not served): the module RongIM.init registers; its plugin is the picture entry.
package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class DefaultExtensionModule implements IExtensionModule {

    @Override
    public void onInit(String appKey) {
    }

    @Override
    public void onConnect(String token) {
    }

    @Override
    public void onAttachedToExtension(RongExtension extension) {
    }

    @Override
    public void onDetachedFromExtension() {
    }

    @Override
    public void onReceivedMessage(Message message) {
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        // Only the picture plugin here; the SDK's default module adds more, such as a file plugin.
        List<IPluginModule> plugins = new ArrayList<IPluginModule>();
        plugins.add(new io.rong.imkit.plugin.ImagePlugin());
        return plugins;
    }

    @Override
    public void onDisconnect() {
    }
}
