package com.galvotor.api.dto;

import com.galvotor.api.utils.DateUtils;

/**
 * A meeting time slot; start and finish are UTC timestamps such as "2014-11-20T10:00:00Z".
 */
public class TimeSlotDTO {
    public String start;
    public String finish;
    public String displayValue;

    /** Drops fractional seconds, so slots from different sources compare equal. */
    public void removePrecision() {
        // Call this on both slots before match, or slots that differ only in fractional seconds
        // compare unequal.
        start = DateUtils.stripFractionalSeconds(start);
        finish = DateUtils.stripFractionalSeconds(finish);
    }

    public boolean match(TimeSlotDTO other) {
        // Compares the exact strings. A null start or finish on this slot throws, while a null
        // other gives false.
        return other != null && start.equals(other.start) && finish.equals(other.finish);
    }

    @Override
    public String toString() {
        // Returns displayValue as it is, so it is null until set.
        return displayValue;
    }
}
