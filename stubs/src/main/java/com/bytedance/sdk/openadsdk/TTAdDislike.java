/*
 * Stand-in for the ad SDK's dislike menu, which is not rebuilt here: only its callback.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String reason);

        void onCancel();

        void onRefuse();
    }
}
