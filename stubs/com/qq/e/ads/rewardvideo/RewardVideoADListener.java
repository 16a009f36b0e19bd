/*
 * Stand-in for YLH's ad SDK (not served by any registry): only the members YlhAdCenter calls.
 */
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

import java.util.Map;

public interface RewardVideoADListener {

    void onADLoad();

    void onADShow();

    void onADClick();

    void onReward(Map<String, Object> map);

    void onADClose();

    void onError(AdError adError);
}
