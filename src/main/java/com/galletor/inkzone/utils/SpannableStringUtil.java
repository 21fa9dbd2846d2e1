/*
 * Builds tappable, coloured link text inside a TextView and runs keyframe-based scale and rotation
 * animations on views. setText joins a prefix with clickable segments placed between separators,
 * and it reports taps through the ClickableSpanString callback. The two animation methods share
 * the same alternating rotation keyframes: one plays once together with a scale pulse, and the
 * other loops forever.
 */
package com.galletor.inkzone.utils;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.galletor.inkzone.R;

public class SpannableStringUtil {

    /**
     * The text is protocol1 followed by each entry of protocols, with protocol2 between them. For
     * example, prefix "Agree to ", separator " and " and protocols {"Terms","Privacy"} give "Agree
     * to Terms and Privacy", where only the two protocol words are clickable and coloured. With no
     * protocols, only protocol1 is shown.
     */
    public static void setText(Context context, ClickableSpanString clickableSpanString, TextView tvTmp, String protocol1, String protocol2, String... protocols) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(protocol1);
        for (int i = 0; i < protocols.length; i++) {
            final String strProtocol = protocols[i];
            SpannableString spanProtocol = new SpannableString(strProtocol);
            // Java only lets the anonymous span capture effectively final locals, so the index is
            // copied here for each segment to report its own position.
            final int position = i;
            ClickableSpan clickSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The callback may be null, and then taps do nothing.
                    if (clickableSpanString != null) {
                        clickableSpanString.onClickableSpanString(position, strProtocol);
                    }
                }
            };
            // Both spans cover the whole segment, and exclusive bounds keep them from spreading
            // over the separator appended after it.
            spanProtocol.setSpan(clickSpan, 0, spanProtocol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanProtocol.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_title)), 0, spanProtocol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(spanProtocol);
            // The separator goes only between segments, never after the last one.
            if (i < protocols.length - 1) {
                ssb.append(protocol2);
            }
        }
        // Without LinkMovementMethod the TextView would not route touches to
        // ClickableSpan.onClick.
        tvTmp.setMovementMethod(LinkMovementMethod.getInstance());
        tvTmp.setText(ssb);
        // A transparent highlight: a tapped span gets no highlight background.
        tvTmp.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Plays one pulse-and-wobble, and a null view is ignored. Scale goes from 1 to smallScale at a
     * quarter of the duration, holds largeScale from half to three quarters, then returns to 1.
     * Rotation reaches alternating -shakeDegrees and +shakeDegrees at each tenth of the duration,
     * nine peaks in all, and ends at 0.
     */
    public static void startShakeByPropertyAnim(View view, float smallScale, float largeScale, float shakeDegrees, long duration) {
        if (view == null)
            return;
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 1.0f),
                Keyframe.ofFloat(.25f, smallScale),
                Keyframe.ofFloat(.5f, largeScale),
                Keyframe.ofFloat(.75f, largeScale),
                Keyframe.ofFloat(1.0f, 1.0f)
        );

        PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1.0f),
                Keyframe.ofFloat(.25f, smallScale),
                Keyframe.ofFloat(.5f, largeScale),
                Keyframe.ofFloat(.75f, largeScale),
                Keyframe.ofFloat(1.0f, 1.0f)
        );

        PropertyValuesHolder rotation = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 0),
                Keyframe.ofFloat(0.1f, -shakeDegrees),
                Keyframe.ofFloat(0.2f, shakeDegrees),
                Keyframe.ofFloat(0.3f, -shakeDegrees),
                Keyframe.ofFloat(0.4f, shakeDegrees),
                Keyframe.ofFloat(0.5f, -shakeDegrees),
                Keyframe.ofFloat(0.6f, shakeDegrees),
                Keyframe.ofFloat(0.7f, -shakeDegrees),
                Keyframe.ofFloat(0.8f, shakeDegrees),
                Keyframe.ofFloat(0.9f, -shakeDegrees),
                Keyframe.ofFloat(1.0f, 0)
        );

        // All three holders run on one animator, so scale and rotation share timing and the
        // default interpolator, since none is set.
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY, rotation);
        objectAnimator.setDuration(duration);
        objectAnimator.start();
    }

    /**
     * Loops only the rotation wobble of startShakeByPropertyAnim. The linear interpolator keeps
     * the swings evenly paced. Each cycle restarts at 0, which matches the final keyframe, so the
     * loop has no visible jump.
     */
    public static void getObjectAnimator(View iv_loading, float shakeDegrees, long duration) {
        PropertyValuesHolder rotation = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 0),
                Keyframe.ofFloat(0.1f, -shakeDegrees),
                Keyframe.ofFloat(0.2f, shakeDegrees),
                Keyframe.ofFloat(0.3f, -shakeDegrees),
                Keyframe.ofFloat(0.4f, shakeDegrees),
                Keyframe.ofFloat(0.5f, -shakeDegrees),
                Keyframe.ofFloat(0.6f, shakeDegrees),
                Keyframe.ofFloat(0.7f, -shakeDegrees),
                Keyframe.ofFloat(0.8f, shakeDegrees),
                Keyframe.ofFloat(0.9f, -shakeDegrees),
                Keyframe.ofFloat(1.0f, 0)
        );
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(iv_loading, rotation);
        objectAnimator.setDuration(duration);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setRepeatMode(ObjectAnimator.RESTART);
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator.start();
    }

    /**
     * Receives the zero-based index into protocols and the text of the tapped segment.
     */
    public interface ClickableSpanString {
        void onClickableSpanString(int position, String protocol);
    }
}
