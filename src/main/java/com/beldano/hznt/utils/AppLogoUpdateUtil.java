/*
 * Switches the app's launcher icon by leaving one of three components enabled: the welcome
 * activity and two components named by full class strings. init must run before enableComponent,
 * because it builds the three ComponentName values and caches the PackageManager that every later
 * call reads. enableComponent disables all three and then enables the requested one, and each
 * write passes DONT_KILL_APP so the running process keeps going.
 */
package com.beldano.hznt.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * app图标切换工具类
 */
public class AppLogoUpdateUtil {
    /**默认的图标*/
    public static ComponentName defaultComponent;
    /**年*/
    public static ComponentName year;
    /**月*/
    public static ComponentName month;

    /**
     * Null until init runs, so calling enableComponent first throws a NullPointerException here.
     */
    private static PackageManager packageManager;
    private static boolean is_init = false;

    /**
     * 初始化图标类
     * @param context
     */
    public static void init(Context context){
            // The application context is used so these static fields keep no reference to the
            // caller's activity or other short-lived context.
            defaultComponent = new ComponentName(context.getApplicationContext(), "com.beldano.hznt.ui.activity.login.activity.WelcomeActivity");
            year = new ComponentName(context.getApplicationContext(), "com.beldano.hznt.year");
            month = new ComponentName(context.getApplicationContext(), "com.beldano.hznt.month");
            packageManager = context.getApplicationContext().getPackageManager();
    }

    /**
     * 显示其中一个组件
     * @param enableComponent 需要显示的组件
     */
    public static void enableComponent(ComponentName enableComponent){

            //判断当前是否已显示
            int state = packageManager.getComponentEnabledSetting(enableComponent);
            // Only an explicit ENABLED setting returns early; a component still at the manifest
            // default reports COMPONENT_ENABLED_STATE_DEFAULT and goes through the full switch.
            if (state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) { //如果本身已显示，不再设置
                return;
            }
            //禁用三个组件
            disableComponent(defaultComponent);
            disableComponent(year);
            disableComponent(month);

            //设置目标组件
            packageManager.setComponentEnabledSetting(enableComponent,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);

    }

    /**
     * 禁用一个组件
     * @param disComponent 需要禁用的组件
     */
    private static void disableComponent(ComponentName disComponent){
        //判断当前是否被禁用
        int state = packageManager.getComponentEnabledSetting(disComponent);
        // Skips the package manager write when the component is already explicitly disabled, so
        // repeated switches do not rewrite unchanged state.
        if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) { //如果本身已禁用，不再设置
            return;
        }
        packageManager.setComponentEnabledSetting(disComponent,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }
}
