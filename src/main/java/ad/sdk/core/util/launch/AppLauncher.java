/*
 * Turns a jump description into an Intent and delivers it. toIntent builds the base intent from
 * the intent type, then adds flags, categories and extras; toBundle converts the typed arguments
 * and builds nested bundles recursively. launch sends the result as a service start, a broadcast
 * or an activity start, by the start type. Any exception along the way, such as a malformed number
 * in an argument, makes launch return false.
 */
package ad.sdk.core.util.launch;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ads.sdk.util.intent.JumpIntent;

import java.util.List;

/**
 * Starts the app an ad jumps to, the way its {@link JumpIntent} says.
 */
public final class AppLauncher {

    private AppLauncher() {
    }

    /**
     * Returns false when there is nothing to start or starting failed.
     */
    public static boolean launch(Context context, JumpIntent jump) {
        if (context == null || jump == null) {
            return false;
        }
        try {
            Intent intent = toIntent(context, jump);
            if (intent == null) {
                return false;
            }
            // A null start type counts as 0. Type 1 starts a service, 2 sends a broadcast, and any
            // other value starts an activity.
            int startType = jump.getStartType() == null ? 0 : jump.getStartType();
            if (startType == 1) {
                context.startService(intent);
            } else if (startType == 2) {
                context.sendBroadcast(intent);
            } else {
                // Starting an activity from a context that is not an activity needs NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    private static Intent toIntent(Context context, JumpIntent jump) {
        int type = jump.getIntentType() == null ? 0 : jump.getIntentType();
        JumpIntent.JumpActionSpec spec = jump.getActionSpec();
        Intent intent;
        // Type 0, or any type without an action spec, uses the package's launch intent. This is
        // null when the package has no launchable activity, and launch then returns false.
        if (type == 0 || spec == null) {
            intent = context.getPackageManager().getLaunchIntentForPackage(jump.getPackageName());
            if (intent == null) {
                return null;
            }
        } else if (type == 1) {
            intent = new Intent(spec.getActionString());
            if (jump.getPackageName() != null) {
                intent.setPackage(jump.getPackageName());
            }
        } else if (type == 2) {
            // Type 2 names the component directly, from a flattened package/class string.
            intent = new Intent();
            intent.setComponent(ComponentName.unflattenFromString(spec.getComponentString()));
        } else {
            // Any other type views the spec's URI, with ACTION_VIEW when the spec gives no action.
            intent = new Intent(spec.getActionString() == null ? Intent.ACTION_VIEW : spec.getActionString(),
                    Uri.parse(spec.getActionUri()));
        }
        // addFlags ORs these into the base intent's own flags rather than replacing them.
        if (jump.getFlags() != null) {
            intent.addFlags(jump.getFlags());
        }
        if (jump.getCategories() != null) {
            for (String category : jump.getCategories()) {
                intent.addCategory(category);
            }
        }
        if (jump.getArgs() != null) {
            intent.putExtras(toBundle(jump.getArgs()));
        }
        return intent;
    }

    private static Bundle toBundle(List<JumpIntent.IntentArg> args) {
        Bundle bundle = new Bundle();
        for (JumpIntent.IntentArg arg : args) {
            String key = arg.getKey();
            String value = arg.getValue();
            // A missing value type counts as string, and unknown types also fall through to
            // putString.
            String type = arg.getValueType() == null ? "string" : arg.getValueType();
            switch (type) {
                case "int":
                    // A malformed value throws here, which aborts the whole launch.
                    bundle.putInt(key, Integer.parseInt(value));
                    break;
                case "long":
                    bundle.putLong(key, Long.parseLong(value));
                    break;
                case "boolean":
                    bundle.putBoolean(key, Boolean.parseBoolean(value));
                    break;
                case "double":
                    bundle.putDouble(key, Double.parseDouble(value));
                    break;
                case "float":
                    bundle.putFloat(key, Float.parseFloat(value));
                    break;
                case "bundle":
                    bundle.putBundle(key, arg.getBundleValue() == null ? new Bundle() : toBundle(arg.getBundleValue()));
                    break;
                default:
                    bundle.putString(key, value);
                    break;
            }
        }
        return bundle;
    }
}
