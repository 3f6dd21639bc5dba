/*
 * Static helpers that construct Android media objects (a codec performance point and builders for
 * network, playback-error, playback-metrics, playback-state and track-change events) or set an app
 * bar layout's keyboard navigation cluster flag. No state is shared, so calls may come in any
 * order.
 */
package com.google.android.gms.internal.ads;

import android.media.MediaCodecInfo;
import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;
import android.media.metrics.TrackChangeEvent;

import com.google.android.material.appbar.AppBarLayout;

public final class zzg$$ExternalSyntheticApiModelOutline0 {
  public static void m_7() {}

  /**
   * Arguments follow the framework order of width, height and frame rate; for example, 1920, 1080,
   * 30 describes 1080p video at 30 frames per second.
   */
  public static MediaCodecInfo.VideoCapabilities.PerformancePoint m(
      int width, int height, int frameRate) {
    return new MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, frameRate);
  }

  public static void m(AppBarLayout appBarLayout, boolean t) {
    appBarLayout.setKeyboardNavigationCluster(t);
  }

  public static void m$1() {}

  public static NetworkEvent.Builder m() {
    return new NetworkEvent.Builder();
  }

  public static PlaybackErrorEvent.Builder m_4() {
    return new PlaybackErrorEvent.Builder();
  }

  public static PlaybackMetrics.Builder m_5() {
    return new PlaybackMetrics.Builder();
  }

  public static PlaybackStateEvent.Builder m_6() {
    return new PlaybackStateEvent.Builder();
  }

  public static TrackChangeEvent.Builder m(int type) {
    return new TrackChangeEvent.Builder(type);
  }
}
