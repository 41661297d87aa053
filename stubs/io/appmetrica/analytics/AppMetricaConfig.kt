// Stand-in for AppMetrica's config (io.appmetrica.analytics:analytics): holds the API key.
package io.appmetrica.analytics

class AppMetricaConfig private constructor(val apiKey: String) {
    class Builder internal constructor(private val apiKey: String) {
        fun build() = AppMetricaConfig(apiKey)
    }

    companion object {
        @JvmStatic
        fun newConfigBuilder(apiKey: String) = Builder(apiKey)
    }
}
