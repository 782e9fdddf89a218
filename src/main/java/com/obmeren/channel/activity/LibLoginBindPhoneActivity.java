package com.obmeren.channel.activity;

import com.login.LoginBindPhoneActivity;

/**
 * The channel's entry to binding a phone number (SMS code) or WeChat to the signed-in member;
 * the screen itself is LoginBindPhoneActivity. It finishes with RESULT_OK and the bound number
 * under "phoneNum".
 */
public class LibLoginBindPhoneActivity extends LoginBindPhoneActivity {
}
