/*
 * A countdown that locks a TextView for its whole run. Each tick it disables the view and shows
 * the seconds left, with the first characters in blue. When the countdown ends, it restores a
 * fixed message and re-enables the view.
 */
package com.galletor.inkzone.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.galletor.inkzone.IShowApp;
import com.galletor.inkzone.R;

/**
 * 倒计时工具类
 *
 */
public class CountDownTimerUtils extends CountDownTimer {
    private TextView mTextView;

    public CountDownTimerUtils(TextView textView) {
        super(60000, 1000);//参数1:总时长60000毫秒; 参数2:间隔时间1000毫秒
        this.mTextView = textView;
    }

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        String time =
                String.format(IShowApp.getContext().getResources().getString(R.string.string_time_tip),
                        (int) (millisUntilFinished / 1000));
        mTextView.setText(time);
        mTextView.setEnabled(false);
        SpannableString sp = new SpannableString(mTextView.getText().toString()); //获取按钮上的文字
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#528DFF"));
        // Colors characters 0 to 2 of the formatted text; the string needs at least three
        // characters, or setSpan throws.
        sp.setSpan(span, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextView.setText(sp);
    }

    @Override
    public void onFinish() {
        mTextView.setText(IShowApp.getContext().getResources().getString(R.string.string_no_message));
        // Restores the clickable and enabled state that every tick switched off.
        mTextView.setClickable(true);
        mTextView.setEnabled(true);
    }
}
