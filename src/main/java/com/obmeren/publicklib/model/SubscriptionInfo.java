/*
 * Plain holder for a message, a token and a list of strings.
 */
package com.obmeren.publicklib.model;

import java.util.List;

public class SubscriptionInfo {

    public String message;
    public String token;
    public List<String> data;
}
