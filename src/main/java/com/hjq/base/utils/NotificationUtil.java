package com.hjq.base.utils;

/**
 *    desc   : 状态栏通知相关工具类
 */
public class NotificationUtil {
}
