package com.galletor.inkzone.data;

/**
 * A picture element placed at x, y on the artboard.
 */
public class BaseIMG {
    private float x;
    private float y;

    public BaseIMG(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
