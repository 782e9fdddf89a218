/*
 * Clickable span whose tap hands a fixed web address and a null second argument to
 * MyLoginAdapter.openWebView; its drawing state drops the underline and sets the paint's link
 * color to white.
 */
package agreement;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.login.MyLoginAdapter;

public final class BaiduLinkSpan extends ClickableSpan {
    @Override
    public void onClick(View view) {
        //点击事件
        MyLoginAdapter.openWebView("https://www.baidu.com",null);
    }

    @Override
    public final void updateDrawState(TextPaint paint) {
        paint.setUnderlineText(false);//去掉下划线
        paint.linkColor = Color.parseColor("#FFFFFF");//设置链接颜色
    }
}
