/*
 * Maps a load-more status onto four footer views, showing exactly one and hiding the other three,
 * and its companion also holds three keys and static helpers that turn JSON text into objects and
 * objects into JSON text. Subclasses supply the four views from a BaseViewHolder, and
 * updateLoadMoreStatus fetches each one and passes it to setViewVisible. fromJson and toJson keep
 * no state between calls.
 */
package app.loadmore

import util.AdLog
import json.JsonParser
import json.ValueConverter
import android.view.View
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.lang.reflect.Type
import keys.Key
import org.json.alipay.a
import org.json.alipay.b

abstract class LoadMoreView {

    /**
     * Each branch sets all four views, so no view stays visible from an earlier status; for Fail
     * only the fail view ends VISIBLE. The !! throws if a null status arrives from Java.
     */
    open fun updateLoadMoreStatus(holder: BaseViewHolder, status: LoadMoreStatus) {
        when (status!!) {
            LoadMoreStatus.Complete -> {
                setViewVisible(getLoadingView(holder), false)
                setViewVisible(getLoadCompleteView(holder), true)
                setViewVisible(getLoadFailView(holder), false)
                setViewVisible(getLoadEndView(holder), false)
            }
            LoadMoreStatus.Loading -> {
                setViewVisible(getLoadingView(holder), true)
                setViewVisible(getLoadCompleteView(holder), false)
                setViewVisible(getLoadFailView(holder), false)
                setViewVisible(getLoadEndView(holder), false)
            }
            LoadMoreStatus.Fail -> {
                setViewVisible(getLoadingView(holder), false)
                setViewVisible(getLoadCompleteView(holder), false)
                setViewVisible(getLoadFailView(holder), true)
                setViewVisible(getLoadEndView(holder), false)
            }
            LoadMoreStatus.End -> {
                setViewVisible(getLoadingView(holder), false)
                setViewVisible(getLoadCompleteView(holder), false)
                setViewVisible(getLoadFailView(holder), false)
                setViewVisible(getLoadEndView(holder), true)
            }
        }
    }

    /**
     * @param holder
     * @return loading status view
     */
    abstract fun getLoadingView(holder: BaseViewHolder): View

    /**
     * @param holder
     * @return load complete view
     */
    abstract fun getLoadCompleteView(holder: BaseViewHolder): View

    /**
     * @param holder
     * @return load fail view
     */
    abstract fun getLoadFailView(holder: BaseViewHolder): View

    /**
     * @param holder
     * @return load end view
     */
    abstract fun getLoadEndView(holder: BaseViewHolder): View

    companion object {

        @JvmField
        val IMAGE_DESTINATION: Key<*> = Key<Any>("image-destination")
        @JvmField
        val IMAGE_REPLACEMENT_TEXT_IS_LINK: Key<*> = Key<Any>("image-replacement-text-is-link")
        @JvmField
        val IMAGE_SIZE: Key<*> = Key<Any>("image-size")

        /**
         * 将json字符串转化为指定对象
         *
         * @param typeOfT
         * 目标对象
         * @return 返回指定对象
         */
        @JvmStatic
        fun fromJson(json: String?, typeOfT: Type?): Any? {
            val defaultFromTypeList = JsonParser.defaultList
            var result: Any? = null
            // Null or empty input returns null without parsing; whitespace-only input is not
            // empty, so it is trimmed to "" and passed straight to JsonParser.fromJson.
            if (json != null && json.length != 0) {
                val trimmed = json.trim()
                var parsed: Any
                // Text wrapped in brackets goes to a and text wrapped in braces goes to b, and
                // that result is passed to JsonParser.fromJson; anything else, such as "42" or
                // "[1, 2" with no closing bracket, is passed to JsonParser.fromJson as the trimmed
                // string and returned directly.
                if (trimmed.startsWith("[") && trimmed.endsWith("]")) {
                    parsed = a(trimmed)
                } else parsed = if (trimmed.startsWith("{") && trimmed.endsWith("}")) {
                    b(trimmed)
                } else return JsonParser.fromJson(trimmed, typeOfT)
                result = JsonParser.fromJson(parsed, typeOfT)
            }
            return result
        }

        /**
         * 将Java对象转换成为JSON字符串，目前支持基本数据类型及 Collection 及 Map
         *
         * @param value
         * 目标对象
         * @return 给定对象的JSON字符串
         */
        @JvmStatic
        fun toJson(value: Any?): String? {
            val defaultToTypeList = ValueConverter.defaultList
            var result: String? = null
            if (value == null) {
                return result
            }
            // Every check below tests the converted value's class, not the original's, in order:
            // simple types go through b.d on their toString text, then collections go to a, then
            // maps go to b. A class that matches more than one test takes the first. Any other
            // class throws IllegalArgumentException.
            val converted = ValueConverter.convert(value)
            if (AdLog.isSimpleType(converted.javaClass)) {
                result = b.d(converted.toString())
            } else if (Collection::class.java.isAssignableFrom(converted.javaClass)) {
                val collection = converted as Collection<*>
                result = a(collection).toString()
            } else if (MutableMap::class.java.isAssignableFrom(converted.javaClass)) {
                val map = converted as Map<*, *>
                result = b(map).toString()
            } else {
                throw IllegalArgumentException("Unsupported Class : " + converted.javaClass.toString())
            }
            return result
        }

        @JvmStatic
        fun setViewVisible(view: View, visible: Boolean) {
            // GONE rather than INVISIBLE, so hidden views take no layout space.
            view.visibility = if(visible) View.VISIBLE else View.GONE
        }
    }
}
