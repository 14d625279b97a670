package com.youth.banner.listener;

/** Stand-in for Banner's OnBannerListener (com.youth.banner.listener.OnBannerListener): a tap on the shown image. */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
