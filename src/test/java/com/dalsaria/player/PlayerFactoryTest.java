/*
 * Checks how PlayerFactory.create maps a player type: 4 and 5 give the view-based players, and 0
 * to 3 each give an SdkPlayer that reports that type and supports it but not 4 or 5.
 */
package com.dalsaria.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayerFactoryTest {

    @Test
    public void givesTheViewPlayersTheirTypesAndEveryOtherTypeToTheSdkPlayer() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(PlayerFactory.create(4, context) instanceof AnimViewPlayer);
        assertTrue(PlayerFactory.create(5, context) instanceof AlphaVideoPlayer);
        // Types 0 through 3 inclusive are checked in the loop.
        for (int type = 0; type <= 3; type++) {
            PlayerCore player = PlayerFactory.create(type, context);
            assertTrue(player instanceof SdkPlayer);
            assertEquals(type, player.getPlayerType());
            assertTrue(player.isSupportedType(type));
        }
        PlayerCore sdk = PlayerFactory.create(0, context);
        assertFalse(sdk.isSupportedType(4));
        assertFalse(sdk.isSupportedType(5));
        sdk.switchDecodeType(2);
        // The type reported follows the latest switchDecodeType, not the type the player was
        // created with.
        assertEquals(2, sdk.getPlayerType());
    }
}
