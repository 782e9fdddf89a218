/*
 * Provides three services: logging an update error, building an entry animation for a view, and
 * looking up an OAID string. The animation and lookup depend on variant, and the no-argument
 * constructor sets variant 5, so it takes the non-zero branch. Variant 0 slides the view up from
 * below and reads the OAID through the OpenIdSdk singleton and a content provider. Other variants
 * slide the view in from the right and read the identifier by reflection through IdentifierHolder.
 */
package app.oaid

import update.UpdateErrorHandler
import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.animation.DecelerateInterpolator
import app.state.OpenIdSdk
import com.xuexiang.xupdate.entity.UpdateError
import animators.AnimationProvider
import provider.OaidProvider
import app.log.Logger
import settings.LogSettings
import identifier.IdentifierHolder
import util.AdLog

class AppHelper : UpdateErrorHandler, AnimationProvider, OaidProvider {

    val variant : Int

    constructor() : super() {
        this.variant = 5
    }

    constructor(variant : Int) : super() {
        this.variant = variant
    }

    /**
     * Logs only when LogSettings is enabled and ERROR is at or above its minimum priority.
     */
    override fun logUpdateError(error: UpdateError?) {
        if(LogSettings.enabled && Log.ERROR >= LogSettings.minPriority) {
            Logger.log(Log.ERROR, LogSettings.tag, null, error)
        }
    }

    /**
     * Both animators run 400 ms and end at offset 0, so the view finishes at its laid-out
     * position. Variant 0 starts measuredHeight below, which is 0 if the view is not yet measured,
     * and other variants start one root-view width to the right.
     */
    override fun createAnimators(view : View) : Array<Animator>? {
        when(variant) {
            0 -> {
                ObjectAnimator.ofFloat(view, "translationY", *floatArrayOf(view.measuredHeight.toFloat(), 0f)).apply {
                    duration = 400
                    interpolator = DecelerateInterpolator(1.3f)
                }.let { return arrayOf(it) }
            }
            else -> {
                ObjectAnimator.ofFloat(view, "translationX", *floatArrayOf(view.rootView.width.toFloat(), 0f)).apply {
                    duration = 400
                    interpolator = DecelerateInterpolator(1.8f)
                }.let { return arrayOf(it) }
            }
        }
    }

    override fun getOaid(context : Context) : String? {
        when(variant) {
            0 -> {
                var oaid : String? = null
                var application : Context? = null
                try {
                    // The reflected currentApplication method is cached in AdLog after the first
                    // lookup. A failure is logged and leaves application null, and then the method
                    // returns null.
                    if(AdLog.currentApplicationMethod == null) {
                        AdLog.currentApplicationMethod = Class.forName("android.app.ActivityThread").getMethod("currentApplication").also { it.isAccessible = true }
                    }
                    application = AdLog.currentApplicationMethod!!.invoke(null) as Context?
                }
                catch (e : Exception) {
                    Log.e("OpenIdHelper", "ActivityThread:currentApplication --> " + e.toString())
                }

                if(application != null && OpenIdSdk.getInstance().isSupported(application, false)) {
                    val openIdSdk = OpenIdSdk.getInstance()
                    val applicationContext = context.applicationContext
                    // A valid token returns its tag with no query. Otherwise, if a forced support
                    // check passes, the provider is queried with the token name as selection
                    // argument, and the parsed value and expiry are stored back into the token.
                    openIdSdk.token?.let { token ->
                        if(token.isValid) {
                            oaid = token.tag
                        }
                        else if(openIdSdk.isSupported(applicationContext, true)) {
                            val uri : Uri = Uri.parse("content://com.meizu.flyme.openidsdk/")
                            var cursor : Cursor? = null
                            try {
                                cursor = applicationContext.contentResolver.query(uri, null, null, arrayOf(token.name), null)
                                if (cursor != null) {
                                    val result = OpenIdSdk.parseCursor(cursor)
                                    oaid = result.value
                                    token.tag = oaid
                                    token.expiresAt = result.expiresAt
                                    // A result code other than 1000 re-initialises the SDK with
                                    // the application context, but the value just read is still
                                    // returned.
                                    if(result.code != 1000) {
                                        openIdSdk.init(applicationContext)
                                        if(!openIdSdk.isSupported(applicationContext, false)) {
                                            // the built message is not used
                                            "not support, forceQuery isSupported: ".plus(openIdSdk.isSupported(applicationContext, true).toString())
                                        }
                                    }
                                }
                                else if(openIdSdk.isSupported(applicationContext, false)) {
                                    "forceQuery isSupported : ".plus(openIdSdk.isSupported(applicationContext, true).toString())
                                }
                            }
                            catch (e : Exception) {
                                e.message
                            }
                            finally {
                                // Closing in finally releases the cursor whether the query
                                // succeeds or throws. Exceptions here are swallowed, and oaid
                                // keeps whatever it already held.
                                if(cursor != null) {
                                    cursor.close()
                                }
                            }
                        }
                    }
                }
                return oaid
            }
            else -> {
                // Returns null unless IdentifierHolder has a class reference, an instance and a
                // method. The method is invoked on the instance with the context, and any
                // exception is logged under "IdentifierManager" and gives null.
                return if(IdentifierHolder.classRef != null) {
                    if(IdentifierHolder.instance != null) {
                        IdentifierHolder.instance?.let {
                            val method = IdentifierHolder.method
                            if(method != null) {
                                try {
                                    method.invoke(it, context) as String?
                                }
                                catch (e : Exception) {
                                    Log.e("IdentifierManager", "invoke exception!", e)
                                    null
                                }
                            }
                            else null
                        }
                    }
                    else null
                } else null
            }
        }
    }
}
