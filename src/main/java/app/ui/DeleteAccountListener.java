/*
 * Handles the account-deletion confirmation dialog. On confirm, it shows the loading view and asks
 * PayApiUtils to delete the user for the stored token, and LogoutResponseListener receives the
 * reply. Cancel does nothing.
 */
package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MyActivity;

import com.me.maccount.PayApiUtils;
import com.obmeren.publicklib.dialog.DialogCheck;
import com.obmeren.publicklib.model.UserResultData;

public final class DeleteAccountListener implements DialogCheck.CheckResultListener {
		public final MyActivity activity;
		public DeleteAccountListener(MyActivity activity){
			this.activity=activity;
		}

		@Override
		public void onDone() {
			final MyActivity that = activity;
			that.showLoading();
			PayApiUtils.deleteUser(that.mActivity, UserResultData.getToken(that.mActivity), new LogoutResponseListener(that));
		}

		@Override
		public void onCancle() {

		}
	}
