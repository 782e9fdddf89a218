/*
 * Shows a chat as a list of user rows and AI rows. AI replies arrive in pieces: updateText appends
 * each piece at once, and updateTextSlowly types it out on a background thread, one character
 * every 100 ms. Each piece is also added to the item's chatMsg, which convert and onRealDone
 * render as markdown. onShowText reveals an AI row's text the first time it is called for a reply.
 * onDone ends a reply; after any typing pass has finished, onRealDone renders the last row and
 * shows its function view. A lock-guarded buffer and flags link the typing thread with the calls
 * that feed it and end it.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.ai;

import app.ui.AdEventDispatcher;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.document.cam.scanner.imagetotext.R;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.log.Logger;

import io.noties.markwon.Markwon;

/**
 * 聊天adapter
 */
public class AiChatAdapter extends BaseMultiItemQuickAdapter<AiChatInputBean, BaseViewHolder> {
    /**
     * Renders markdown into AI rows in convert and into the finished reply in onRealDone.
     */
    private Markwon markwon;
    private OnClickFuncListener onClickFuncListener;
    /**
     * Set by onDone and cleared by any non-empty update, so it is true only while a reply has
     * ended and no new text has arrived.
     */
    private boolean isDone;

    public AiChatAdapter(List<AiChatInputBean> data, Markwon markwon) {
        super(data);
        addItemType(1, R.layout.fi);
        addItemType(0, R.layout.fj);
        this.markwon = markwon;
    }

    /**
     * 线程锁
     */
    private boolean isUpdating = false;
    /**
     * Guards isUpdating, currentText and lastDisplayedPosition, which both the caller's thread and
     * the typing thread read and change.
     */
    private final Object updateLock = new Object();
    private StringBuilder currentText = new StringBuilder();
    /**
     * Index in currentText where the next typing pass starts; it goes back to 0 once all buffered
     * text has been typed.
     */
    private int lastDisplayedPosition;

    public void updateTextSlowly(final int itemPosition, String text) {
        Logger.logObject("updateTextSlowly: p->" + itemPosition + " text: " + text);
        if (!TextUtils.isEmpty(text)) {
            isDone = false;
        }
        // The reply is kept in the item as it arrives, so a row that is not bound loses none of it.
        getItem(itemPosition).chatMsg += text;

        final TextView viewByPosition = (TextView) getViewByPosition(itemPosition, R.id.ae6);
        // If the row has no bound view, the text is not typed there.
        if (viewByPosition != null) {
            // While a pass is running, new text is only buffered here, and the running pass picks
            // it up when it finishes.
            synchronized (updateLock) {
                currentText.append(text);
                if (isUpdating) {
                    return;
                }
                isUpdating = true;
            }

            // Snapshot of the buffer, so this pass has a fixed end; anything appended later is
            // caught by the length check after the loop.
            final String newText = currentText.toString();
            final int length = newText.length();

            new Thread(() -> {
                for (int position = lastDisplayedPosition; position < length; position++) {
                    final String currentChar = String.valueOf(newText.charAt(position));
                    // Each character is posted to the view's thread, since the view may be changed
                    // only there, and this thread sleeps 100 ms between characters.
                    viewByPosition.post(new Runnable() {
                        public void run() {
                            AdEventDispatcher.logInfo(new StringBuilder("updateTextSlowly2 text: "), currentChar);
                            viewByPosition.append(currentChar);
                        }
                    });

                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                synchronized (updateLock) {
                    // More text arrived during the pass. For example, 'Hi' (length 2) was being
                    // typed when ' there' came in, so the buffer is now 8 long. Typing resumes at
                    // index 2, and the empty-text call starts a new pass without changing chatMsg
                    // or isDone.
                    if (currentText.length() > length) {
                        lastDisplayedPosition = length;
                        isUpdating = false;
                        updateTextSlowly(itemPosition, "");
                    } else {
                        isUpdating = false;
                        currentText.setLength(0);
                        lastDisplayedPosition = 0;
                        // onDone returned early because this pass was running, so the final
                        // markdown render is started here.
                        if (isDone) {
                            // Posted to the main thread, since it sets text on the view.
                            viewByPosition.post(() -> onRealDone());
                        }
                    }
                }
            }).start();
        }
    }


    /**
     * 设置点击回调
     *
     * @param onClickFuncListener
     */
    public void setOnClickFuncListener(OnClickFuncListener onClickFuncListener) {
        this.onClickFuncListener = onClickFuncListener;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, final AiChatInputBean item) {
        final TextView tvMsg = (TextView) helper.getView(R.id.ae6);
        // Type 0 is a user message and shows chatMsg directly. AI rows show the reply received so
        // far, rendered as markdown; updateText, updateTextSlowly and onRealDone add to it.
        if (helper.getItemViewType() == 0) {
            tvMsg.setText(item.chatMsg);
        } else {
            markwon.setMarkdown(tvMsg, item.chatMsg);
            // The three buttons pass the row's adapter position at click time, not at bind time,
            // to the listener.
            final View copyView = helper.getView(R.id.w9);
            final View shareView = helper.getView(R.id.xf);
            final View llFunc = helper.getView(R.id.zm);

            final View reBuildView = helper.getView(R.id.x5);
            copyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickFuncListener != null) {
                        onClickFuncListener.onCopy(helper.getAdapterPosition());
                    }
                }
            });
            shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickFuncListener != null) {
                        onClickFuncListener.onShare(helper.getAdapterPosition());
                    }
                }
            });

            reBuildView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickFuncListener != null) {
                        onClickFuncListener.onReBuild(helper.getAdapterPosition());
                    }

                    // Rebuild clears the reply in the item and on screen, shows view a0q, and
                    // hides the text and function views. It resets hasR so that onShowText will
                    // reveal the new reply's text.
                    tvMsg.setText("");
                    item.chatMsg = "";
                    helper.setVisible(R.id.a0q, true);
                    tvMsg.setVisibility(View.GONE);
                    llFunc.setVisibility(View.GONE);
                    item.hasR = false;
                }
            });
        }
    }

    public interface OnClickFuncListener {

        void onCopy(int position);

        void onShare(int position);

        void onReBuild(int position);

    }

    /**
     * 显示或隐藏按钮
     *
     * @param position
     */
    private void showOrHideFunc(int position, int viewId, int visible) {
        final View llFunc = getViewByPosition(position, viewId);
        if (llFunc != null) {
            // Posted so this may be called from any thread; nothing happens when the row has no
            // bound view.
            llFunc.post(new Runnable() {
                @Override
                public void run() {
                    llFunc.setVisibility(visible);
                }
            });
        }
    }


    /**
     * 显示文字
     *
     * @param position
     */
    public void onShowText(int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        final AiChatInputBean item = getItem(position);
        // hasR makes this run once per reply: view a0q is hidden and the text view is shown. hasR
        // is set even when the row is not bound.
        if (!item.hasR) {
            final TextView viewByPos = (TextView) getViewByPosition(position, R.id.ae6);

            showOrHideFunc(position, R.id.a0q, View.GONE);

            if (viewByPos != null) {
                viewByPos.setVisibility(View.VISIBLE);
            }

            item.hasR = true;
        }
    }

    /**
     * Appends text at once, without the typing effect; chatMsg and the empty-text rule for isDone
     * work as in updateTextSlowly.
     */
    public void updateText(int itemPosition, final String text) {
        if (!TextUtils.isEmpty(text)) {
            isDone = false;
        }
        getItem(itemPosition).chatMsg += text;
        final TextView tvMsg = (TextView) getViewByPosition(itemPosition, R.id.ae6);

        if (tvMsg != null) {
            tvMsg.post(new Runnable() {
                @Override
                public void run() {
                    tvMsg.append(text);
                }
            });
        }
    }

    /**
     * Renders immediately unless a slow-typing pass is still running; that pass calls onRealDone
     * when it finishes, because isDone is now true.
     */
    public void onDone() {
        synchronized (updateLock) {
            // Taken under the same lock as the end of a typing pass, so either that pass sees
            // isDone or this call sees isUpdating as false.
            isDone = true;
            if (isUpdating) {
                return;
            }
        }
        onRealDone();
    }

    /**
     * 对话完成
     */
    public void onRealDone() {
        // Always works on the last row. The markdown source is the reply kept in chatMsg.
        int endPosition = getEndPosition();
        AiChatInputBean item = getItem(endPosition);
        final TextView viewByPosition = (TextView) getViewByPosition(endPosition, R.id.ae6);
        if (viewByPosition != null) {
            String text = item.chatMsg;

            // Markwon runs the plugins' markdown preprocessing, parses and renders the text, falls
            // back to the raw text when the result is empty, and sets it on the view.
            markwon.setMarkdown(viewByPosition, text);
        }
        // Runs even when the text view is not bound; showOrHideFunc skips the row when its
        // function view is not bound either.
        showOrHideFunc(endPosition, R.id.zm, View.VISIBLE);
    }

    private int getEndPosition() {
        return getItemCount() - 1;
    }

}
