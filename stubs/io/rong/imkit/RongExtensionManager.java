// Stand-in for the RongCloud IM SDK (not served): holds the registered extension modules (a DefaultExtensionModule once RongIM.init has run) and tells them about connect, received messages and disconnect.
package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.model.Message;

public class RongExtensionManager {
    private static final RongExtensionManager sInstance = new RongExtensionManager();
    private final List<IExtensionModule> mModules = new ArrayList<IExtensionModule>();
    private String mAppKey;

    private RongExtensionManager() {
    }

    public static RongExtensionManager getInstance() {
        return sInstance;
    }

    static void init(String appKey) {
        sInstance.mAppKey = appKey;
        for (IExtensionModule module : sInstance.mModules) {
            if (module instanceof DefaultExtensionModule) {
                return;
            }
        }
        sInstance.registerExtensionModule(new DefaultExtensionModule());
    }

    public List<IExtensionModule> getExtensionModules() {
        return mModules;
    }

    public void registerExtensionModule(IExtensionModule module) {
        if (module == null || mModules.contains(module)) {
            return;
        }
        mModules.add(module);
        module.onInit(mAppKey);
    }

    public void unregisterExtensionModule(IExtensionModule module) {
        mModules.remove(module);
    }

    void connect(String token) {
        for (IExtensionModule module : new ArrayList<IExtensionModule>(mModules)) {
            module.onConnect(token);
        }
    }

    void onReceivedMessage(Message message) {
        for (IExtensionModule module : new ArrayList<IExtensionModule>(mModules)) {
            module.onReceivedMessage(message);
        }
    }

    void disconnect() {
        for (IExtensionModule module : new ArrayList<IExtensionModule>(mModules)) {
            module.onDisconnect();
        }
    }
}
