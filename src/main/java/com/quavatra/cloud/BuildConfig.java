package com.quavatra.cloud;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
