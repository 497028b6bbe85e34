package com.doodlemobile.helper.admoblow;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    private R() {}

    public static final class attr {
        /** Default size for an ad unit of a predefined size. */
        public static final int adSize=0x7f010000;
        /** A comma-separated list of additional sizes for an ad unit. */
        public static final int adSizes=0x7f010001;
        /** The ad unit ID. */
        public static final int adUnitId=0x7f010002;

        private attr() {}
    };
    public static final class id {
        public static final int adContainerBottom=0x7f060006;
        public static final int adContainerTop=0x7f060007;
        public static final int button=0x7f06000c;
        public static final int center=0x7f06000e;
        public static final int normal=0x7f060029;
        public static final int standard=0x7f060033;
        public static final int text=0x7f060035;
        public static final int text2=0x7f060036;

        private id() {}
    };
    public static final class integer {
        public static final int google_play_services_version=0x7f070001;

        private integer() {}
    };
    public static final class layout {
        public static final int dm_admob=0x7f080003;

        private layout() {}
    };
    public static final class string {
        public static final int app_name=0x7f090000;
        public static final int common_google_play_services_unknown_issue=0x7f090011;
        public static final int s1=0x7f090017;
        public static final int s2=0x7f090018;
        public static final int s3=0x7f090019;
        public static final int s4=0x7f09001a;
        public static final int s5=0x7f09001b;
        public static final int s6=0x7f09001c;

        private string() {}
    };
    public static final class style {
        public static final int Theme_IAPTheme=0x7f0a0018;

        private style() {}
    };
    public static final class styleable {
        /** Attributes that can be used with AdsAttrs.
           @see #AdsAttrs_adSize
           @see #AdsAttrs_adSizes
           @see #AdsAttrs_adUnitId
         */
        public static final int[] AdsAttrs = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        /** Offset of the {@link R.attr#adSize} value in the {@link #AdsAttrs} array. */
        public static final int AdsAttrs_adSize = 0;
        /** Offset of the {@link R.attr#adSizes} value in the {@link #AdsAttrs} array. */
        public static final int AdsAttrs_adSizes = 1;
        /** Offset of the {@link R.attr#adUnitId} value in the {@link #AdsAttrs} array. */
        public static final int AdsAttrs_adUnitId = 2;

        private styleable() {}
    };
}
