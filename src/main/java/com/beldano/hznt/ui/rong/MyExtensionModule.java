/*
 * Builds the plus panel by appending two MyPlugin entries, one for sending a video and one for
 * shooting one, after whatever the default module returns for the conversation type.
 */
package com.beldano.hznt.ui.rong;

import com.beldano.hznt.R;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.List;

/**
 * 会话输入栏"+"面板：在默认插件后加上发送视频和拍小视频
 */
public class MyExtensionModule extends DefaultExtensionModule {

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> pluginModules = super.getPluginModules(conversationType);
        // Added for every conversation type; the arguments are the icon, the title and the action
        // code handed to MyPlugin.
        pluginModules.add(new MyPlugin(R.drawable.editorcad_addplay, R.string.ui2_plugin_send_video, MyPlugin.SEND_VIDEO));
        pluginModules.add(new MyPlugin(R.drawable.releasedy_shooting, R.string.ui2_plugin_shoot_video, MyPlugin.SHOOT_VIDEO));
        return pluginModules;
    }
}
