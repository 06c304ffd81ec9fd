package com.alvevel.reading.app.homev2.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alvevel.reading.R;
import com.alvevel.reading.app.StartTest;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The personal info page (the settings' avatar row opens it for a member) asks for the gender in a
 * card: its two choices and its button, which shows its word; the button closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class GenderDialogScreensTest {

    @Test
    public void theGenderCardShowsItsButtonsWordAndTheButtonClosesIt() {
        Activity main = StartTest.reachMain();
        Activity info = Robolectric.buildActivity(MyAwatarActivity.class, new Intent(main, MyAwatarActivity.class)).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        info.findViewById(R.id.llyGender).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View card = info.findViewById(R.id.sexChangeDlg), button = info.findViewById(R.id.btnCancel);
        assertTrue(card.isShown() && button.isShown());
        // a card narrower than the page, holding the choices and the button, which has a word
        int width = info.getWindow().getDecorView().getWidth();
        assertTrue(card.getWidth() > width / 2 && card.getWidth() < width);
        assertEquals(card, button.getParent());
        assertEquals(card, info.findViewById(R.id.ivMale).getParent());
        assertTrue(button instanceof TextView && ((TextView) button).getText().length() > 0 && button.getHeight() >= 48);
        button.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(info.findViewById(R.id.sexChangeDlg) == null);
    }
}
