// Stand-in for the GroMore GDT adapter's MediationViewBinder: the layout and view ids of a
// self-rendered native ad, collected by its Builder.
package com.bytedance.msdk.adapter.gdt.base.config;

import java.util.HashMap;
import java.util.Map;

public class MediationViewBinder {
    private final int layoutId;
    private final int titleId;
    private final int descriptionTextId;
    private final int callToActionId;
    private final int iconImageId;
    private final int mainImageId;
    private final int mediaViewId;
    private final int sourceId;
    private final int groupImage1Id;
    private final int groupImage2Id;
    private final int groupImage3Id;
    private final int logoLayoutId;
    private final int shakeViewContainerId;
    private final Map<String, Integer> extras;

    private MediationViewBinder(Builder builder) {
        layoutId = builder.layoutId;
        titleId = builder.titleId;
        descriptionTextId = builder.descriptionTextId;
        callToActionId = builder.callToActionId;
        iconImageId = builder.iconImageId;
        mainImageId = builder.mainImageId;
        mediaViewId = builder.mediaViewId;
        sourceId = builder.sourceId;
        groupImage1Id = builder.groupImage1Id;
        groupImage2Id = builder.groupImage2Id;
        groupImage3Id = builder.groupImage3Id;
        logoLayoutId = builder.logoLayoutId;
        shakeViewContainerId = builder.shakeViewContainerId;
        extras = builder.extras;
    }

    public static class Builder {
        private final int layoutId;
        private int titleId;
        private int descriptionTextId;
        private int callToActionId;
        private int iconImageId;
        private int mainImageId;
        private int mediaViewId;
        private int sourceId;
        private int groupImage1Id;
        private int groupImage2Id;
        private int groupImage3Id;
        private int logoLayoutId;
        private int shakeViewContainerId;
        private final Map<String, Integer> extras = new HashMap<>();

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder titleId(int id) {
            titleId = id;
            return this;
        }

        public Builder descriptionTextId(int id) {
            descriptionTextId = id;
            return this;
        }

        public Builder callToActionId(int id) {
            callToActionId = id;
            return this;
        }

        public Builder iconImageId(int id) {
            iconImageId = id;
            return this;
        }

        public Builder mainImageId(int id) {
            mainImageId = id;
            return this;
        }

        public Builder mediaViewIdId(int id) {
            mediaViewId = id;
            return this;
        }

        public Builder sourceId(int id) {
            sourceId = id;
            return this;
        }

        public Builder groupImage1Id(int id) {
            groupImage1Id = id;
            return this;
        }

        public Builder groupImage2Id(int id) {
            groupImage2Id = id;
            return this;
        }

        public Builder groupImage3Id(int id) {
            groupImage3Id = id;
            return this;
        }

        public Builder logoLayoutId(int id) {
            logoLayoutId = id;
            return this;
        }

        public Builder shakeViewContainerId(int id) {
            shakeViewContainerId = id;
            return this;
        }

        public Builder addExtras(Map<String, Integer> more) {
            if (more != null) {
                extras.putAll(more);
            }
            return this;
        }

        public MediationViewBinder build() {
            return new MediationViewBinder(this);
        }
    }
}
