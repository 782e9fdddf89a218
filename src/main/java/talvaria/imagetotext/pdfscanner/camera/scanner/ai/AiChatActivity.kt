/*
 * Shows a chat screen whose AI replies arrive as a server-sent event stream and fill reply bubbles
 * as chunks come in. initView reads the extras. Without a chatToken it asks the server for a new
 * chat through addChat. With a chatToken it adds an empty reply bubble and opens the stream right
 * away. Sending adds the user's bubble and posts it through sendMsgApi, then adds an empty reply
 * placeholder; only a successful post opens the stream that fills that placeholder. The shared
 * field sseIndex marks the bubble being filled and is reset to -1 when a stream ends, errors or a
 * post fails.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.ai

import app.document.ApiRequests
import app.document.ApiUrls
import app.document.HttpClient2
import app.document.SseEventListener
import app.document.ToastUtils
import app.document.EventBus
import app.document.ViewUtils
import app.log.Logger
import app.ui.Utils
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity
import com.me.maccount.R
import com.obmeren.channel.activity.LibLoginBindPhoneActivity
import com.obmeren.publicklib.model.UserResultData
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.sse.EventSources
import io.noties.markwon.Markwon
import io.noties.markwon.core.CorePlugin
import statusbar.StatusBarUtil
import prefs.AppSettings

class AiChatActivity : BaseActivity(), View.OnClickListener {

    private lateinit var rec: RecyclerView
    private lateinit var etMsg: EditText
    private lateinit var mAdapter: AiChatAdapter
    /**
     * Kept so onDestroy can stop it; each getAiMsgV2 call replaces it with a new connection.
     */
    private var sseConnection: SSEConnection? = null
    /**
     * Cleared by every successful post and set when the first separated chunk of that reply
     * arrives, so the timing header is added to one reply per send.
     */
    var startTime = ""
    var sendTime = ""
    private lateinit var markwon: Markwon
    private var chatToken: String? = null
    private var title: String? = null
    private var sceneId: Int = 0
    /**
     * Adapter position of the reply being streamed into; -1 means no reply is in progress, and
     * sendMsg refuses to send while it is 0 or more.
     */
    private var sseIndex = -1

    private lateinit var tvSend: TextView

    companion object {
        @JvmStatic
        fun start(activity: Activity, title: String?, chatToken: String?, sceneId: Int) {
            val intent = Intent(activity, AiChatActivity::class.java).apply {
                putExtra("title", title)
                putExtra("sceneId", sceneId)
                putExtra("chatToken", chatToken)
            }
            activity.startActivity(intent)
        }
    }

    override fun initBar() {
        super.initBar()
        StatusBarUtil.setStatusBarColor(
            this, ViewUtils.getColor(
                this,
                "color_toolbar_top"
            )
        )
        window.navigationBarColor = ViewUtils.getColor(
            this,
            "color_toolbar_top"
        )
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        themeColor = AppSettings.getSettingInstance(this).themeColor
        EventBus.applyThemeColor(this, themeColor)
        setContentView(com.document.cam.scanner.imagetotext.R.layout.d)
        initView()
    }

    private fun initView() {
        rec = findViewById(R.id.rec)!!
        etMsg = findViewById(com.document.cam.scanner.imagetotext.R.id.q4)!!
        chatToken = intent.getStringExtra("chatToken")
        title = intent.getStringExtra("title")
        // A missing sceneId falls back to 1, not 0.
        sceneId = intent.getIntExtra("sceneId", 1)

        val btnBack = findViewById<View>(com.yalantis.ucrop.R.id.btn_back)!!
        btnBack.setOnClickListener(this)
        tvSend = findViewById<TextView>(com.document.cam.scanner.imagetotext.R.id.afb)!!
        tvSend.setOnClickListener(this)
        initRec()
        // A new chat only stores the returned token in addChat; no placeholder or stream is
        // created on that path.
        if (TextUtils.isEmpty(chatToken)) {
            addChat()
        } else {
            val msg = AiChatInputBean.buildLeftTextMsg("")
            mAdapter.addData(msg)
            // The placeholder was just appended, so itemCount - 1 is its position, for example 0
            // on an empty list.
            sseIndex = mAdapter.itemCount - 1
            getAiMsgV2()
        }
        val titleView = findViewById<TextView>(com.yalantis.ucrop.R.id.text_title)!!.apply {
            if (!title.isNullOrEmpty()) {
                text = title
            }
        }
    }

    /**
     * 废弃
     */
    private fun getAiMsg() {
        val cToken = chatToken
        val getConnectListener = object : HttpClient2.WebSocketCallback {
            override fun onOpen() {
            }

            override fun onResponse(result: String?, error: Throwable?) {
                if (!TextUtils.isEmpty(result)) {
                    Utils.logPair("sendMsg: ", result)
                    val item = mAdapter.getItem(sseIndex)
                    item.chatMsg = item.chatMsg + result
                    mAdapter.notifyItemChanged(sseIndex)
                }
            }

            override fun onClosed() {
                sseIndex = -1

            }

            override fun onFailure(result: String?) {
            }
        }

        // The chat token goes into the query string, while the user token goes in the
        // Authorization header.
        val url = ApiUrls.chatStreamSseUrl + "?chatToken=" + cToken
        val token = UserResultData.getToken()
        Logger.logObject("listenSSE url:$url")
        // 不输出 token 明文
        Logger.logObject("listenSSE token:" + if (TextUtils.isEmpty(token)) "" else "***")

        // In OkHttp a read timeout of 0 means no timeout, so the open-ended event stream is not
        // cut off between events.
        val client = OkHttpClient.Builder().readTimeout(0L, TimeUnit.SECONDS)
            .build()
        val request =
            Request.Builder().url(url).addHeader(
                "Authorization", token
            )
                .addHeader("Accept", "text/event-stream")
                .addHeader("Content-Type", "text/event-stream").build()
        val listener = SseEventListener(getConnectListener, this)
        EventSources.createFactory(client).newEventSource(request, listener)
    }


    private fun getAiMsgV2() {

        // A one-element array, so the listener's callbacks can record that a separated chunk has
        // already arrived for this stream.
        var timeRec = arrayOf("")
        val pairMap = HashMap<String, Any?>()
        pairMap["chatToken"] = chatToken
        sseConnection = SSEConnection(pairMap)
        sseConnection?.setListener(object : SSEConnection.SSEListener {
            override fun onMessage(message: String?) {
                var message = message
                if (!TextUtils.isEmpty(message)) {
                    // A chunk with "^|^" is split on it. The first such chunk keeps both parts
                    // joined, and later ones keep only the second part. For example, "a^|^b" first
                    // gives "ab" and later gives "b".
                    if (message!!.contains("^|^")) {
                        // Both ^ and | are regex metacharacters and must be escaped. Trailing
                        // empty parts are dropped, so "x^|^" splits to ["x"] and takes the size-1
                        // branch, giving "x".
                        val split = message.split(Regex("""\^\|\^""")).dropLastWhile { it.isEmpty() }
                        if (split.size > 1) {
                            val msg = split[1]
                            if (TextUtils.isEmpty(timeRec[0])) {
                                message = split[0] + split[1]
                                timeRec[0] = message
                                //首次回复时在内容前加上发送和收到的时间
                                if (TextUtils.isEmpty(startTime)) {
                                    startTime = getTestTime()
                                    message = "发送成功时间：$sendTime" +
                                            "\n\n 收到消息时间：$startTime" +
                                            "\n\n" +
                                            message
                                }
                            } else {
                                message = msg
                            }
                        } else {
                            message = split.firstOrNull() ?: ""
                        }
                    }

                    // Each message is passed to the adapter at sseIndex. The display refresh is
                    // done separately on the main thread.
                    mAdapter.updateText(sseIndex, message)
                }
                // Runs for every callback, even an empty message, so the bubble is refreshed and
                // the list kept at the bottom as chunks arrive.
                runOnUiThread {
                    mAdapter.onShowText(sseIndex)
                    smoothScrollToBottom(rec)
                }
            }

            override fun onError(error: String?) {
                Utils.logPair(
                    "getAiMsgV2 onError: ",
                    error
                )
                // Errors end the reply the same way onDone does, freeing sendMsg for the next
                // message.
                sseIndex = -1
                onMsgDone()
                updateSendText()
            }

            override fun onDone() {
                Logger.logObject("getAiMsgV2 onDone")
                sseIndex = -1
                onMsgDone()
                updateSendText()
            }
        })
        sseConnection?.startSSEConnection()
    }

    private fun getTestTime(): String {
        val currentTimeMillis = System.currentTimeMillis()
        val date = Date(currentTimeMillis)
        // The pattern is formatted to the millisecond, and a new formatter is built on each call.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
        return sdf.format(date)
    }

    /**
     * 隐藏软件盘
     */
    private fun hideKeyboard() {
        //  Check if no view has focus:
        val inputManager = getSystemService(
            INPUT_METHOD_SERVICE
        ) as InputMethodManager?
        if (inputManager != null && currentFocus != null) {
            inputManager.hideSoftInputFromWindow(
                this.currentFocus!!.windowToken,
                0
            )
        }
    }


    private fun onMsgDone() {
        // Posted, so it runs after the appends updateText has already posted for the last chunks.
        rec.post {
            mAdapter.onDone()
        }
    }

    private fun sendMsg() {
        if (sseIndex >= 0) {
            //如果正在回复，不允许发消息
            return
        }

        val text = etMsg.text.toString()
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showToast(this, "请输入内容")

            return
        }
        hideKeyboard()
        //发送
        val sentItem = AiChatInputBean.buildRightTextMsg(text)
        sentItem.chatToken = chatToken
        mAdapter.addData(sentItem)
        // The post is asynchronous. The placeholder below is added before its callback can open
        // the stream, so sseIndex already points at it when chunks arrive.
        sendMsgApi(sentItem)
        //预先显示一个为空的回复
        val item = AiChatInputBean.buildLeftTextMsg("")
        mAdapter.addData(item)
        // Setting sseIndex here also blocks further sends until the reply finishes or the post
        // fails.
        sseIndex = mAdapter.itemCount - 1
        smoothScrollToBottom(rec)
        updateSendText()
    }

    private fun sendMsgApi(item: AiChatInputBean) {
        // The loading indicator stays up until the post callback runs, whatever the outcome.
        showLoading()
        val jsonStr = item.toJsonStr()
        val getConnectListener = object : HttpClient2.ResponseCallback {
            override fun onResponse(result: String?, error: Throwable?) {
                hiddenLoading()
                if (!TextUtils.isEmpty(result)) {
                    // The send time is recorded on success only, and startTime is cleared so the
                    // next first chunk gets the timing header.
                    sendTime = getTestTime()
                    startTime = ""
                    Logger.logObject("getAiMsgV2 发送请求成功时间：$sendTime" + "sendMsg: $result")
                    // The input is cleared only after the server accepts the message, so failed
                    // text stays in the box.
                    etMsg.text.clear()
                    getAiMsgV2()
                } else {
                    // An empty result ends the pending reply without opening a stream, and the
                    // placeholder stays in the list.
                    sseIndex = -1
                    onMsgDone()
                    updateSendText()
                }
            }

        }

        Utils.logPair("sendAiMsg: ", jsonStr)
        HttpClient2.postJsonWithToken(
            this,
            ApiUrls.chatMsgUrl,
            jsonStr,
            UserResultData.getToken(),
            getConnectListener
        )
    }

    override fun onClick(v: View) {
        when (v.id) {
            com.document.cam.scanner.imagetotext.R.id.afb -> {
                // Only phone-bound users can send. Other users are taken to the binding screen and
                // their text is left untouched.
                if (UserResultData.isLoginByPhone()){
                    sendMsg()
                }else{
                    startActivity(Intent(this, LibLoginBindPhoneActivity::class.java))
                }
            }

            com.yalantis.ucrop.R.id.btn_back -> {
                onBackPressed()
            }
        }
    }

    override fun onBackPressed() {
        // Returns RESULT_CANCELED to any caller waiting for a result.
        setResult(RESULT_CANCELED)
        finish()
    }

    private fun initData() {

    }

    private fun initRec() {
        // Markwon is built once here and handed to the adapter with the list.
        markwon = Markwon.builder(this).usePlugin(CorePlugin.create()).build()


        val list: MutableList<AiChatInputBean> = ArrayList()
        mAdapter = AiChatAdapter(list, markwon)
        mAdapter.setOnClickFuncListener(object : AiChatAdapter.OnClickFuncListener {
            override fun onCopy(position: Int) {
                val item = mAdapter.getItem(position)
                val context = this@AiChatActivity
                val s = item.chatMsg
                val manager =
                    context.getSystemService(CLIPBOARD_SERVICE) as ClipboardManager?
                manager?.let {
                    val clipData = ClipData.newPlainText("text", s)
                    it.setPrimaryClip(clipData)
                    Toast.makeText(context, "已复制到剪贴板", Toast.LENGTH_SHORT).show()
                }

                ToastUtils.showToast(
                    this@AiChatActivity,
                    "复制成功"
                )
            }

            override fun onShare(position: Int) {
                val item = mAdapter.getItem(position)
                shareText("分享", item.chatMsg)
            }

            override fun onReBuild(position: Int) {
                // Resends the item just before the tapped reply, which is expected to be the user
                // message that produced it.
                val item = mAdapter.getItem(position - 1)
                // Points sseIndex at the existing reply so the new stream writes into that bubble
                // instead of adding one.
                sseIndex = position
                sendMsgApi(item)
            }

        })

        rec.adapter = mAdapter
    }

    fun smoothScrollToBottom(recyclerView: RecyclerView?) {
        if (recyclerView != null && recyclerView.adapter != null) {
            // An empty adapter gives -1, which the check below skips.
            val targetPosition = recyclerView.adapter!!.itemCount - 1
            if (targetPosition >= 0) { // 避免空列表
                recyclerView.smoothScrollToPosition(targetPosition)
            }
        }
    }


    private fun addChat() {
        showLoading()
        // Creates the chat for this title and scene. Only a code of 200 stores the returned token;
        // any other result just hides the loading indicator.
        ApiRequests.addChatScene(
            this,
            title,
            sceneId,
            object : HttpClient2.ResponseCallback {
                override fun onResponse(
                    result: String?,
                    error: Throwable?
                ) {
                    hiddenLoading()
                    if (!TextUtils.isEmpty(result)) {
                        Logger.logObject("addChat: $result")
                        val baseBean = BaseResultStringBean.getData(result)
                        if (baseBean.code == 200) {
                            chatToken = baseBean.data
                        }

                    }
                }
            }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the open stream, if any, when the screen is destroyed.
        sseConnection?.stopSSEConnection()
    }

    private fun updateSendText() {
    }
}
