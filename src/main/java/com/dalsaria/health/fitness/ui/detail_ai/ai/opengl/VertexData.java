package com.dalsaria.health.fitness.ui.detail_ai.ai.opengl;

/**
 * The full-screen quad the renderer draws textures with (triangle strip), and its texture
 * coordinates.
 */
public class VertexData {

    public static final float[] COORDS = {
            -1f, -1f,
            1f, -1f,
            -1f, 1f,
            1f, 1f,
    };

    public static final float[] TEXTURE_COORDS = {
            0f, 0f,
            1f, 0f,
            0f, 1f,
            1f, 1f,
    };
}
