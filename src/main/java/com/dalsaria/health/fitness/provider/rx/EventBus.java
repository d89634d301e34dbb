package com.dalsaria.health.fitness.provider.rx;

import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * App-wide event bus. An event posted here reaches every SubscriptionManager registered for the
 * event's own class (not its supertypes), in the order they registered.
 */
public final class EventBus {

    private static final EventBus INSTANCE = new EventBus();

    private final Map<String, List<SubscriptionManager<?>>> managers = new ConcurrentHashMap<>();

    private EventBus() {
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    /**
     * A new subscription point for events of exactly this class. Subscribe to its processor (or
     * through observeOn/subscribeOn); call unregister when done.
     */
    public <T> SubscriptionManager<T> register(Class<T> eventType) {
        FlowableProcessor<T> processor = PublishProcessor.<T>create().toSerialized();
        SubscriptionManager<T> manager = new SubscriptionManager<>(processor);
        listFor(eventType.getName()).add(manager);
        return manager;
    }

    /**
     * Stops the manager's delivery: it no longer receives events, its subscribers complete and
     * the subscriptions it tracks are cancelled.
     *
     * @param eventType the event class, or its name
     */
    public void unregister(Object eventType, SubscriptionManager<?> manager) {
        if (manager == null) {
            return;
        }
        String key = eventType instanceof Class ? ((Class<?>) eventType).getName() : String.valueOf(eventType);
        List<SubscriptionManager<?>> list = managers.get(key);
        if (list != null) {
            list.remove(manager);
        }
        manager.cancelAll();
        manager.getProcessor().onComplete();
    }

    /**
     * Hands the event to every manager registered for its class; no manager, no delivery.
     */
    @SuppressWarnings("unchecked")
    public void post(Object event) {
        List<SubscriptionManager<?>> list = managers.get(event.getClass().getName());
        if (list == null) {
            return;
        }
        for (SubscriptionManager<?> manager : list) {
            ((FlowableProcessor<Object>) manager.getProcessor()).onNext(event);
        }
    }

    private List<SubscriptionManager<?>> listFor(String key) {
        List<SubscriptionManager<?>> list = managers.get(key);
        if (list == null) {
            synchronized (managers) {
                list = managers.get(key);
                if (list == null) {
                    list = new CopyOnWriteArrayList<>();
                    managers.put(key, list);
                }
            }
        }
        return list;
    }
}
