package cpw.mods.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map.Entry;

/**
 * Stand-in for FML's event bus: calls the registered @SubscribeEvent methods whose parameter fits
 * the event, highest priority first.
 */
public class EventBus {
	private final List<Entry<Object, Method>> handlers = new ArrayList<Entry<Object, Method>>();

	public void register(Object target) {
		for (Method method : target.getClass().getMethods())
			if (method.isAnnotationPresent(SubscribeEvent.class))
				handlers.add(new SimpleEntry<Object, Method>(target, method));
		handlers.sort(Comparator.comparing(handler -> handler.getValue().getAnnotation(SubscribeEvent.class).priority()));
	}

	/** Returns whether a handler cancelled the event. */
	public boolean post(Event event) {
		for (Entry<Object, Method> handler : handlers) {
			if (!handler.getValue().getParameterTypes()[0].isInstance(event))
				continue;
			try {
				handler.getValue().invoke(handler.getKey(), event);
			} catch (InvocationTargetException e) {
				throw new RuntimeException(e.getCause());
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		return event.isCanceled();
	}
}
