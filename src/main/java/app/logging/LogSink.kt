/*
 * Wraps one untyped delegate and answers three interfaces by casting it, as a set of allowed tags,
 * as a log tag string, or as a list of entries. Each member works only when the delegate is the
 * type that member casts to. The secondary constructors choose the delegate, a connection pool for
 * the TimeUnit form and a value picked by variant for the two-int form.
 */
package app.logging

import entries.Entry
import android.util.Log
import app.animation.DefaultStrategy
import app.animation.EnabledStrategy
import app.animation.Strategy
import html.entities.LogHandler
import pool.PoolDefaults
import stacks.StackHandler
import pdf.cos.StackTraces
import java.util.HashSet
import java.util.concurrent.TimeUnit
import java.util.logging.Level

class LogSink(var delegate : Any)
    : ListHelper, LogHandler, StackHandler {

    constructor(unit : TimeUnit) : this(okhttp3.ConnectionPool(5, PoolDefaults.KEEP_ALIVE_DURATION, unit))

    /**
     * variant 4 gives a StackTraces, 6 gives a pool of 5 with PoolDefaults keep-alive in minutes,
     * and any other value gives a set holding "p", "blockquote" and "br".
     */
    constructor(variant : Int, flags : Int) : this(
        when(variant) {
            4 -> StackTraces()
            6 -> okhttp3.ConnectionPool(5, PoolDefaults.KEEP_ALIVE_DURATION, TimeUnit.MINUTES)
            else -> HashSet<String>().apply {
                add("p")
                add("blockquote")
                add("br")
            }
        }
    )

    override fun isAllowedTag(tag: String): Boolean {
        return (delegate as Set<*>).contains(tag)
    }

    /**
     * Level.OFF suppresses output; otherwise the message and the throwable's stack trace are
     * joined by a newline and written under the delegate as tag.
     */
    override fun logWithStackTrace(level: Level?, message: String?, throwable: Throwable?) {
        if(level != Level.OFF) {
            Log.println(toAndroidPriority(level), delegate as String?, message + "\n" + Log.getStackTraceString(throwable))
        }
    }

    override fun log(level: Level?, value: String?) {
        if(level != Level.OFF) {
            Log.println(toAndroidPriority(level), delegate as String?, value!!)
        }
    }

    override val items : List<Entry>
        get() = delegate as List<Entry>

    /**
     * The strategy depends on whether the first entry is enabled, so this needs a non-empty list.
     */
    override val strategy: Strategy
        get() = if((delegate as List<Entry>)[0].isEnabled) EnabledStrategy(delegate as List<Entry>) else DefaultStrategy(delegate as List<Entry>)

    override fun hasSingleEnabledItem(): Boolean {
        val items = delegate as List<Entry>
        return items.count() == 1 && items[0].isEnabled
    }

    companion object {
        @JvmStatic
        fun toAndroidPriority(level: Level?): Int {
            val levelValue = level!!.intValue()
            if(levelValue < Level.INFO.intValue()) {
                return if(levelValue < Level.FINE.intValue()) Log.VERBOSE else Log.DEBUG
            }
            else if(levelValue < Level.WARNING.intValue()) return Log.INFO
            else if(levelValue < Level.SEVERE.intValue()) return Log.WARN
            return Log.ERROR
        }
    }
}
