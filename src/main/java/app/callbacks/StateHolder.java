/*
 * Exposes one shared observable state, starting from a StateValue of 0 under the default policy.
 */
package app.callbacks;

import runtime.MutableState;
import runtime.StateKt;
import runtime.StatePolicy;
import values.StateValue;

public final class StateHolder implements StateSource {
  public static final MutableState<StateValue> state = StateKt.mutableStateOf(new StateValue(0), StatePolicy.Companion.getDEFAULT());
}
