package com.veldenia.smma.session.dataprovider;

import java.util.HashSet;

import sensory.DataContainer;

/**
 * Base class for result sources that notify registered listeners.
 */
public abstract class RecognizerDataProvider {
    /**
     * Guarded by synchronizing on the set itself. Because it is a set, a listener added twice is
     * notified once per event.
     */
    protected final HashSet<Listener> listeners=new HashSet<>();
    protected boolean active=true;

    abstract public void start();

    abstract public void stop();

    abstract public int getState();

    final public void addListener(Listener listener)
    {
        synchronized(listeners) { listeners.add(listener); }
    }
    final public void removeListener(Listener listener)
    {
        synchronized(listeners) { listeners.remove(listener); }
    }
    protected final void notifyStarted()
    {
        synchronized(listeners) {
            // Iterating over a copy lets a callback add or remove listeners without a
            // ConcurrentModificationException. The lock is reentrant, so the same thread may do
            // this. Callbacks still run while the lock is held.
            for(Listener l : new HashSet<>(listeners))
                l.onStarted(this);
        }
    }
    protected final void notifyStopped()
    {
        synchronized(listeners) {
            for(Listener l : new HashSet<>(listeners))
                l.onStopped(this);
        }
    }
    protected final void notifyError(DataProviderError status)
    {
        synchronized(listeners) {
            for(Listener l : new HashSet<>(listeners))
                l.onError(this,status);
        }
    }
    protected final void notifyResult(int state, DataContainer data)
    {
        synchronized(listeners) {
            for(Listener l : new HashSet<>(listeners))
                l.onResult(state,data);
        }
    }

    static public enum DataProviderError {
        FAILED, UNAVAILABLE, OTHER
    }


    public interface Listener
    {
        /**
         * called when the data provider has started
         */
        void onStarted(RecognizerDataProvider dataProvider);

        /**
         * called when the data provider reports an error
         * @param status see {@link DataProviderError}
         */
        void onError(RecognizerDataProvider dataProvider, DataProviderError status);

        /**
         * called when the data provider has stopped
         */
        void onStopped(RecognizerDataProvider dataProvider);

        /**
         * called with a result state and the data belonging to it
         * @param state the result state
         * @param data the container for the result
         */
        void onResult(int state, DataContainer data);
    }

}
