package app.callbacks;

import androidx.compose.runtime.ParcelableSnapshotMutableState;

import com.google.android.gms.internal.measurement.g9_2;

import policy.EqualityPolicy;
import values.StateValue;

public final class StateHolder implements StateSource {
  /**
   * Shared state with initial value 0, created once when the class loads.
   */
  public static final ParcelableSnapshotMutableState state = g9_2.C(new StateValue(0), EqualityPolicy.INSTANCE);
}
