/*
 * Starts a 400 ms entry animation on a RecyclerView row's view, moving it and fading it in
 * together.
 */
package brivotor.sdk.global.AnimationUtils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

import androidx.recyclerview.widget.RecyclerView;

public class AnimationUtil {

    /**
     * Slides a row up into place while it fades in.
     */
    public static void animate(RecyclerView.ViewHolder holder) {
        AnimatorSet set = new AnimatorSet();
        // Each call builds new animators from 200 px below and fully transparent, ending at the
        // resting values 0 and 1.
        set.playTogether(ObjectAnimator.ofFloat(holder.itemView, "translationY", 200f, 0f),
                ObjectAnimator.ofFloat(holder.itemView, "alpha", 0f, 1f));
        set.setDuration(400);
        set.start();
    }
}
