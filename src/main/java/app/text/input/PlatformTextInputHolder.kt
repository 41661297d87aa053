/*
 * Keeps a text input service beside an atomic, initially null session reference.
 */
package app.text.input

import java.util.concurrent.atomic.AtomicReference

class PlatformTextInputHolder(private val platformTextInputService: PlatformTextInputService) {
    private val sessionRef = AtomicReference<Any?>(null)
}
