package com.galletor.inkzone.imaging.core;

/**
 * 编辑模式
 */
public enum IMGMode {
    /**
     * 无
     */
    NONE,

    /**
     * 涂鸦
     */
    DOODLE,

    /**
     * 马赛克
     */
    MOSAIC,

    /**
     * 裁剪
     */
    CLIP
}
