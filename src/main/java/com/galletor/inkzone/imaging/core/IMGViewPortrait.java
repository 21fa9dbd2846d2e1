/*
 * Declares the position, size, scale, rotation and pivot accessors that a transformable view
 * exposes, so sticker code can move, scale and rotate it.
 */
package com.galletor.inkzone.imaging.core;

public interface IMGViewPortrait {
    int getWidth();

    int getHeight();

    float getX();

    float getY();

    void setX(float x);

    void setY(float y);

    float getScale();

    float getScaleX();

    void setScaleX(float f);

    float getScaleY();

    void setScaleY(float f);

    void setScale(float f);

    void addScale(float f);

    float getRotation();

    void setRotation(float f);

    float getPivotX();

    float getPivotY();
}
