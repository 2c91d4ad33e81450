// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraftforge.eventbus;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
	private volatile List<Listener> listeners = new ArrayList<>();
	private final Map<Class<?>, List<Listener>> listenersByEvent = new ConcurrentHashMap<>();

	@Override
	public void register(Object target) {
		boolean statics = target instanceof Class;
		Class<?> type = statics ? (Class<?>) target : target.getClass();
		// Registering a target twice adds its listeners twice; Forge ignores the second
		// registration.
		List<Listener> added = new ArrayList<>(listeners);
		for (Method method : type.getMethods()) {
			SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
			if (subscribe == null || Modifier.isStatic(method.getModifiers()) != statics)
				continue;
			if (method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0]))
				throw new IllegalArgumentException("Method " + method + " has @SubscribeEvent but does not take one Event");
			method.setAccessible(true);
			Type parameter = method.getGenericParameterTypes()[0];
			Type generic = parameter instanceof ParameterizedType ? ((ParameterizedType) parameter).getActualTypeArguments()[0] : null;
			if (generic instanceof ParameterizedType)
				generic = ((ParameterizedType) generic).getRawType();
			added.add(new Listener(statics ? null : target, method, generic, subscribe));
		}
		added.sort(Comparator.comparing(listener -> listener.subscribe.priority()));
		listeners = added;
		listenersByEvent.clear();
	}

	@Override
	public void unregister(Object target) {
		List<Listener> kept = new ArrayList<>(listeners);
		kept.removeIf(listener -> target instanceof Class ? listener.target == null && listener.method.getDeclaringClass() == target : listener.target == target);
		listeners = kept;
		listenersByEvent.clear();
	}

	@Override
	public boolean post(Event event) {
		for (Listener listener : listenersByEvent.computeIfAbsent(event.getClass(), this::listenersOf)) {
			if (event.isCanceled() && !listener.subscribe.receiveCanceled())
				continue;
			if (listener.generic != null && event instanceof GenericEvent && listener.generic != ((GenericEvent<?>) event).getGenericType())
				continue;
			try {
				listener.method.invoke(listener.target, event);
			} catch (ReflectiveOperationException e) {
				Throwable cause = e.getCause() != null ? e.getCause() : e;
				if (cause instanceof RuntimeException)
					throw (RuntimeException) cause;
				if (cause instanceof Error)
					throw (Error) cause;
				throw new RuntimeException(cause);
			}
		}
		return event.isCancelable() && event.isCanceled();
	}

	/** The listeners an event of the type reaches, in their order. */
	private List<Listener> listenersOf(Class<?> eventClass) {
		List<Listener> found = new ArrayList<>();
		for (Listener listener : listeners) {
			if (listener.eventType.isAssignableFrom(eventClass))
				found.add(listener);
		}
		return found;
	}

	private static final class Listener {
		final Object target;
		final Method method;
		final Class<?> eventType;
		final Type generic;
		final SubscribeEvent subscribe;

		Listener(Object target, Method method, Type generic, SubscribeEvent subscribe) {
			this.target = target;
			this.method = method;
			this.eventType = method.getParameterTypes()[0];
			this.generic = generic;
			this.subscribe = subscribe;
		}
	}
}
