// Stand-in for the Google measurement SDK's internals (play-services-measurement):
// a consent state per consent type, parsed from a stored value.
package com.google.android.gms.measurement.internal;

public class ConsentState {
    public enum Type {
        AD_STORAGE, ANALYTICS_STORAGE
    }

    public final java.util.Map<Type, Integer> states = new java.util.EnumMap<>(Type.class);
    public final int source;

    public ConsentState(int value, int source) {
        this.source = source;
        states.put(Type.AD_STORAGE, value);
        states.put(Type.ANALYTICS_STORAGE, value);
    }

    public static ConsentState parse(int value, int source) {
        return new ConsentState(value, source);
    }

    /** Whether any of the types has another state in previous (or previous is null). */
    public boolean differsFrom(ConsentState previous, Type[] types) {
        if (previous == null) return true;
        for (Type type : types) {
            if (!java.util.Objects.equals(states.get(type), previous.states.get(type))) return true;
        }
        return false;
    }
}
