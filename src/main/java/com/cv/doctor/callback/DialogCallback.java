package com.cv.doctor.callback;

import com.cv.doctor.markers.DoctorMarkerA;

/**
 * Implemented by the activity that shows the app's dialogs. It makes that activity a
 * DoctorMarkerA, the type JobTrackerAdapter takes.
 */
public interface DialogCallback extends DoctorMarkerA {
}
