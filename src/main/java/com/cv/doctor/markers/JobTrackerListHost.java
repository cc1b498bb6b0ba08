package com.cv.doctor.markers;

/**
 * Marks the host activity that JobTrackerAdapter takes (MainActivity).
 */
public interface JobTrackerListHost {
}
