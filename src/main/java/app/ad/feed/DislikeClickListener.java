/*
 * Opens a feed ad's dislike dialog when the view it is set on is clicked.
 */
package app.ad.feed;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdDislike;

public final class DislikeClickListener implements View.OnClickListener {

    public final TTAdDislike dislike;

    public DislikeClickListener(TTAdDislike dislike) {
        this.dislike = dislike;
    }

    @Override
    public final void onClick(View v) {
        TTAdDislike dislike = this.dislike;
        // A feed ad may offer no dislike dialog, and the click then does nothing.
        if (dislike != null) {
            dislike.showDislikeDialog();
        }
    }
}
