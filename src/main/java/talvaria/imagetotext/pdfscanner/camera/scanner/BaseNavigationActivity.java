/*
 * Shows a stack of child activities, one at a time, inside a single LinearLayout, using the
 * ActivityGroup's LocalActivityManager. startActivity pushes a class onto mActivityList and swaps
 * in its window's decor view. Back destroys the top page and re-shows the page below it. Each page
 * id is the class string, then a per-instance random key, then the stack depth, so onCreate must
 * run before any push.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.document.cam.scanner.imagetotext.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

public class BaseNavigationActivity extends ActivityGroup implements Serializable {

	private static final long serialVersionUID = 1L;
	public static final String ACTIVITY_KEY = "t3_activity";
	LinearLayout mContentLayout ;
	/**
	 * Stack of page classes, oldest first. Its size is the depth suffix in every page id.
	 */
	ArrayList<Class<?>> mActivityList ;
	
	/**
	 * Set once in onCreate and reused after that, so a page gets the same id when it is pushed,
	 * re-shown or destroyed.
	 */
	String randomKey  ;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bd);
		mContentLayout = (LinearLayout) findViewById(R.id.a36);
		mActivityList = new ArrayList<Class<?>>();
		randomKey = getRandomString(10);
	}

	/**
	 * Makes length uniform picks from the 62 letters and digits. A length of 0 or less returns an
	 * empty string.
	 */
	public static String getRandomString(int length) {
		// 在此字符串中可选择你要的字符
		String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		Random random = new Random();
		StringBuffer sb = new StringBuffer();
		// for循环0到length
		for (int i = 0; i < length; i++) {
			// for循环里面加入char字符
			char ch = chars.charAt(random.nextInt(chars.length()));
			// 连接字符
			sb.append(ch);
		}

		return sb.toString();
	}

	public void startActivity(Class<?> activity , String data){
		// The class is added before starting, so the id suffix is the new stack size. The first
		// page gets suffix 1.
		mActivityList.add(activity);
		startActivityMethod(activity, data);

	}


	private void startActivityMethod(Class<?> activity , String data) {

		Bundle bundle = new Bundle();
		Intent intent = new Intent(BaseNavigationActivity.this, activity);
		if(data!=null) {
			// The data goes in under "data_key" only when it is non-null.
			intent.putExtra("data_key", data);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtras(bundle);
		Window window = getLocalActivityManager().startActivity(activity.toString()+randomKey+mActivityList.size(), intent);
		// On a null window the shown content stays as it is, but the class stays on the stack.
		if(window==null) {
			System.out.println("window is null:" + activity.toString() + " context:" + getApplicationContext());
			return;
		}
		View view = window.getDecorView();
		view.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		// Clearing first keeps exactly one page's view attached to the layout.
		mContentLayout.removeAllViews() ;
		mContentLayout.addView(view);
	}


	public void setSkin() {
		// Each hosted page must be a BaseActivity or this cast throws. With no current page,
		// nothing happens.
		BaseActivity baseAc = (BaseActivity) getCurrentActivity() ;
		if(baseAc!=null) {
			baseAc.setSkin();
		}
	}


	@Override
	public void onBackPressed() {
		System.out.println("acSize:" + mActivityList.size());
		if (mActivityList.size() > 1) {
			// Ids match those from startActivity. With A then B pushed, back destroys B+key+2,
			// pops B, and re-shows A under A+key+1.
			getLocalActivityManager().destroyActivity(mActivityList.get(mActivityList.size() - 1).toString()+randomKey+mActivityList.size(), true);
			mActivityList.remove(mActivityList.size() - 1);
			Class<?> activity = mActivityList.get(mActivityList.size() - 1);

			Bundle bundle = new Bundle();
			// Pages re-shown this way get this group under ACTIVITY_KEY; pages pushed through
			// startActivity do not.
			bundle.putSerializable(ACTIVITY_KEY, this);
			Intent intent = new Intent(getApplicationContext(), activity);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtras(bundle);
			Window window = getLocalActivityManager().startActivity(activity.toString()+randomKey+mActivityList.size(),intent);
			if(window==null) {
				System.out.println("window is null:" + activity.toString() + " context:" + getApplicationContext());
				return;
			}

			View view = window.getDecorView();
			view.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			mContentLayout.removeAllViews() ;
			mContentLayout.addView(view);

		}else {
			// With one page or none on the stack, back closes the whole group.
			finish();
		}
	}
	

}
