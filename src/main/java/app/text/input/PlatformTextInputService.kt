package app.text.input

/** The platform's text input service (Compose ui's PlatformTextInputService; Compose is not on the classpath). */
interface PlatformTextInputService
