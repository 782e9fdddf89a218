package app.logging

import app.animation.Strategy
import entries.Entry

/**
 * Read access to a list of entries and the strategy picked for it. Declared in Kotlin because
 * LogSink overrides items and strategy as properties.
 */
interface ListHelper {

    /** The entries, in their original order. */
    val items: List<Entry>

    /** The strategy for the entries, chosen from the state of the first entry. */
    val strategy: Strategy

    /** True when the list holds exactly one entry and that entry is enabled. */
    fun hasSingleEnabledItem(): Boolean
}
