/*
 * Application entry point that builds the dependency graphs, sets up logging, crash reporting and
 * analytics, and publishes itself and the main component through static fields. onCreate builds
 * the base AppComponent first, because the font, application holder, bus and service settings all
 * come from it. It then registers analytics properties, and only after that builds the main
 * component and injects this object. onReset repeats the component build with a fresh base
 * component and bus, so the static component is replaced while the app runs. instance is assigned
 * only at the end of onCreate.
 */
package com.veldenia.tsapplock;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.LoggerFactory;

import sensory.AppComponent;
import sensory.AppComponent2;
import sensory.AppLockResetter;
import sensory.ApplicationHolder;
import sensory.AppModule;
import sensory.AppModule2;
import com.squareup.otto.Bus;
import sensory.BaseApplication;
import sensory.CachedFields;
import sensory.ContextWrapperHelper;
import sensory.DaggerAppComponent;
import sensory.DaggerAppComponent2;
import sensory.DeviceIdProvider;
import sensory.FontLoader;
import sensory.MixpanelEventLogger;
import sensory.ServiceInitializer;
import sensory.SessionLogReceiver;
import org.apache.commons.lang3.StringUtils;

/**
 * Primary context holder/injector for the application.
 */
@ReportsCrashes
public final class VVApplication extends BaseApplication implements AppLockResetter.ResetCallback {
    /**
     * VVApplication instance.
     */
    public static VVApplication instance;
    /**
     * Dependency graph root.
     */
    public static AppComponent2 component;
    /**
     * Loaded once in onCreate from the font name the base component supplies; onReset does not
     * reload it.
     */
    public Typeface typeface;
    private SessionLogReceiver sessionLogReceiver;

    @Override
    protected final void attachBaseContext(final Context base) {
        super.attachBaseContext(base);

        // Runs right after the base context is attached, before onCreate.
        ContextWrapperHelper.install(this);
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        AppComponent appComponent = buildAppComponent();

        typeface = FontLoader.load(appComponent.getFontName(), this);
        ApplicationHolder applicationHolder = appComponent.getApplicationHolder();

        try {
            ((Logger) LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME)).setLevel(Level.ERROR);
            ACRA.init(applicationHolder.application);

            //Anonymous ID assignment
            String deviceId = DeviceIdProvider.getDeviceId(applicationHolder.application);
            // MixpanelEventLogger.token is set here so that the logger and this getInstance call
            // use the same token.
            MixpanelEventLogger.token = "YOUR_MIXPANEL_TOKEN";
            MixpanelAPI mixPanel = MixpanelAPI.getInstance(applicationHolder.application, MixpanelEventLogger.token);
            mixPanel.identify(deviceId);

            // Identifies current application and version so this data can be attached to all events
            JSONObject propObj = new JSONObject();
            propObj.put("deviceID", deviceId);
            // The ABIs are joined with commas, for example arm64-v8a,armeabi-v7a; before API 21
            // only CPU_ABI and CPU_ABI2 are available.
            propObj.put("Architectures", StringUtils.join(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? Build
                    .SUPPORTED_ABIS : new String[] {
                    Build.CPU_ABI,
                    Build.CPU_ABI2
            }, ","));
            propObj.put("appVersionCode", applicationHolder.application.getPackageManager().getPackageInfo
                    (applicationHolder.application.getPackageName(), 0).versionCode);
            // Super properties are attached to every later event sent from this instance.
            mixPanel.registerSuperProperties(propObj);
        } catch (JSONException e) {
            // Either failure is rethrown unchecked, so it ends startup.
            throw new RuntimeException(e);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }

        initComponents(buildMainComponent(appComponent.getBus()), appComponent);
        instance = this;
        sessionLogReceiver = new SessionLogReceiver(this);
    }

    /**
     * Re-initialize components.
     */
    private synchronized void initComponents(AppComponent2 component, AppComponent appComponent) {
        // Synchronized so that onCreate and onReset cannot interleave. The static component is set
        // first because the injection call below goes through it.
        VVApplication.component = component;
        Bus appSettings = appComponent.getBus();
        ServiceInitializer.initialize(getApplicationContext(), appComponent.getContainerId(), appSettings,appComponent.getFontName());
        CachedFields.init(appComponent.getEmptyStringProvider(), appSettings);
        this.component.injectVVApplication(this);
    }

    @Override
    public final void onReset() {
        // A new base component also brings a new bus, and the main component, services and cached
        // fields are all rebuilt around it.
        AppComponent appComponent = buildAppComponent();
        initComponents(buildMainComponent(appComponent.getBus()), appComponent);
    }

    /**
     * Build the main component.
     */
    private AppComponent2 buildMainComponent(final Bus appSettings) {
        DaggerAppComponent2.Builder componentBuilder = DaggerAppComponent2.builder();
        componentBuilder.appModule = new AppModule2(this, appSettings);
        if (componentBuilder.appModule == null) {
            throw new IllegalStateException("mainModule must be set");
        }
        return new DaggerAppComponent2(componentBuilder, (byte) 0);
    }

    /**
     * Build the base AppComponent.
     */
    private AppComponent buildAppComponent() {
        DaggerAppComponent.Builder componentBuilder = DaggerAppComponent.builder();
        componentBuilder.module = new AppModule(this);
        if (componentBuilder.module == null) {
            throw new IllegalStateException("appModule must be set");
        }
        return new DaggerAppComponent(componentBuilder, (byte) 0);
    }

}
