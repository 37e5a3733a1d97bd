package com.alnolix.snaplab;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.alnolix.snaplab.abtest.ABTestManager;
import com.alnolix.snaplab.splash.BackSplashWatcher;
import com.cm.ad.sdk.AdSdkApi;
import com.cs.bd.teldevex.track.InstallReferrerAPI;
import com.evlebex.hairrec.HairApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.lib.common.buy.ITeldeVexMgr;
import com.lib.common.buy.TeldeVexMgrNew;
import com.lib.common.statistic.StatisticMgr;
import com.lib.common.utils.AppConstants;
import com.lib.common.utils.LogUtils;
import com.velvotec.FaceApp;
import com.velvotec.face.OptimizationRecognize;

import app.abtest.AbTestLauncher;
import app.abtest.AbTestUserReporter;
import app.abtest.AdReporter;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * The app's Application (the manifest names it). Holds the app context for the code that reads it
 * statically, and starts the parts that nothing else starts: app constants, statistics, the buy
 * channel (whose listener starts the A/B fetch and sets readyFlow), the A/B config registration,
 * the install referrer, the ad library, the warm-start splash watcher and the face/hair SDKs.
 */
public class SnaplabApplication extends Application {

    private static final String TAG = "SnaplabApplication";

    public static SnaplabApplication instance;
    public static SnaplabApplication application;
    public static Context context;
    /** Set when the process starts; the splash reports the buy-channel wait from it. */
    public static long startAppTime = System.currentTimeMillis();
    /** Becomes true once the buy channel has reported the user (set by the buy-user listener). */
    public static final MutableStateFlow<Boolean> readyFlow = StateFlowKt.MutableStateFlow(false);

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }

    public static Flow<Boolean> isBuyReady() {
        return readyFlow;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        application = this;
        context = getApplicationContext();

        AppConstants.INSTANCE.init(this, (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        StatisticMgr.getInstance().init(this);
        ITeldeVexMgr teldeVex = TeldeVexMgrNew.Companion.getInstance();
        teldeVex.preInit();
        teldeVex.registerObserver(new AbTestLauncher());
        teldeVex.init(getPackageName());
        ABTestManager.registerABConfigListener(new AbTestUserReporter());
        InstallReferrerAPI.getInstance(this);
        AdSdkApi.init(this, new AdReporter(), FirebaseRemoteConfig.getInstance());
        AdSdkApi.getInstance().updateConfigs(this, R.xml.remote_config_defaults, null);
        registerActivityLifecycleCallbacks(new BackSplashWatcher());

        Context appContext = context;
        new Thread(() -> {
            FaceApp.init(appContext, new OptimizationRecognize.InitCallBack() {
                @Override
                public void success(int type) {
                    LogUtils.INSTANCE.d(TAG, "face sdk ready " + type);
                }

                @Override
                public void failed(int errCode) {
                    LogUtils.INSTANCE.e(TAG, "face sdk failed " + errCode);
                }
            });
            FaceApp.initTensor(OptimizationRecognize.InitType.CPU, OptimizationRecognize.Model.values());
            HairApp.init(appContext);
            LogUtils.INSTANCE.d(TAG, "hair sdk ready " + HairApp.initTensor());
        }, "sdk-init").start();
    }
}
