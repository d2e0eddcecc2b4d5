/*
 * Entry point when a notification is tapped: routes the payload map to MainActivity if the user is
 * logged in, or to WelcomeActivity otherwise. In both cases the map is wrapped in SerializableMap
 * and stored in the Intent extras under EXTRA_PUSH_DATA. A logged-in user with a null map gets no
 * launch, while the logged-out path launches even when the map is null.
 */
package com.beldano.hznt.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.beldano.hznt.ui.activity.MainActivity;
import com.beldano.hznt.domain.SerializableMap;
import com.beldano.hznt.ui.activity.login.activity.WelcomeActivity;
import com.beldano.myutil.system.common.SharePreferenceUtil;

import java.util.Map;

public class PushNotifyAction {
    private static final String TAG = "PushNotifyAction";

    private PushNotifyAction(){}

    /**
     * Holder class creates the single instance lazily on the first getInstance call.
     */
    private static class PushNotifyActionHolder{
        static final PushNotifyAction INSTANCE = new PushNotifyAction();
    }

    public static PushNotifyAction getInstance(){
        return PushNotifyActionHolder.INSTANCE;
    }

    public  void deliver(Context context, Map<String,String> map){
        if(SharePreferenceUtil.getIsLogin(context)){
            if(map!=null){
                Intent intent  = new Intent(context, MainActivity.class);
                // NEW_TASK is required when starting an activity from a context that is not an
                // Activity, such as a receiver or service.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The map is wrapped in a Serializable type so it can travel inside the Bundle.
                SerializableMap myMap = new SerializableMap();
                myMap.setStringMap(map);
                Bundle bundle = new Bundle();
                bundle.putSerializable(PushConstants.EXTRA_PUSH_DATA, myMap);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        }else{
            // This path has no null check on the map and wraps it as is.
            Intent intent  = new Intent(context, WelcomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SerializableMap myMap = new SerializableMap();
            myMap.setStringMap(map);
            Bundle bundle = new Bundle();
            bundle.putSerializable(PushConstants.EXTRA_PUSH_DATA, myMap);
            intent.putExtras(bundle);
            context.startActivity(intent);

        }

    }

}
