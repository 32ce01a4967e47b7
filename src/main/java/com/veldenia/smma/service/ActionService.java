/*
 * Base Android service that sends each started intent to the Action registered under its action
 * string, running handlers on a background thread instead of the main thread. onCreate starts a
 * HandlerThread named after _name and binds an IntentHandler to its looper. onStartCommand wraps
 * each intent in a Message for that handler, handleMessage passes it to onHandleIntent, and
 * onHandleIntent looks up and runs the Action. onDestroy stops the looper.
 */
package com.veldenia.smma.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.veldenia.smma.util.LogUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class
    ActionService
    extends Service
{
    /**
     * Assigned in onCreate on the main thread; volatile makes the assignment visible to any thread
     * that calls getHandler.
     */
    protected volatile   IntentHandler _intentHandler;
    protected            String        _name;
    /**
     * Returned from every onStartCommand; START_STICKY asks the system to recreate the service if
     * it is killed.
     */
    protected            int           _startFlag   = START_STICKY;
    /**
     * Keyed by intent action; HashMap accepts a null key, so a null action finds a handler only if
     * one is mapped under null.
     */
    public Map<String, Action>         _actionMap   = new HashMap<String, Action>();
    private Logger
        _logger =
        LoggerFactory.getLogger(getClass());

    public interface
        Action
    {
        public void
            onHandleIntent(Intent intent)
            throws IOException;
    }

    public
        ActionService(String name)
    {
        setName(name);
    }

    public Logger
        getLogger()
    {
        return _logger;
    }

    protected void
        setName(String name)
    {
        _name = name;
    }

    public String
        getName()
    {
        return _name;
    }

    public Handler getHandler()
    {
        return _intentHandler;
    }

    final class
        IntentHandler
        extends Handler
    {
        public
            IntentHandler(Looper looper)
        {
            super(looper);
        }

        @Override
        public final void
            handleMessage(Message message)
        {
            // onStartCommand stores the intent, which may be null, in obj, so this cast matches
            // what is queued.
            onHandleIntent((Intent) message.obj);
        }
    }

    protected void
        onHandleIntent(Intent intent)
    {
        LogUtils.logIntent(_logger,
                           intent);
        // A null intent, which Android can deliver when it restarts a sticky service, is only
        // logged.
        if (intent != null)
        {
            String action = intent.getAction();
            Action handler = _actionMap.get(action);
            _logger
                .debug("action {} => {}",
                       action,
                       handler);
            if (handler != null)
            {
                // Any exception from a handler, checked or unchecked, is logged and swallowed so
                // the handler thread keeps serving later messages.
                try
                {
                    handler.onHandleIntent(intent);
                }
                catch (Exception x)
                {
                    _logger.error("{}",
                                  x);
                }
            }
        }
    }

    @Override
    public int
        onStartCommand(Intent intent,
                       int flags,
                       int startId)
    {
        // Relies on onCreate having run first, which the Service lifecycle ensures; until then
        // _intentHandler is null.
        Message msg = _intentHandler.obtainMessage();
        msg.arg1 = startId;
        msg.obj = intent;
        _intentHandler.sendMessage(msg);
        return _startFlag;
    }

    @Override
    public IBinder
        onBind(Intent intent)
    {
        // Null means binding is not supported; the service is driven only by startService intents.
        return null;
    }

    @Override
    public void
        onCreate()
    {
        super.onCreate();
        // Start up the thread running the service.  Note that we create a separate thread because
        // the service normally runs in the process's main thread, which we don't want to block.
        HandlerThread thread = new HandlerThread(_name);
        thread.start();
        // HandlerThread.getLooper blocks until the started thread has prepared its looper, so the
        // handler always gets a live looper.
        _intentHandler = new IntentHandler(thread.getLooper());
    }

    @Override
    public void
        onDestroy()
    {
        super.onDestroy();
        // Looper.quit ends the loop without handling messages still queued, so intents not yet
        // processed are dropped.
        _intentHandler
            .getLooper()
            .quit();
    }

}
