/*
 * Runnable that does nothing, posted by zjzStartPay when login still fails.
 */
package com.obmeren.channel.activity;

public final class NoOpRunnable implements Runnable {

	@Override
	public final void run() {
		//登录后仍未登录，不处理
	}
}
