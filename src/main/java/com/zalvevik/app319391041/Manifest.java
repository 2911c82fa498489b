package com.zalvevik.app319391041;

/**
 * Holds the permission strings exposed by this package; each value is the full permission name as
 * a constant.
 */
public final class Manifest {
    public static final class permission {
        /**
         * Permission to access Google Maps
         */
        public static final String MAPS_RECEIVE = "com.example.permission.MAPS_RECEIVE";
    }
}
