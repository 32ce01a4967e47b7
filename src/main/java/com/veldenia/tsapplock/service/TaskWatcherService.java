/*
 * Hosts the AppLockMonitor in a started service. The first onStartCommand builds a Dagger
 * component from the application component and a module bound to this service, injects the fields,
 * and wires the monitor's guard and call listener to this context. Every start puts the service in
 * the foreground. It then either launches the monitor on a new thread, when canRunProvider allows
 * and the monitor is not running, or drops the foreground state when nothing runs. onDestroy logs
 * a stop event, stops the monitor and saves the lock repository.
 */
package com.veldenia.tsapplock.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.veldenia.tsapplock.VVApplication;
import com.veldenia.vvlock.logging.VVEventLogger;
import com.veldenia.vvlock.logging.VVEventType;

import javax.inject.Inject;
import javax.inject.Provider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sensory.AppLockMonitor;
import sensory.CallStateListener;
import sensory.DaggerTaskWatcherComponent;
import sensory.GracePeriodTracker;
import sensory.IntentLogger;
import sensory.LoggedEvent;
import sensory.AppComponent2;
import sensory.NotificationHelper;
import sensory.TaskWatcherInjector;
import sensory.TaskWatcherModule;

/**
 * Service that manages the TaskWatcher (aka AppLockMonitor)
 */
public final class TaskWatcherService extends Service {
    /**
     * Read fresh on every onStartCommand, so the launch decision uses the current value rather
     * than the one at injection time.
     */
    @Inject public Provider<Boolean> canRunProvider;

    @Inject public AppLockMonitor monitor;
    @Inject public VVEventLogger eventLogger;
    @Inject public GracePeriodTracker gracePeriodTracker;

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    private TaskWatcherInjector injector;

    @Override
    public final IBinder onBind(Intent intent) {
        // Used only in case of bound services.
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        IntentLogger.log(logger, intent);
        // injector doubles as a first-start flag: it is set here and cleared only in onDestroy, so
        // this setup runs once per service instance.
        if (injector == null) {
            // build the injector on the first start
            DaggerTaskWatcherComponent.Builder builder = DaggerTaskWatcherComponent.builder();
            AppComponent2 mainComponent = VVApplication.component;
            if (mainComponent == null) {
                throw new NullPointerException("mainComponent");
            }
            builder.component = mainComponent;
            builder.appModule = new TaskWatcherModule(this);
            if (builder.appModule == null) {
                throw new IllegalStateException("taskWatcherModule must be set");
            }
            if (builder.component == null) {
                throw new IllegalStateException("mainComponent must be set");
            }
            injector = new DaggerTaskWatcherComponent(builder, (byte) 0);
            injector.inject(this);
            logger.debug("Started! Thread = " + Thread.currentThread().getId());
            // set up the monitor and its screen guard
            monitor.context = this;
            monitor.securityGuard.showGuard(this);
            monitor.securityGuard.reset();
            monitor.securityGuard.release();
            monitor.callListener = CallStateListener.register(this, monitor.callListener);
        }
        boolean taskWatcherCanRun = canRunProvider.get();
        logger.debug("onStartCommand taskWatcherCanRun={}", taskWatcherCanRun ? "true" : "false");

        boolean running = monitor.isRunning();
        logger.debug("onStartCommand isRunning={}", running ? "true" : "false");

        // A service started through startForegroundService must call startForeground promptly, on
        // every start, or the system stops it. The notification id must be non-zero.
        startForeground(123455, NotificationHelper._buildNotification(this, false));

        // A start that finds the monitor already running, or not allowed to run, never launches
        // another thread; the running flag is set before the thread is started.
        if (taskWatcherCanRun && !running) {
            gracePeriodTracker.reset();
            // start AppLockMonitor thread
            monitor.running.set(true);
            new Thread(monitor).start();

            LoggedEvent event = new LoggedEvent(VVEventType.APP_LOCK_STARTED);
            // The intent is null when the system restarts a START_STICKY service, so the
            // startReason attribute is then left out.
            if(intent != null) {
                event.addAttribute("startReason", intent.getStringExtra("startReason"));
            }
            eventLogger.sendEvent(event);
        } else if (!running) {
            // Nothing is monitored, so no notification stays.
            stopForeground(true);
        }
        // START_STICKY asks the system to recreate the service after it is killed and call
        // onStartCommand again, possibly with a null intent.
        return START_STICKY;
    }

    @Override
    public final void onDestroy() {
        // The body runs under this service's monitor, and eventLogger is null if the service is
        // destroyed before any onStartCommand injected it.
        synchronized (this) {
            if (eventLogger != null) {
                eventLogger.sendEvent(new LoggedEvent(VVEventType.APP_LOCK_STOPPED));
            }

            //stop monitoring (none before the first onStartCommand)
            if (monitor != null) monitor.stop();
            monitor = null;

            injector = null;

            VVApplication.component.getAppLockRepository().saveToDatabase();
            super.onDestroy();
        }
    }
}
