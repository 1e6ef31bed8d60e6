/*
 * Checks a set of small rules: phone masking, the SMS login screen's checks before it passes the
 * number on, and closing other screens by simple class name.
 */
package com.app.lmaq;

import android.content.Intent;
import android.widget.EditText;

import com.app.lmaq.view.Activity_about;
import com.app.lmaq.view.Activity_version;
import com.app.lmaq.view1.Activity_reg_login;
import com.app.lmaq.view1.Activity_reg_login_checkcode;
import com.common.AppUtils;

import org.junit.Test;

import static com.app.lmaq.ScreenSteps.tap;
import static com.app.lmaq.ScreenSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RulesTest extends AppTestCase {

    // The phone number shown with its middle four digits masked.
    @Test
    public void mobileMask() {
        // The 11 digits keep their first three and last four: 138, then ****, then 0001.
        assertEquals("138****0001", AppUtils.getMobileNumberToSecurty("13800000001"));
    }

    // The SMS screen: only 11 digits enable the button; empty or no agreement box is refused with a toast.
    @Test
    public void smsScreenNeedsElevenDigitsAndAgreement() {
        Activity_reg_login a = start(Activity_reg_login.class);
        EditText phone = a.findViewById(R.id.put_phone);
        // Ten digits leave the button disabled.
        phone.setText("1380000000");
        assertFalse(a.findViewById(R.id.toNext).isEnabled());
        phone.setText("13800000001");
        assertTrue(a.findViewById(R.id.toNext).isEnabled());
        // With eleven digits but the agreement unchecked, the tap is refused and nothing starts.
        tap(a, R.id.toNext);
        assertEquals(a.getString(R.string.alert_ischecktxt), toast());
        assertNull(nextStarted());
        a.findViewById(R.id.cb_isread).performClick();
        // With the agreement checked but the number empty, a different toast appears.
        phone.setText("");
        tap(a, R.id.toNext);
        assertEquals(a.getString(R.string.alert_putisnotnull), toast());
        assertNull(nextStarted());
        phone.setText("13800000001");
        tap(a, R.id.toNext);
        Intent next = nextStarted();
        assertEquals(Activity_reg_login_checkcode.class.getName(), next.getComponent().getClassName());
        // The number reaches the code screen in the DATA bundle under mobile.
        assertEquals("13800000001", next.getBundleExtra("DATA").getString("mobile"));
    }

    // closeOtherActivity finishes the open screens of that simple name only.
    @Test
    public void closeOtherActivityBySimpleName() {
        Activity_about about = start(Activity_about.class);
        Activity_version version = start(Activity_version.class);
        // Only the screen whose simple name matches is finished; the caller stays open.
        version.closeOtherActivity("Activity_about");
        assertTrue(about.isFinishing());
        assertFalse(version.isFinishing());
    }
}
