/*
 * One factory object serves two interfaces: as a Gson ObjectConstructor it returns a new
 * insertion-ordered map on each call, and as a ViewHolderFactory it builds a BannerGuideHolder.
 */
package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.views.BannerGuideHolder;

import com.google.gson.internal.ObjectConstructor;

import holder.ViewHolder;
import holder.ViewHolderFactory;

import java.util.LinkedHashMap;

/**
 * 同时提供 LinkedHashMap 实例与 BannerGuideHolder 的工厂。
 */
public final class DataFactory implements ViewHolderFactory, ObjectConstructor<Object> {

    @Override
    public Object construct() {
        // A fresh map is returned each time, so no two results share state.
        return new LinkedHashMap();
    }

    @Override
    public ViewHolder createViewHolder() {
        return new BannerGuideHolder(1);
    }
}
