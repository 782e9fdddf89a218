package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.document.cam.scanner.imagetotext.R;

import io.noties.markwon.core.spans.StrongEmphasisSpan;

import java.time.Duration;

import stubs.server.StandInServer;
import talvaria.imagetotext.pdfscanner.camera.scanner.ai.AiChatActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.ai.AiChatAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.ai.AiChatInputBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.ai.AiOptionsView;
import talvaria.imagetotext.pdfscanner.camera.scanner.ai.AiSceneItemBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.ai.AiTabActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 61: the AI assistant's streaming chat. */
@RunWith(RobolectricTestRunner.class)
public class AiChatTest {

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Before
    public void host() throws ClassNotFoundException {
        HostShadows.prepareActivityThread();
    }

    @After
    public void release() {
        HostShadows.releaseProcessSingletons();
    }

    /** Waits with the main looper's clock running, so the window lays out (draws frames) as it would on a device. */
    static void frames(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    /** A scene opens the chat; the question sent there is answered by the stream, rendered as markdown in the reply row. */
    @Test
    public void aQuestionIsAnsweredByTheStreamInTheReplyRow() throws Exception {
        AccountTest.phoneLogin("13900006161");
        AiTabActivity tab = Robolectric.buildActivity(AiTabActivity.class).setup().get();
        RecyclerView scenes = tab.findViewById(com.me.maccount.R.id.rec);
        frames(() -> scenes.getAdapter().getItemCount() > 0);
        tab.findViewById(R.id.za).performClick();
        AiChatActivity chat = Robolectric.buildActivity(AiChatActivity.class, shadowOf(tab).getNextStartedActivity()).setup().get();
        // the chat scene is made on the server first (chat/add); the question waits for its token
        frames(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        ((EditText) chat.findViewById(R.id.q4)).setText("say **hello**");
        chat.findViewById(R.id.afb).performClick();
        RecyclerView list = chat.findViewById(com.me.maccount.R.id.rec);
        frames(() -> list.getChildCount() == 2 && list.getChildAt(1).findViewById(R.id.zm).getVisibility() == View.VISIBLE);
        TextView reply = list.getChildAt(1).findViewById(R.id.ae6);
        // the stand-in restates the question; the markdown renderer made "**hello**" bold and joined the lines
        assertTrue(reply.getText().toString(), reply.getText().toString().contains("你的问题：say hello 共 13 个字。"));
        Spanned text = (Spanned) reply.getText();
        StrongEmphasisSpan[] bold = text.getSpans(0, text.length(), StrongEmphasisSpan.class);
        assertEquals(1, bold.length);
        assertEquals("hello", text.subSequence(text.getSpanStart(bold[0]), text.getSpanEnd(bold[0])).toString());
    }

    /** A reply streamed while its row is off screen (not bound) is kept whole in the row's message. */
    @Test
    public void aReplyToARowOffScreenIsKeptWhole() {
        java.util.List<AiChatInputBean> rows = new java.util.ArrayList<>();
        rows.add(AiChatInputBean.buildLeftTextMsg(""));
        AiChatAdapter adapter = new AiChatAdapter(rows, io.noties.markwon.Markwon.create(org.robolectric.RuntimeEnvironment.getApplication()));
        adapter.updateText(0, "Hello");
        adapter.updateText(0, " world");
        adapter.onDone();
        assertEquals("Hello world", adapter.getItem(0).chatMsg);
    }

    /** A number field with a minimum and no maximum (templated request) takes numbers above the minimum. */
    @Test
    public void aNumberFieldWithoutAMaximumTakesLargerNumbers() {
        AiOptionsView form = new AiOptionsView(org.robolectric.RuntimeEnvironment.getApplication(), null);
        form.updateItems(AiSceneItemBean.getSceneConfigList("[{\"field\":\"n\",\"fieldName\":\"N\",\"fieldType\":3,\"fieldMinNumber\":1}]"));
        ((EditText) form.findViewById(R.id.q3)).append("5");
        assertEquals("15", form.getMap().get("n"));
    }
}
