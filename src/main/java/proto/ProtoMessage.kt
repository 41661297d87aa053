package proto

/**
 * A protocol-buffer message that writes itself to a byte buffer (the app's shaded protobuf-lite
 * message type; protobuf-javalite is not on the classpath).
 */
interface ProtoMessage {
    fun serializedSize(schema: Any?): Int

    fun writeTo(output: ProtoOutput)

    /**
     * Only builds the message text; target names what was being written, such as a byte array.
     */
    fun serializingExceptionMessage(target: String): String =
        "Serializing ${javaClass.name} to a $target threw an IOException (should never happen)."
}

/** A writer into a fixed byte array of [length] bytes. */
class ProtoOutput(private val buffer: ByteArray, private val length: Int) {
    private var position = 0

    fun write(bytes: ByteArray) {
        // Throws IndexOutOfBoundsException if bytes run past the buffer's end, and position then
        // stays unchanged.
        System.arraycopy(bytes, 0, buffer, position, bytes.size)
        position += bytes.size
    }

    /** How many bytes are still unwritten. */
    fun spaceLeft(): Int = length - position
}
