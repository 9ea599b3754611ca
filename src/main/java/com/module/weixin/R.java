package com.module.weixin;

public final class R {

    private R() {
    }

    public static final class string {

        public static final int app_name = 0x7F0F002D;

        private string() {
        }
    }
}
