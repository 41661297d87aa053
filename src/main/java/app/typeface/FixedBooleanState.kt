package app.typeface

import runtime.State

/** A state whose value never changes. */
class FixedBooleanState(override val value: Boolean) : State<Boolean>
