package com.pelmerex.taxcalculator.Utility;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationManager {

    /**
     * Slides a view out to the right, over the parent's full width.
     */
    public static Animation translateToRightParent(long millis) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(millis);
        return animation;
    }
}
