/*
 * Builds a rich-text editor inside a WebView: each Java setter becomes one JavaScript call on the
 * page's RE object, and the page reports every change back through a bridge object registered as
 * AndroidRE. Calls made before the page finishes loading wait in pendingScripts and are replayed
 * in order from onPageFinished. After that, exec evaluates each call directly. Text arguments pass
 * through quote, and colors through cssColor, so they arrive as JavaScript string literals.
 * RE.callback sends the editor's innerHTML to Bridge.onChange, which updates contents and calls
 * the text change listener on the UI thread.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A rich-text editor on a WebView. The page is a contenteditable body driven by a small script
 * object "RE" (bold, lists, alignment, font size and colors, links, images, undo/redo, ...);
 * exec runs one "javascript:RE.xxx();" call, queued until the page has loaded. Every edit sends
 * the body's HTML back, so getHtml answers at once and the text change listener hears of it.
 */
public class RichEditor extends WebView {

    public interface OnTextChangeListener {
        void onTextChange(String text);
    }

    /**
     * Most formatting helpers go through RE.cmd, which runs document.execCommand and then
     * RE.callback, so each command reports the new HTML. RE.prepareInsert saves the selection on
     * keyup and click. insertImage and insertLink restore that selection first, so the insertion
     * lands where the caret last was.
     */
    private static final String EDITOR_PAGE = "<!DOCTYPE html><html><head>"
            + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1, user-scalable=no\">"
            + "<style>"
            + "html,body{margin:0;padding:0;height:100%;}"
            + "#editor{outline:0;min-height:100%;box-sizing:border-box;word-wrap:break-word;}"
            + "#editor:empty:before{content:attr(placeholder);color:#9e9e9e;}"
            + "#editor img{max-width:100%;}"
            + "blockquote{border-left:3px solid #ccc;margin:0;padding-left:8px;color:#666;}"
            + "pre{background:#f2f2f2;padding:6px;white-space:pre-wrap;}"
            + "</style></head><body>"
            + "<div id=\"editor\" contenteditable=\"true\"></div>"
            + "<script>"
            + "var RE={};RE.editor=document.getElementById('editor');RE.range=null;"
            + "RE.callback=function(){AndroidRE.onChange(RE.getHtml());};"
            + "RE.getHtml=function(){return RE.editor.innerHTML;};"
            + "RE.setHtml=function(h){RE.editor.innerHTML=h;RE.callback();};"
            + "RE.setPlaceholder=function(p){RE.editor.setAttribute('placeholder',p);};"
            + "RE.setBaseFontSize=function(s){RE.editor.style.fontSize=s;};"
            + "RE.setBaseTextColor=function(c){RE.editor.style.color=c;};"
            + "RE.setPadding=function(l,t,r,b){RE.editor.style.padding=t+' '+r+' '+b+' '+l;};"
            + "RE.setInputEnabled=function(e){RE.editor.contentEditable=String(e);};"
            + "RE.focus=function(){RE.editor.focus();var r=document.createRange();"
            + "r.selectNodeContents(RE.editor);r.collapse(false);var s=window.getSelection();"
            + "s.removeAllRanges();s.addRange(r);};"
            + "RE.prepareInsert=function(){var s=window.getSelection();"
            + "if(s.rangeCount>0){RE.range=s.getRangeAt(0).cloneRange();}};"
            + "RE.restore=function(){if(RE.range){var s=window.getSelection();"
            + "s.removeAllRanges();s.addRange(RE.range);}};"
            + "RE.cmd=function(c,v){document.execCommand(c,false,v);RE.callback();};"
            + "RE.undo=function(){RE.cmd('undo',null);};"
            + "RE.redo=function(){RE.cmd('redo',null);};"
            + "RE.setBold=function(){RE.cmd('bold',null);};"
            + "RE.setItalic=function(){RE.cmd('italic',null);};"
            + "RE.setUnderline=function(){RE.cmd('underline',null);};"
            + "RE.setStrikeThrough=function(){RE.cmd('strikeThrough',null);};"
            + "RE.setBullets=function(){RE.cmd('insertUnorderedList',null);};"
            + "RE.setNumbers=function(){RE.cmd('insertOrderedList',null);};"
            + "RE.setIndent=function(){RE.cmd('indent',null);};"
            + "RE.setOutdent=function(){RE.cmd('outdent',null);};"
            + "RE.setJustifyLeft=function(){RE.cmd('justifyLeft',null);};"
            + "RE.setJustifyCenter=function(){RE.cmd('justifyCenter',null);};"
            + "RE.setJustifyRight=function(){RE.cmd('justifyRight',null);};"
            + "RE.setBlockquote=function(){RE.cmd('formatBlock','<blockquote>');};"
            + "RE.setShowCodeAuto=function(){RE.cmd('formatBlock','<pre>');};"
            + "RE.showCheckBox=function(){RE.cmd('insertHTML','<input type=\"checkbox\">&nbsp;');};"
            + "RE.setFontSize=function(s){RE.cmd('fontSize',s);};"
            + "RE.setTextColor=function(c){RE.cmd('styleWithCSS',true);RE.cmd('foreColor',c);};"
            + "RE.setTextBackgroundColor=function(c){RE.cmd('styleWithCSS',true);RE.cmd('hiliteColor',c);};"
            + "RE.insertImage=function(u,a){RE.restore();RE.cmd('insertHTML','<img src=\"'+u+'\" alt=\"'+a+'\"><br>');};"
            + "RE.insertLink=function(u,t){RE.restore();var s=window.getSelection();"
            + "if(s.toString().length==0){RE.cmd('insertHTML','<a href=\"'+u+'\">'+(t||u)+'</a>');}"
            + "else{RE.cmd('createLink',u);}};"
            + "RE.editor.addEventListener('input',RE.callback);"
            + "RE.editor.addEventListener('keyup',RE.prepareInsert);"
            + "RE.editor.addEventListener('click',RE.prepareInsert);"
            + "</script></body></html>";

    /**
     * Set only in onPageFinished; until then exec queues scripts instead of evaluating them.
     */
    private boolean pageReady;
    /**
     * Holds scripts in the order exec received them before the page was ready.
     */
    private final List<String> pendingScripts = new ArrayList<>();
    /**
     * Cached editor HTML, never null; written by setHtml and by Bridge.onChange.
     */
    private String contents = "";
    private OnTextChangeListener textChangeListener;

    public RichEditor(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        // Both the page's RE script and the AndroidRE bridge need JavaScript enabled.
        getSettings().setJavaScriptEnabled(true);
        getSettings().setAllowFileAccess(true);
        // Registered before loading, so the page script can reach AndroidRE.onChange from the
        // first edit.
        addJavascriptInterface(new Bridge(), "AndroidRE");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Set before replaying, so any exec reached during the replay runs at once rather
                // than joining the list being emptied.
                pageReady = true;
                // Replays over a copy and then clears, keeping the queued order.
                for (String script : new ArrayList<>(pendingScripts)) {
                    evaluate(script);
                }
                pendingScripts.clear();
            }
        });
        loadDataWithBaseURL("file:///", EDITOR_PAGE, "text/html", "utf-8", null);
    }

    /** Receives the body's HTML after every edit. */
    private final class Bridge {
        @JavascriptInterface
        public void onChange(final String html) {
            // JavascriptInterface methods run on a WebView background thread, so the cache update
            // and the listener call are posted to the UI thread.
            post(new Runnable() {
                @Override
                public void run() {
                    // A null from the page becomes an empty string, which keeps getHtml non-null.
                    contents = html == null ? "" : html;
                    if (textChangeListener != null) {
                        textChangeListener.onTextChange(contents);
                    }
                }
            });
        }
    }

    private void evaluate(String script) {
        // evaluateJavascript takes bare code, so the URL-style prefix is dropped:
        // "javascript:RE.undo();" runs as "RE.undo();".
        String code = script.startsWith("javascript:") ? script.substring("javascript:".length()) : script;
        evaluateJavascript(code, null);
    }

    /** Runs one "javascript:..." call in the editor page, once the page has loaded. */
    public void exec(String script) {
        // Field initializers run only after super(...) returns, so an overridden method such as
        // setPadding, if called during the WebView constructor, reaches here while the list is
        // still null.
        if (pendingScripts == null) {
            // Called from the WebView constructor, before this editor is set up.
            return;
        }
        if (pageReady) {
            evaluate(script);
        } else {
            pendingScripts.add(script);
        }
    }

    private static String quote(String text) {
        // Backslashes are doubled first, so the backslashes added for quotes and newlines are not
        // doubled again; carriage returns are dropped. For example, it's becomes 'it\'s'.
        return "'" + text.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "") + "'";
    }

    private static String cssColor(int color) {
        // The mask drops the alpha byte, and %06X pads to six upper-case hex digits: 0x80FF0000
        // gives '#FF0000', and 0xFF00000A gives '#00000A'.
        return quote(String.format(Locale.ROOT, "#%06X", 0xFFFFFF & color));
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        this.textChangeListener = listener;
    }

    /** The editor's HTML as of the last edit ("" when empty). */
    public String getHtml() {
        return contents;
    }

    public void setHtml(String html) {
        // contents is set at once, so getHtml returns the new HTML even while the call is still
        // queued. RE.setHtml then runs RE.callback, which sends the same HTML back through the
        // bridge to the listener.
        contents = html == null ? "" : html;
        exec("javascript:RE.setHtml(" + quote(contents) + ");");
    }

    public void setPlaceholder(String placeholder) {
        exec("javascript:RE.setPlaceholder(" + quote(placeholder == null ? "" : placeholder) + ");");
    }

    /** The base text size of the page, in CSS pixels. */
    public void setEditorFontSize(int px) {
        // For example, 16 becomes RE.setBaseFontSize('16px').
        exec("javascript:RE.setBaseFontSize('" + px + "px');");
    }

    public void setEditorFontColor(int color) {
        exec("javascript:RE.setBaseTextColor(" + cssColor(color) + ");");
    }

    /** The padding applies to the text inside the page (CSS pixels), not to the view. */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // The view keeps zero padding; the values become CSS padding on the editor element, which
        // RE.setPadding reorders to top, right, bottom, left.
        super.setPadding(0, 0, 0, 0);
        exec("javascript:RE.setPadding('" + left + "px','" + top + "px','" + right + "px','" + bottom + "px');");
    }

    public void setInputEnabled(boolean enabled) {
        // The boolean concatenates as true or false, which the page turns into the contentEditable
        // string.
        exec("javascript:RE.setInputEnabled(" + enabled + ");");
    }

    /** The HTML font size of the selection, 1 (smallest) to 7. */
    public void setFontSize(int size) {
        // Out-of-range sizes are clamped: 9 becomes 7 and 0 becomes 1.
        exec("javascript:RE.setFontSize(" + Math.max(1, Math.min(7, size)) + ");");
    }

    public void setTextColor(int color) {
        // Both calls queue or run in this order, so the selection is recorded in RE.range before
        // the color command runs. RE.setTextColor turns styleWithCSS on, so the color is written
        // as a CSS style.
        exec("javascript:RE.prepareInsert();");
        exec("javascript:RE.setTextColor(" + cssColor(color) + ");");
    }

    public void setTextBackgroundColor(int color) {
        // Same order as setTextColor; hiliteColor colors the background of the selection.
        exec("javascript:RE.prepareInsert();");
        exec("javascript:RE.setTextBackgroundColor(" + cssColor(color) + ");");
    }
}
