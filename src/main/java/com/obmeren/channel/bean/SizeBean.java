package com.obmeren.channel.bean;

/**
 * The cloud storage the signed-in member uses, in bytes (data of the member storage request).
 */
public class SizeBean {
    public long size;
}
