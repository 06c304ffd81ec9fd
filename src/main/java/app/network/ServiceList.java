/*
 * Abstract ARouter provider holding a list without duplicates. getService finds an instance by
 * route path and logs a warning when none resolves, and addToService adds to that instance only if
 * one was found.
 */
package app.network;

import android.content.Context;

import app.support.log.LogUtil;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 按名称注册的服务，持有一组不重复的元素
 */
public abstract class ServiceList<T> implements IProvider, Iterable<T> {

    private CopyOnWriteArrayList<T> listeners;

    public ServiceList() {
        listeners = new CopyOnWriteArrayList<>();
    }

    @Override
    public void init(Context app) {

    }

    public static void addToService(String serviceName, Object object) {
        ServiceList service = getService(serviceName);
        if (service != null) {
            service.addElement(object);
        }
    }


    /**
     * Synchronized so the contains check and the add act as one step, which stops two threads from
     * both adding an equal element.
     */
    public synchronized void addElement(T element) {
        if (!listeners.contains(element)) {
            listeners.add(element);
        }
    }

    public static ServiceList getService(String serviceName) {
        // This cast throws ClassCastException if the path resolves to another type.
        ServiceList service = (ServiceList) ARouter.getInstance().build(serviceName).navigation();
        if (service == null) {
            LogUtil.warn("config-service", serviceName + " is missing");
        }
        return service;
    }

    public T first() {
        // Throws NoSuchElementException when the list is empty.
        return iterator().next();
    }

    @Override
    public Iterator<T> iterator() {
        return listeners.iterator();
    }
}
