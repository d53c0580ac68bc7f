package com.fenritec.common.utils;

import java.util.UUID;

/** A device id that is this installation's own: a new random UUID, kept by the caller. */
public class DeviceUtils {
    public static String getUniqueDeviceID() {
        // 32 hex digits; every call gives a new value, so the caller keeps the first.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
