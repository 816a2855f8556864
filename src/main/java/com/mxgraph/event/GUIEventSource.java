/*
 * Delivers named GUI events to listeners kept in a list in registration order, each wrapped with
 * an optional event name. A wrapper without a name receives every event; otherwise fireEvent calls
 * it only when the names match. The sender passed to listeners falls back to the configured
 * source, then to this object. While events are disabled, fireEvent calls no one.
 */
package com.mxgraph.event;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class GUIEventSource {

	private final Object eventSource;

	private transient List<ListenerWrapper> eventListeners = new LinkedList<>();

	private boolean eventsEnabled = true;

	public GUIEventSource() {
		this(null);
	}

	public GUIEventSource(Object source) {
		eventSource = source;
	}

	public Object getEventSource() {
		return eventSource;
	}

	public boolean isEventsEnabled() {
		return eventsEnabled;
	}

	public void setEventsEnabled(boolean eventsEnabled) {
		this.eventsEnabled = eventsEnabled;
	}

	public void addListener(String eventName, EventListener listener) {
		if (listener == null) return;

		// Adding the same listener twice creates two wrappers, so it is invoked twice per matching
		// event.
		eventListeners.add(new ListenerWrapper(eventName, listener));
	}

	public void removeListener(EventListener listener) {
		removeListener(listener, null);
	}

	/**
	 * Remove listener with specific event name (or remove listener for all events)  
	 * @param listener The listener
	 * @param eventName Event name or <code>null</code>  
	 */
	public void removeListener(EventListener listener, String eventName) {
		Iterator<ListenerWrapper> i = eventListeners.iterator();
		while (i.hasNext()) {
			ListenerWrapper l = i.next();
			// A null eventName removes every wrapper of this listener; a given name removes only
			// wrappers registered under that exact name, not unnamed ones.
			if (l.isListener(eventName, listener)) {
				i.remove();
			}
		}
	}

	public void fireEvent(GuiEventObject evt) {
		fireEvent(evt, null);
	}

	public void fireEvent(GuiEventObject evt, Object sender) {
		if (!isEventsEnabled()) return;

		if (sender == null)
			sender = getEventSource();

		if (sender == null)
			sender = this;

		for (ListenerWrapper l : eventListeners) {
			// An unnamed wrapper matches all events, whatever evt's name is.
			if (l.name != null) {
				if (!l.name.equals(evt.getName())) continue;
			}

			l.invoke(sender, evt);
		}
	}

	public interface EventListener {
		void invoke(Object sender, GuiEventObject evt);
	}

	private static class ListenerWrapper implements EventListener {

		public final String name;
		public final EventListener listener;

		private ListenerWrapper(String name, EventListener listener) {
			this.name = name;
			this.listener = listener;
		}

		@Override
		public void invoke(Object sender, GuiEventObject evt) {
			listener.invoke(sender, evt);
		}

		public boolean isListener(String n, EventListener l) {
			// Listeners are matched by identity, not equals.
			return this.listener == l && (n == null || n.equals(this.name));
		}
	}
}
