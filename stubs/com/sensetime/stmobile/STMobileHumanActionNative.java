package com.sensetime.stmobile;

import android.content.res.AssetManager;

import com.sensetime.stmobile.model.STHumanAction;
import com.sensetime.stmobile.model.STMobileBodyInfo;
import com.sensetime.stmobile.model.STPoint;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the SenseTime STMobile body detector (a native vendor SDK with its model, which
 * can't be had). It computes nothing: it reports the bodies placed before the camera with
 * {@link #placeBody} (as a test presses a key), in pixels of the frame handed to
 * {@link #humanActionDetect}, and none while nobody is placed. An instance needs its model
 * file among the assets, as the SDK loads it.
 */
public class STMobileHumanActionNative {

    private static final List<STPoint[]> BODIES = new ArrayList<>();

    private final Map<Integer, Float> params = new HashMap<>();
    private boolean created;

    /** Puts a body with these key points (14, in pixels of the detected frame) before the camera. */
    public static void placeBody(STPoint[] keyPoints) {
        synchronized (BODIES) {
            BODIES.add(keyPoints);
        }
    }

    /** Nobody stands before the camera any more. */
    public static void removeBodies() {
        synchronized (BODIES) {
            BODIES.clear();
        }
    }

    /** 0 once the model is read from the assets, -2 (file not found) when it is not there. */
    public int createInstanceFromAssetFile(String modelName, int config, AssetManager assets) {
        try (InputStream in = assets.open(modelName)) {
            created = in.read() != -1;
        } catch (IOException e) {
            created = false;
        }
        return created ? 0 : -2;
    }

    public int setParam(int type, float value) {
        params.put(type, value);
        return 0;
    }

    public int getParam(int type, float[] value) {
        Float stored = params.get(type);
        value[0] = stored != null ? stored : 0f;
        return 0;
    }

    public STHumanAction humanActionDetect(byte[] image, int format, long config, int rotate, int width, int height) {
        STHumanAction action = new STHumanAction();
        List<STMobileBodyInfo> found = new ArrayList<>();
        if (created) {
            synchronized (BODIES) {
                for (STPoint[] points : BODIES) {
                    float[] scores = new float[points.length];
                    java.util.Arrays.fill(scores, 1f);
                    found.add(new STMobileBodyInfo(points, scores));
                }
            }
        }
        action.bodyCount = found.size();
        action.bodys = found.toArray(new STMobileBodyInfo[0]);
        return action;
    }

    public void reset() {
    }

    public void destroyInstance() {
        created = false;
    }
}
