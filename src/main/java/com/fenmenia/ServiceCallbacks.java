/*
 * One-method callback interface that ReminderService stores through setCallbacks.
 */
package com.fenmenia;

public interface ServiceCallbacks {
    void doSomething();
}
