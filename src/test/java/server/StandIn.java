package server;

import android.app.Activity;

import com.dalsaria.health.fitness.provider.rx.EventBus;
import com.dalsaria.health.fitness.utils.ActivityStack;
import com.dalsaria.userprovider.manager.UserInfoManager;
import com.dalsaria.userprovider.utils.AndesUtils;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/**
 * Test rule: the server stand-in on this machine, with every host of the program pointed at it.
 * Each test is a start of the program of its own: the screens it leaves open lose their windows
 * (and with them their timers) when it ends, a QR login screen its socket as its pause would close
 * it, and no screen of an earlier test gets the program's events.
 */
public class StandIn extends ExternalResource {

    public FitnessServer server;

    @Override
    protected void before() throws Throwable {
        Field managers = EventBus.class.getDeclaredField("managers");
        managers.setAccessible(true);
        ((Map<?, ?>) managers.get(EventBus.getInstance())).clear();
        server = FitnessServer.start().pointHostsHere();
    }

    @Override
    protected void after() {
        try {
            Field stack = ActivityStack.class.getDeclaredField("activityStack");
            stack.setAccessible(true);
            @SuppressWarnings("unchecked")
            List<Activity> screens = (List<Activity>) stack.get(null);
            if (screens != null) {
                for (Activity screen : screens) {
                    if (screen.getApplication() == RuntimeEnvironment.getApplication()
                            && screen.getWindow().getDecorView().isAttachedToWindow()) {
                        screen.getWindowManager().removeViewImmediate(screen.getWindow().getDecorView());
                    }
                }
                screens.clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            AndesUtils.closeChatClient();
            UserInfoManager.setWsId("");
            server.stop();
        }
    }
}
