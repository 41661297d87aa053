package events

/**
 * A source of events whose receivers are handed a value by a notifier (the type app/data's adapter
 * notifies through; the library it comes from is not identified).
 */
interface EventSource {

    fun interface Receiver {
        fun receive(source: EventSource?)
    }

    fun interface Notifier {
        /**
         * Takes the receiver, a source that may be null, and a flag.
         */
        fun writeValue(p0: Receiver, p1: EventSource?, p2: Boolean)
    }
}
