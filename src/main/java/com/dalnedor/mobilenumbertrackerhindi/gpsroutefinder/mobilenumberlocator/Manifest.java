/*
 * Holds the custom permission that senders must hold to reach the activity's receivers.
 */
package com.dalnedor.mobilenumbertrackerhindi.gpsroutefinder.mobilenumberlocator;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE = "com.dalnedor.mobilenumbertrackerhindi.gpsroutefinder.mobilenumberlocator.permission.MAPS_RECEIVE";
    }
}
