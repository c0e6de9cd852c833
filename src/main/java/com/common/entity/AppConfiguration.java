package com.common.entity;

/**
 *     应用配置（BaseApp.appConfiguration 的类型）
 */

public class AppConfiguration {
}
