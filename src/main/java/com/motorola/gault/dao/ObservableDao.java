/*
 * Extends the ORMLite Dao with a list of observers that are told when stored data changes. An
 * Observer subclass implements onChanged, and NotificationRunnable wraps an observer so that the
 * callback can be run as a Runnable.
 */
package com.motorola.gault.dao;

import android.os.Handler;

import com.j256.ormlite.dao.Dao;

public interface ObservableDao<T, ID> extends Dao<T, ID> {
    void addObserver(Observer observer);

    void removeObserver(Observer observer);

    public abstract class Observer {
        /**
         * Declared final and initialised to null, so it stays null in every Observer.
         */
        protected final Handler handler = null;

        /**
         * Calls onChanged on its observer field when run, so the field must be set before run is
         * called, or run throws NullPointerException.
         */
        public static final class NotificationRunnable implements Runnable {
            Observer observer;

            @Override
            public final void run() {
                this.observer.onChanged();
            }
        }

        public abstract void onChanged();
    }
}
