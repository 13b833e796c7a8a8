/*
 * Immutable value holding a renewal period, a retry count and a retry period as longs, with
 * equality, hashing and a text form built from all three. New instances come from the constructor,
 * from copy with three explicit values, or from copyWithDefaults, which picks each field from
 * either the source object or the arguments by a bit mask. Each field has two getters that return
 * the same value.
 */
package com.renrovo.divacorelib.player;

public final class RenewalInfo {
    
    // Each set bit of mask keeps the corresponding value of the given object instead of the argument
    public static RenewalInfo copyWithDefaults(RenewalInfo object, long renewalPeriod, long retryCount, long retryPeriod, int mask, Object marker) {
        // Worked example: mask 5 sets bits 1 and 4, so the object's renewal period and retry
        // period are kept and the retryCount argument is used; marker is never read.
        return object.copy(
            (mask & 1) != 0 ? object.renewalPeriod : renewalPeriod, 
            (mask & 2) != 0 ? object.retryCount : retryCount, 
            (mask & 4) != 0 ? object.retryPeriod : retryPeriod);
    }

    public final long getRenewalPeriod() {
        return this.renewalPeriod;
    }

    public final RenewalInfo copy(long renewalPeriod, long retryCount, long retryPeriod) {
        return new RenewalInfo(renewalPeriod, retryCount, retryPeriod);
    }

    private final long renewalPeriod;
    private final long retryCount;
    private final long retryPeriod;

    /**
     * Second accessor for the same field as getRenewalPeriod; both return identical values.
     */
    public final long getRenewalPeriodValue() {
        return this.renewalPeriod;
    }

    public final long getRetryCountValue() {
        return this.retryCount;
    }

    public final long getRetryPeriodValue() {
        return this.retryPeriod;
    }

    @Override
    public int hashCode() {
        // Folds the three Long hashes with multiplier 31 in field order, so objects equal under
        // equals always hash equally.
        int result = Long.hashCode(this.renewalPeriod);
        result = result * 31 + Long.hashCode(this.retryCount);
        result = result * 31 + Long.hashCode(this.retryPeriod);
        return result;
    }

    @Override
    public String toString() {
        // The text form starts with the prefix CslRenewalInfo rather than the class name.
        return "CslRenewalInfo(renewalPeriod=" + this.renewalPeriod + ", retryCount=" + this.retryCount + ", retryPeriod=" + this.retryPeriod + ")";
    }

    public RenewalInfo(long renewalPeriod, long retryCount, long retryPeriod) {
        this.renewalPeriod = renewalPeriod;
        this.retryCount = retryCount;
        this.retryPeriod = retryPeriod;
    }

    @Override
    public boolean equals(Object other) {
        // Fields are compared by value one by one; the instanceof check also returns false for
        // null.
        if (this == other) return true;
        if (!(other instanceof RenewalInfo)) return false;
        final RenewalInfo that = (RenewalInfo) other;
        if (renewalPeriod != that.renewalPeriod) return false;
        if (retryCount != that.retryCount) return false;
        if (retryPeriod != that.retryPeriod) return false;

        return true;
    }

    public final long getRetryCount() {
        return this.retryCount;
    }

    public final long getRetryPeriod() {
        return this.retryPeriod;
    }
}
