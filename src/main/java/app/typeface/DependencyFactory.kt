/*
 * Holds three untyped slots that each method casts to the type it needs. get builds a
 * CreationContextFactory from a context provider and two clock providers, while create builds a
 * TracedValidator from a validator and a tracer. The State constructor makes an instance into a
 * cache node, and FontTypefaceLoader chains these nodes through fontProvider. getOrCreate fills
 * cacheProvider lazily while holding a lock.
 */
package app.typeface

import android.content.Context

import com.google.android.gms.ads.formats.zzf
import com.google.android.gms.ads.formats.zzg
import com.google.android.gms.internal.ads.rr
import com.google.android.gms.internal.ads.sr

import com.google.android.datatransport.runtime.backends.CreationContextFactory
import com.google.android.datatransport.runtime.time.Clock
import com.google.firebase.inject.Provider

import component.ComponentFactory
import component.ComponentProvider
import component.EagerDependency
import component.TracedValidator
import component.TracerProvider
import component.Validator
import di.Factory
import runtime.State

class DependencyFactory: Factory, ComponentFactory{
    @JvmField
    val contextProvider: Any?
    @JvmField
    val fontProvider: Any?
    @JvmField
    var cacheProvider: Any?

    constructor(contextProvider: zzg?, fontProvider: zzf?){
        this.contextProvider = contextProvider
        this.fontProvider = fontProvider
        this.cacheProvider = null
    }
    /**
     * In a cache node, contextProvider keeps the resolve state and fontProvider links to the
     * previous node. cacheProvider holds the state's value as read here, so later changes to the
     * state do not reach it.
     */
    constructor(resolveResult: State<*>, previous: DependencyFactory?) {
        this.contextProvider = resolveResult
        this.fontProvider = previous
        this.cacheProvider = resolveResult.value
    }

    constructor(contextProvider: Any?, fontProvider: Any?, cacheProvider: Any?, kind: Int) {
        this.contextProvider = contextProvider
        this.fontProvider = fontProvider
        this.cacheProvider = cacheProvider
    }

    /**
     * Each slot must hold the provider type it is cast to here; a wrong type throws
     * ClassCastException, and a null slot fails the cast.
     */
    override fun get(): Any {
        return CreationContextFactory(
            (contextProvider as Provider<Context>).get(),
            (fontProvider as Provider<Clock>).get(),
            (cacheProvider as Provider<Clock>).get()
        )
    }

    override fun create(): Any {
        val validator = (contextProvider as ComponentProvider<Validator?>).create()
        val tracer = (fontProvider as TracerProvider).create()
        val eagerDependency = (cacheProvider as ComponentProvider<EagerDependency>).create()
        return TracedValidator(
            validator,
            tracer
        )
    }

    companion object {
        @JvmStatic
        fun getOrCreate(
            factory: DependencyFactory,
            source: rr?,
        ): sr{
            // Locking on factory makes concurrent first calls share one created instance, and
            // every later call returns the stored value.
            synchronized(factory){
                val cache = (factory.cacheProvider as sr?) ?: sr(source).also {
                    factory.cacheProvider = it
                }
                return cache
            }
        }
    }
}
