/*
 * Checks the phone ID helpers against Robolectric's secure-settings and telephony shadows. Each
 * value is read once through an explicit context and once through the no-argument forms, which get
 * a context once the game's activity is up. The serial number check is probed at its length limits
 * and at the all-zero case.
 */
package com.zenbevo.libutility.phone;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.unity3d.player.UnityPlayer;
import com.zenbevo.libxinstarutility.XinStarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhoneUtilsTest {

    @Test
    public void idsFromAContextAndFromTheGamesActivity() {
        Application app = RuntimeEnvironment.getApplication();
        // The Android ID is seeded in secure settings, and getUniqueId is expected to put A_ in
        // front of it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setImei("356938035643809");

        assertEquals("9774d56d682e549c", PhoneUtils.getAndroidId(app));
        assertEquals("A_9774d56d682e549c", PhoneUtils.getUniqueId(app));
        // Without READ_PHONE_STATE granted, the IMEI comes back empty rather than throwing.
        assertEquals("", PhoneUtils.getIMEI(app));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("356938035643809", PhoneUtils.getIMEI(app));
        // from Android 10 the IMEI is for privileged apps only, whatever the app was granted
        shadowOf(telephony).setReadPhoneStatePermission(false);
        // With the shadow refusing the read, the helper returns an empty string again.
        assertEquals("", PhoneUtils.getIMEI(app));
        // Access is restored so that the no-argument IMEI read below succeeds.
        shadowOf(telephony).setReadPhoneStatePermission(true);

        // After the activity is set up, the no-argument forms are expected to return the same
        // values as the context forms above.
        Robolectric.buildActivity(XinStarActivity.class).setup();
        assertEquals("A_9774d56d682e549c", PhoneUtils.getUniqueId());
        assertEquals("9774d56d682e549c", PhoneUtils.getAndroidId());
        assertEquals("356938035643809", PhoneUtils.getIMEI());

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        // A missing Android ID gives an empty unique ID, not A_ with nothing after it.
        assertEquals("", PhoneUtils.getUniqueId(app));
    }

    @Test
    public void withoutAContextTheUniqueIdIsEmptyAndTheOthersThrow() {
        // Clearing UnityPlayer.currentActivity leaves the no-argument forms with no context to
        // read from.
        UnityPlayer.currentActivity = null;
        assertEquals("", PhoneUtils.getUniqueId());
        assertThrows(IllegalArgumentException.class, PhoneUtils::getAndroidId);
        assertThrows(IllegalArgumentException.class, PhoneUtils::getIMEI);
    }

    @Test
    public void serialNumbersMustBeSixToTwentyLettersOrDigitsAndNotAllZeros() {
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "R58M12ABCDE");
        assertEquals("R58M12ABCDE", PhoneUtils.getSerialNumber());
        // This serial has six characters but all of them are zeros, so it is rejected and reported
        // as empty.
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "000000");
        assertEquals("", PhoneUtils.getSerialNumber());

        // Seven characters with one non-zero digit pass, and twenty characters is the top of the
        // range.
        assertTrue(PhoneUtils.checkValidSerialNumber("0000001"));
        assertTrue(PhoneUtils.checkValidSerialNumber("ABCDEFGHIJ0123456789"));
        // Rejected in turn: five characters, twenty-one characters, a hyphen, twenty zeros and the
        // empty string.
        for (String serial : new String[]{"abc12", "ABCDEFGHIJ01234567890", "abc-123", "00000000000000000000", ""}) {
            assertFalse(serial, PhoneUtils.checkValidSerialNumber(serial));
        }
    }
}
