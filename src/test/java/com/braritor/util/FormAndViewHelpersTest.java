package com.braritor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FormAndViewHelpersTest {

    @Test
    public void formValidationRules() {
        assertTrue(FormValidator.isPhone("13812345678"));
        assertFalse(FormValidator.isPhone("23812345678"));
        assertFalse(FormValidator.isPhone("1381234567"));
        assertFalse(FormValidator.isPhone(""));

        assertTrue(FormValidator.isPwd("abc123"));
        assertTrue(FormValidator.isPwd("密码abc1"));
        assertFalse(FormValidator.isPwd("abc12"));
        assertFalse(FormValidator.isPwd("abc 123"));
        assertFalse(FormValidator.isPwd("一二三四五六"));
        assertFalse(FormValidator.isPwd("12345678901234567"));

        assertTrue(FormValidator.isEmail("a.b-c@mail.example.com"));
        assertFalse(FormValidator.isEmail("a@b.c"));
        assertFalse(FormValidator.isEmail("no-at.example.com"));

        assertEquals(4, FormValidator.getStringLength("张三"));
        assertTrue(FormValidator.isNickname("张三"));
        assertFalse(FormValidator.isNewNickname("张三"));
        assertFalse(FormValidator.isNickname("ab!c"));
        assertFalse(FormValidator.isNickname("一二三四五六七八九"));

        assertTrue(FormValidator.isRemark(""));
        assertTrue(FormValidator.isRemark("好友_1"));
        assertFalse(FormValidator.isRemark("a b"));

        assertTrue(FormValidator.isSmsCode("1"));
        assertFalse(FormValidator.isSmsCode(""));
        assertTrue(FormValidator.isNumeric(""));
        assertFalse(FormValidator.isNumeric("12a"));
    }

    @Test
    public void maxLengthWatcherTrimsToWeightedTwenty() {
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        editText.addTextChangedListener(new MaxLengthTextWatcher(editText));
        editText.getText().append("一二三四五六七八九十十一");
        assertEquals("一二三四五六七八九十", editText.getText().toString());
        editText.setText("");
        editText.getText().append("abcdefghijklmnopqrstuvwxyz");
        assertEquals("abcdefghijklmnopqrst", editText.getText().toString());
        assertEquals(20, editText.getSelectionStart());
    }

    @Test
    public void viewHelperShowsSexAndStar() {
        TextView sex = new TextView(RuntimeEnvironment.getApplication());
        ViewHelper.setSex(sex, 1, "");
        assertEquals(View.GONE, sex.getVisibility());
        ViewHelper.setSex(sex, 2, "女 20");
        assertEquals("女 20", sex.getText().toString());
        assertTrue(sex.isEnabled() && sex.isSelected());
        ViewHelper.setSex(sex, 1);
        assertEquals("男", sex.getText().toString());
        assertFalse(sex.isEnabled() || sex.isSelected());
        ViewHelper.setSex(sex, 0);
        assertEquals(View.GONE, sex.getVisibility());

        View star = new View(RuntimeEnvironment.getApplication());
        ViewHelper.setStar(star, 2, true);
        assertEquals(View.VISIBLE, star.getVisibility());
        assertFalse(star.isEnabled());
        ViewHelper.setStar(star, 1, false);
        assertEquals(View.GONE, star.getVisibility());
    }

    @Test
    public void disabledSeekBarIgnoresTouchesButTakesProgress() {
        DisabledSeekBar bar = new DisabledSeekBar(RuntimeEnvironment.getApplication());
        bar.setMax(100);
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 5, 0);
        assertFalse(bar.dispatchTouchEvent(down));
        assertEquals(0, bar.getProgress());
        bar.setProgress(40);
        assertEquals(40, bar.getProgress());
    }
}
