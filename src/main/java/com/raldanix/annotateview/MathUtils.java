/*
 * Static geometry helpers for touch handling: distances, midpoints and angles between two points
 * or between the first two pointers of a MotionEvent, plus an in-place rotation.
 */
package com.raldanix.annotateview;

import android.graphics.PointF;
import android.view.MotionEvent;

public class MathUtils {

  /**
   * @return 2つの指の間の距離
   */
  public static double distance(MotionEvent event) {
    // Uses pointer indices 0 and 1, so the event must carry a second pointer, as in a pinch.
    float dx = event.getX(0) - event.getX(1);
    float dy = event.getY(0) - event.getY(1);
    return Math.sqrt(dx * dx + dy * dy);
  }

  /**
   * @return 2点間の距離
   */
  public static double distance(PointF p1, PointF p2) {
    float dx = p1.x - p2.x;
    float dy = p1.y - p2.y;
    return Math.sqrt(dx * dx + dy * dy);
  }

  /**
   * @return 2点間の距離
   */
  public static double distance(float x1, float y1, float x2, float y2) {
    float dx = x1 - x2;
    float dy = y1 - y2;
    return Math.sqrt(dx * dx + dy * dy);
  }

  /**
   * @param pt 計算結果を格納する
   */
  public static void midpoint(MotionEvent event, PointF pt) {
    // Writes into the caller's PointF instead of allocating a new one.
    midpoint(event.getX(0), event.getY(0), event.getX(1), event.getY(1), pt);
  }

  public static void midpoint(float x1, float y1, float x2, float y2, PointF pt) {
    float x = (x1 + x2) / 2;
    float y = (y1 + y2) / 2;
    pt.x = x;
    pt.y = y;
  }

  /**
   * Rotates ptA about ptO by angle in radians and overwrites ptA; for example, (1,0) rotated about
   * (0,0) by π/2 becomes about (0,1).
   */
  public void rotate(PointF ptA, PointF ptO, float angle) {

    float x = ptA.x;
    float y = ptA.y;
    float ox = ptO.x;
    float oy = ptO.y;

    float rx = (float) (Math.cos(angle) * (x - ox) - Math.sin(angle) * (y - oy) + ox);
    float ry = (float) (Math.sin(angle) * (x - ox) + Math.cos(angle) * (y - oy) + oy);

    ptA.x = rx;
    ptA.y = ry;
  }

  public static float angle(PointF pt1, PointF pt2) {
    return angle(pt1.x, pt1.y, pt2.x, pt2.y);
  }

  public static float angle(float x1, float y1, float x2, float y2) {
    // Returns radians between -π and π; from (0,0) to (0,1) it gives π/2.
    return (float) Math.atan2(y2 - y1, x2 - x1);
  }
}
