package com.cymezo.pix.config;

/**
 * Glide 默认配置
 */
public final class GlideModule extends com.bumptech.glide.module.AppGlideModule {}
