// Stands in for the server's API (Bukkit): only the members that the plugin calls.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.AbstractMap.SimpleImmutableEntry;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
	private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<Map.Entry<Listener, Method>>();

	/**
	 * Ignores plugin and finds only public handlers; Bukkit also takes private ones and orders
	 * them by priority.
	 */
	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods())
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1
					&& Event.class.isAssignableFrom(method.getParameterTypes()[0]))
				handlers.add(new SimpleImmutableEntry<Listener, Method>(listener, method));
	}
	// Hands the event to every registered handler whose parameter takes it.
	public void callEvent(Event event) {
		for (Map.Entry<Listener, Method> handler : new ArrayList<Map.Entry<Listener, Method>>(handlers)) {
			Method method = handler.getValue();
			if (method.getParameterTypes()[0].isInstance(event))
				try {
					method.invoke(handler.getKey(), event);
				} catch (InvocationTargetException e) {
					System.err.println("Could not pass " + event.getClass().getSimpleName() + " to " + handler.getKey().getClass().getName());
					e.getCause().printStackTrace();
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
		}
	}
}
