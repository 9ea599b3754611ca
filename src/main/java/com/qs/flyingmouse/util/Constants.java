/*
 * Keeps one terminal name so that every track query names the same terminal.
 */
package com.qs.flyingmouse.util;

public class Constants {

    // 猎鹰轨迹服务中的终端名称
    public static final String TERMINAL_NAME = "MouseRider";
}
