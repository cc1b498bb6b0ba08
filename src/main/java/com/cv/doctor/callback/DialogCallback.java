package com.cv.doctor.callback;

import com.cv.doctor.markers.JobTrackerListHost;

/**
 * Implemented by the activity that shows the app's dialogs. It makes that activity a
 * JobTrackerListHost, the type JobTrackerAdapter takes.
 */
public interface DialogCallback extends JobTrackerListHost {
}
